/*
 * Shows the user's current subscription: start and end dates, a product image, a cancel button
 * that opens the Play Store subscriptions page, and two collapsible notices whose key phrases are
 * coloured and bolded. updateUI fills the dates, image and button from the VIP values returned by
 * Constants.getVip, and it runs both when the view is created and on every resume. getData is a
 * separate server path that fetches subscription status and posts trimmed dates and a
 * button-visibility decision to the UI thread. The progress dialog is created lazily and shared by
 * getData and onDestroy.
 */
package com.meldanor.speedgo.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.utils.LogUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class SubscribeManageFragment extends Fragment implements View.OnClickListener
{
    /**
     * The first %s takes a subscription sku and the second a package name.
     */
    public static final String PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s";
    public static final String PLAY_STORE_SUBSCRIPTION_URL = "https://play.google.com/store/account/subscriptions";

    private Constants _constants = Constants.getInstance();

    // set background dimming
    public void setBackgroundAlpha(float alpha)
    {
        // Alpha 1.0 is fully opaque; getActivity() is dereferenced unchecked, so the fragment must
        // be attached.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    public SubscribeManageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscribe_manage, container, false);
        return view;
    }

    ImageView image_view_subscribe_product;
    TextView text_view_start_date, text_view_end_date;
    Button btn_subscribe_manage_cancel;

    LinearLayout ll_notice, ll_notice2, ll_notice_content, ll_notice_content2;
    ImageView image_view_notice, image_view_notice2;
    TextView text_view_notice_content, text_view_notice_content2;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        image_view_subscribe_product = view.findViewById(R.id.image_view_subscribe_product);
        text_view_start_date = view.findViewById(R.id.text_view_start_date);
        text_view_end_date = view.findViewById(R.id.text_view_end_date);

        btn_subscribe_manage_cancel = view.findViewById(R.id.btn_subscribe_manage_cancel);
        btn_subscribe_manage_cancel.setOnClickListener(this);

        ll_notice = view.findViewById(R.id.ll_notice);
        ll_notice2 = view.findViewById(R.id.ll_notice2);

        ll_notice_content = view.findViewById(R.id.ll_notice_content);
        ll_notice_content2 = view.findViewById(R.id.ll_notice_content2);

        image_view_notice = view.findViewById(R.id.image_view_notice);
        image_view_notice2 = view.findViewById(R.id.image_view_notice2);

        text_view_notice_content = view.findViewById(R.id.text_view_notice_content);
        text_view_notice_content2 = view.findViewById(R.id.text_view_notice_content2);

        // Both notices start collapsed with icon_n19, and their click handlers swap to icon_n19_4
        // while expanded.
        image_view_notice.setImageResource(R.drawable.icon_n19);
        image_view_notice2.setImageResource(R.drawable.icon_n19);

        ll_notice_content.setVisibility(View.GONE);
        ll_notice_content2.setVisibility(View.GONE);

        // The phrases must occur verbatim in the text the layout already set, because
        // changStyleForTextView searches the view's current text.
        changStyleForTextView(text_view_notice_content, "#454545", "정기구독 도중 상품 변경은 어렵습니다");

        changStyleForTextView(text_view_notice_content2, "#454545", "앱스토어에서 직접 해지를 신청", "결제 예정일 하루 전까지는 구독을 취소");

        ll_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only GONE expands the notice; VISIBLE, or any other state, collapses it, so
                // repeated taps alternate between the two states.
                if (ll_notice_content.getVisibility() == View.GONE) {
                    ll_notice_content.setVisibility(View.VISIBLE);
                    image_view_notice.setImageResource(R.drawable.icon_n19_4);
                } else {
                    ll_notice_content.setVisibility(View.GONE);
                    image_view_notice.setImageResource(R.drawable.icon_n19);
                }
            }
        });

        ll_notice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ll_notice_content2.getVisibility() == View.GONE) {
                    ll_notice_content2.setVisibility(View.VISIBLE);
                    image_view_notice2.setImageResource(R.drawable.icon_n19_4);
                } else {
                    ll_notice_content2.setVisibility(View.GONE);
                    image_view_notice2.setImageResource(R.drawable.icon_n19);
                }
            }
        });

        // onResume follows onViewCreated, so the first display runs updateUI twice, and later
        // resumes pick up any changed VIP values.
        updateUI();

    }

    // colors and bolds each given substring of the text view's text
    void changStyleForTextView(TextView textView, String textColor, String... chars) {
        // Each substring is located with indexOf, so only its first occurrence is styled. Example:
        // in "Pay by card", "card" gives start 7 and end 11. A substring that is absent gives
        // start -1, which setSpan rejects with an exception.
        String value = textView.getText().toString();

        SpannableString spannableString = new SpannableString(value);

        for (String str : chars) {
            int start = value.indexOf(str);
            int end = start + str.length();

            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for a string it cannot parse.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(textColor));
            spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannableString);
    }

    @Override
    public void onResume() {
        super.onResume();

        updateUI();
    }

    void updateUI() {
        // Reads the keys sDate, eDate and os from the map returned by getVip.
        HashMap<String, String> map = _constants.getVip(getContext());
        text_view_start_date.setText(map.get("sDate"));
        text_view_end_date.setText(map.get("eDate"));

        String os = map.get("os");
        LogUtils.log(os);
        // Only the exact value "android" shows the cancel button and the icon_sub_12 image; a null
        // or any other value hides the button and shows icon_sub_ios.
        if (os != null && os.equals("android")) {
            btn_subscribe_manage_cancel.setVisibility(View.VISIBLE);
            image_view_subscribe_product.setImageResource(R.drawable.icon_sub_12);
        } else {
            btn_subscribe_manage_cancel.setVisibility(View.GONE);
            image_view_subscribe_product.setImageResource(R.drawable.icon_sub_ios);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_subscribe_manage_cancel) {

            // The general subscriptions page is opened, not the sku-specific format above.
            String url = PLAY_STORE_SUBSCRIPTION_URL;

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // startActivity throws ActivityNotFoundException when no installed app handles
            // ACTION_VIEW for this URL.
            startActivity(intent);
        }
    }

    CustomProgressDialog progressDialog;
    /**
     * Created once and reused; because it is not cancelable, only dismissProgressDialog closes it.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getContext());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Unlike the list screen, this screen has no refresh spinner to reset, so only the dialog is
     * handled.
     */
    private void dismissProgressDialog() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {

        dismissProgressDialog();

        super.onDestroy();
    }

    public void getData() {

        showProgressDialog();

        // The request carries no query parameters; the endpoint relies on the bearer token to
        // identify the user.
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.example/api/v5/getIapCheck").newBuilder();

        String url = urlBuilder.build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                dismissProgressDialog();
                e.printStackTrace();

                // fragment may already be detached
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                dismissProgressDialog();

                try {
                    if (response.isSuccessful()) {
                        final String responseContent = response.body().string();
                        Constants.debug(responseContent);

                        // A body containing the text "errors" anywhere goes to errorResponse and
                        // is not parsed.
                        if (responseContent.contains("errors")) {
                            _constants.errorResponse(getContext(), responseContent);
                        } else {
                            JSONObject json = new JSONObject(responseContent);

                            // All five keys must be present, because getString throws
                            // JSONException for a missing one; the outer catch then leaves the
                            // screen unchanged.
                            final String iap = json.getString("iap");
                            String sDate = json.getString("sDate");
                            String eDate = json.getString("eDate");
                            String type = json.getString("type");
                            String os = json.getString("os");

                            // keep only the date part
                            try {
                                sDate = sDate.substring(0, 10);
                                eDate = eDate.substring(0, 10);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // sDate and eDate are reassigned above, so effectively final copies
                            // are needed for the anonymous Runnable to capture them.
                            final String finalSDate = sDate;
                            final String finalEDate = eDate;
                            // Views may only be changed on the UI thread, and this callback runs
                            // on an OkHttp worker thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // This branch can only hide the button; when iap is "1", the
                                    // visibility set by updateUI stays as it was.
                                    if (!iap.equals("1")) {
                                        btn_subscribe_manage_cancel.setVisibility(View.GONE);
                                    }

                                    text_view_start_date.setText(finalSDate);
                                    text_view_end_date.setText(finalEDate);
                                }
                            });

                        }
                    }
                } catch (Exception e) {e.printStackTrace();} finally {
                    // Closes the response on every path, including non-2xx statuses and parse
                    // failures.
                    response.close();
                }

            }
        });

    }

}

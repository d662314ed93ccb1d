package com.meldanor.speedgo.activities;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.adapters.StartDragListener;
import com.mysiga.lib.view.CircleTextView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen that opens one of eight setting popups from the pwSelected menu and colors up to 24
 * circle views from the getAutoTimeCheck response.
 */
public class AutoProductActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener, StartDragListener {

    RelativeLayout rl_category;
    RelativeLayout rl_keyword;
    RelativeLayout rl_sellerId;
    RelativeLayout rl_hashtag;
    RelativeLayout rl_scType;
    RelativeLayout rl_scOther;
    RelativeLayout rl_dateReg;
    RelativeLayout rl_other;
    public PopupWindow pwSelected;
    /**
     * The click handlers in setPopupWindow use these at tap time, so each must be assigned before
     * its row in pwSelected can be tapped.
     */
    private PopupWindow pwCategory, pwKeyword, pwSellerId, pwDateReg, pwScType, pwScOther, pwTags, pwOther;


    /**
     * circle_text_view_N shows entry N of the getAutoTimeCheck array, for N from 0 to 23.
     */
    CircleTextView circle_text_view_0;
    CircleTextView circle_text_view_1;
    CircleTextView circle_text_view_2;
    CircleTextView circle_text_view_3;
    CircleTextView circle_text_view_4;
    CircleTextView circle_text_view_5;
    CircleTextView circle_text_view_6;
    CircleTextView circle_text_view_7;
    CircleTextView circle_text_view_8;
    CircleTextView circle_text_view_9;
    CircleTextView circle_text_view_10;
    CircleTextView circle_text_view_11;
    CircleTextView circle_text_view_12;
    CircleTextView circle_text_view_13;
    CircleTextView circle_text_view_14;
    CircleTextView circle_text_view_15;
    CircleTextView circle_text_view_16;
    CircleTextView circle_text_view_17;
    CircleTextView circle_text_view_18;
    CircleTextView circle_text_view_19;
    CircleTextView circle_text_view_20;
    CircleTextView circle_text_view_21;
    CircleTextView circle_text_view_22;
    CircleTextView circle_text_view_23;

    TextView text_view_selected;
    ImageView image_view_icon;

    private Constants _constants = Constants.getInstance();

    /**
     * Builds the menu popup. Passing true to the constructor makes it focusable, so it takes key
     * and touch focus while shown.
     */
    void setPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_selected, null);
        pwSelected = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Replaces the WRAP_CONTENT width from the constructor with the full screen width in
        // pixels, for example 1080 on a 1080-pixel-wide display.
        pwSelected.setWidth(this.getResources().getDisplayMetrics().widthPixels);
        pwSelected.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 selects the platform's default popup animation. 0 would turn animation off.
        pwSelected.setAnimationStyle(-1);
        // A non-null background lets outside touches reach the popup, so setOutsideTouchable can
        // dismiss it.
        pwSelected.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwSelected.setOutsideTouchable(true);

        // These locals hide the fields of the same names. Inside the handlers, the bare names
        // refer to these rows, and AutoProductActivity.this names the fields.
        RelativeLayout rl_category = (RelativeLayout) view.findViewById(R.id.rl_category);
        RelativeLayout rl_keyword = (RelativeLayout) view.findViewById(R.id.rl_keyword);
        RelativeLayout rl_sellerId = (RelativeLayout) view.findViewById(R.id.rl_sellerId);
        RelativeLayout rl_hashtag = (RelativeLayout) view.findViewById(R.id.rl_hashtag);
        RelativeLayout rl_dateReg = (RelativeLayout) view.findViewById(R.id.rl_dateReg);
        RelativeLayout rl_scType = (RelativeLayout) view.findViewById(R.id.rl_scType);
        RelativeLayout rl_scOther = (RelativeLayout) view.findViewById(R.id.rl_scOther);
        RelativeLayout rl_other = (RelativeLayout) view.findViewById(R.id.rl_other);

        // The popups are anchored to the activity's own layouts, not the ones in pop_selected.
        rl_category.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each handler follows the same order: update the header icon and title, show the
                // target popup, dim the window to half opacity, then close the menu.
                image_view_icon.setBackgroundResource(R.drawable.bn_l12_1);
                text_view_selected.setText("수집카테고리설정");
                pwCategory.showAtLocation(AutoProductActivity.this.rl_category, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                pwSelected.dismiss();
            }
        });

        rl_keyword.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                image_view_icon.setBackgroundResource(R.drawable.bn_l13_1);
                text_view_selected.setText("수집키워드설정");
                pwKeyword.showAtLocation(AutoProductActivity.this.rl_keyword, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                pwSelected.dismiss();
            }
        });
        rl_sellerId.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                image_view_icon.setBackgroundResource(R.drawable.bn_l15_1);
                text_view_selected.setText("수집공급사ID설정");
                pwSellerId.showAtLocation(AutoProductActivity.this.rl_sellerId, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                pwSelected.dismiss();
            }
        });
        rl_hashtag.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                image_view_icon.setBackgroundResource(R.drawable.group_78);
                text_view_selected.setText("해시태그");
                pwTags.showAtLocation(AutoProductActivity.this.rl_hashtag, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                pwSelected.dismiss();
            }
        });
        rl_dateReg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                image_view_icon.setBackgroundResource(R.drawable.bn_l14_1);
                text_view_selected.setText("상품등록일설정");
                pwDateReg.showAtLocation(AutoProductActivity.this.rl_dateReg, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                pwSelected.dismiss();
            }
        });
        rl_scType.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                image_view_icon.setBackgroundResource(R.drawable.bn_l16_1);
                text_view_selected.setText("배송비상한조건설정");
                pwScType.showAtLocation(AutoProductActivity.this.rl_scType, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                pwSelected.dismiss();
            }
        });
        rl_scOther.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                image_view_icon.setBackgroundResource(R.drawable.bn_l17_1);
                text_view_selected.setText("배송비기타조건설정");
                pwScOther.showAtLocation(AutoProductActivity.this.rl_scOther, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                pwSelected.dismiss();
            }
        });
        rl_other.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                image_view_icon.setBackgroundResource(R.drawable.bn_l18_1);
                text_view_selected.setText("기타조건설정");
                pwOther.showAtLocation(AutoProductActivity.this.rl_other, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                pwSelected.dismiss();
            }
        });
    }


    /**
     * Asks the server for per-slot data and colors the matching circles. The progress dialog is
     * shown first and closed in both callbacks.
     */
    private void getAutoTimeCheck() {
        showProgressDialog();
        // The URL is a fixed literal, so HttpUrl.parse gets a well-formed address here and does
        // not return null.
        String url = HttpUrl.parse("https://shop-api.example/api/v5/getAutoTimeCheck").newBuilder().build().toString();
        Constants.debug(url);
        RequestBody requestBody = new FormBody.Builder()
                .add("types", "1")
                .build();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();
        // enqueue runs the callbacks on an OkHttp worker thread, which is why every view change
        // below goes through runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The dialog is closed before the error is reported, so a failed call never leaves
                // it on screen.
                dismissProgressDialog();
                e.printStackTrace();
                // Toasts must be shown from the UI thread, and this callback is not on it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(AutoProductActivity.this, e.getMessage());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    // A non-2xx status falls through with no message, and the body is never read.
                    if (response.isSuccessful()) {
                        final String responseText = response.body().string();
                        Constants.debug(responseText);
                        // Any body containing the text "errors" goes to errorResponse, even if
                        // that text appears inside a value of a valid array.
                        if (responseText.contains("errors")) {
                            _constants.errorResponse(AutoProductActivity.this, responseText);
                        } else {
                            // Parsing happens on the worker thread. If the body is not a JSON
                            // array, the outer catch takes the exception and no circle changes.
                            JSONArray jsonArray = new JSONArray(responseText);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Entries past index 23 are ignored. If there are fewer
                                        // than 24, the remaining circles keep their current
                                        // colors.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            // getString throws if a key is missing, which ends the
                                            // loop: earlier circles keep their new colors and
                                            // later ones stay unchanged.
                                            String times = jsonObject.getString("times");
                                            String total = jsonObject.getString("total");
                                            String percent = jsonObject.getString("percent");
                                            String color = jsonObject.getString("color");

                                            if (i == 0) {
                                                // Color.parseColor accepts forms such as "#FF0000"
                                                // or "#80FF0000" and throws IllegalArgumentException
                                                // for anything else, which stops the loop the same
                                                // way.
                                                circle_text_view_0.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 1) {
                                                circle_text_view_1.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 2) {
                                                circle_text_view_2.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 3) {
                                                circle_text_view_3.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 4) {
                                                circle_text_view_4.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 5) {
                                                circle_text_view_5.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 6) {
                                                circle_text_view_6.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 7) {
                                                circle_text_view_7.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 8) {
                                                circle_text_view_8.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 9) {
                                                circle_text_view_9.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 10) {
                                                circle_text_view_10.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 11) {
                                                circle_text_view_11.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 12) {
                                                circle_text_view_12.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 13) {
                                                circle_text_view_13.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 14) {
                                                circle_text_view_14.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 15) {
                                                circle_text_view_15.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 16) {
                                                circle_text_view_16.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 17) {
                                                circle_text_view_17.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 18) {
                                                circle_text_view_18.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 19) {
                                                circle_text_view_19.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 20) {
                                                circle_text_view_20.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 21) {
                                                circle_text_view_21.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 22) {
                                                circle_text_view_22.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 23) {
                                                circle_text_view_23.setCircleBackgroundColor(Color.parseColor(color));
                                            }
                                        }
                                    } catch (Exception e) {
                                        // This catches JSON and color errors from inside the loop,
                                        // so a bad entry never reaches the worker thread's
                                        // handler.
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


}

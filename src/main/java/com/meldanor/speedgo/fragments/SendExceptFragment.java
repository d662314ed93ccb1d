/*
 * Shows and extends a server-side exclusion list chosen by the "mode" argument: mode "1" holds
 * supplier IDs and mode "2" holds words. When the view is created, the fragment labels the screen
 * for the mode and calls getData, which GETs the list with a bearer token and adds the parsed rows
 * to datas on the UI thread. The add button splits the input on commas and posts the parts one at
 * a time through setSendExcept, where each success starts the next post. After the last part, the
 * input and list are cleared and getData reloads. response_count, arr_content and sending are
 * shared between the click handler and the OkHttp callbacks, and together they track that chain.
 */
package com.meldanor.speedgo.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.adapters.SendExceptAdapter;
import com.meldanor.speedgo.bean.SendExceptBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendExceptFragment extends Fragment implements View.OnClickListener {
    /**
     * Shared singleton that supplies the server token, toasts and the handler for error bodies.
     */
    private Constants _constants = Constants.getInstance();

    // UI components
    TextView text_view_msg;
    ImageButton image_button_add;
    EditText edit_text_content;
    RecyclerView recycler_view;

    /**
     * Read from the arguments in onViewCreated and sent with every request; only "1" and "2" get
     * their own message and hint.
     */
    String mode;
    /**
     * Comma-split parts from the latest click; each successful response sends
     * arr_content[response_count].
     */
    String[] arr_content;
    /**
     * Backing list handed to the adapter; it is only changed inside runOnUiThread blocks.
     */
    ArrayList<SendExceptBean> datas;
    SendExceptAdapter adapter;

    /**
     * Responses received in the current batch, reset to 0 on each click. For input "a,b,c" the
     * first response makes it 1, so "b" is sent; after the third it is 3, which equals the length,
     * so the list reloads.
     */
    int response_count;

    /** True while a batch of setSendExcept requests is in progress. */
    volatile boolean sending;

    /**
     * Created on first use and reused afterwards.
     */
    CustomProgressDialog progressDialog;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_send_except, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // get argument
        mode = getArguments().getString("mode");

        // UI setup
        text_view_msg = view.findViewById(R.id.text_view_msg);
        image_button_add = view.findViewById(R.id.image_button_add);
        edit_text_content = view.findViewById(R.id.edit_text_content);
        recycler_view = view.findViewById(R.id.recycler_view);

        image_button_add.setOnClickListener(this);

        // A fresh list on each view creation keeps getData from appending to rows already shown.
        datas = new ArrayList<>();

        // Items are laid out in a three-column grid.
        recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recycler_view.setHasFixedSize(true);
        recycler_view.setNestedScrollingEnabled(false);
        adapter = new SendExceptAdapter(datas, getContext());
        recycler_view.setAdapter(adapter);

        if (mode.equals("2")) {
            text_view_msg.setText("전송 시 제외할 단어를 추가하여 마켓전송 시 상품명에 해당 단어가 포함되어 있는 경우 제외 후 전송할 수 있습니다");
            edit_text_content.setHint("제외단어입력 예> 샤넬,프라다");
        }else if (mode.equals("1")) {
            text_view_msg.setText("전송 시 제외할 공급사ID를 추가하여 마켓전송 시 해당 상품공급사의 상품이 포함되어 있는 경우 제외 후 전송할 수 있습니다");
            edit_text_content.setHint("제외공급사ID입력 예> supply1,supply2");
        }

        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.image_button_add) {
            // Whitespace-only input counts as non-empty and goes on to be split and sent.
            if (TextUtils.isEmpty(edit_text_content.getText().toString())) {
                if (mode.equals("1")) {
                    _constants.showToast(getContext(), "전송 시 제외할 공급사ID를 입력해 주세요");
                } else if (mode.equals("2")) {
                    _constants.showToast(getContext(), "전송 시 제외할 단어를 입력해 주세요");
                }

                edit_text_content.requestFocus();
                return;
            }

            // A second click during a batch is ignored, because it would overwrite response_count
            // and arr_content mid-chain.
            if (sending) {
                return;
            }
            response_count = 0;
            // String.split drops trailing empty strings, so "a,b," gives two parts while "a,,b"
            // keeps an empty middle part that is sent as-is.
            arr_content = edit_text_content.getText().toString().split(",");
            // Input made only of commas, such as ",,", splits to zero parts.
            if (arr_content.length == 0) {
                edit_text_content.requestFocus();
                return;
            }
            // Set before the first post and cleared in setSendExcept's callbacks when the chain
            // ends.
            sending = true;
            // Only the first part is posted here; the response callback chains the rest.
            setSendExcept(arr_content[0]);
        }
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getContext());
            // A transparent window background leaves only the dialog's own content visible.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // The null and isShowing checks let callbacks call this even when no dialog was shown, as
        // in setSendExcept.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the fragment goes away so it does not stay on screen.
        dismissProgressDialog();
        super.onDestroy();
    }

    private void getData() {
        // Show progress dialog
        showProgressDialog();

        HttpUrl.Builder httpBuider = HttpUrl.parse("https://api.shop-service.example/api/v1/getSendExcept").newBuilder();

        // The mode is sent as a query parameter here, unlike setSendExcept, which sends it in a
        // form body.
        httpBuider.addQueryParameter("mode", mode);

        String url = httpBuider.build().toString();

        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        // enqueue runs the callbacks on an OkHttp background thread, which is why view and list
        // work is posted with runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                final Activity activity = getActivity();
                // getActivity is null once the fragment is detached; the toast is then skipped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        String body = response.body().string();
                        Constants.debug(body);
                        // A body that is not a JSON array and contains "errors" goes to
                        // errorResponse and is not parsed.
                        if (!body.trim().startsWith("[") && body.contains("errors")) {
                            _constants.errorResponse(getContext(), body);
                            return;
                        }

                        // The body should be a JSON array of objects with string "content" and
                        // "no". A missing key throws, the catch below takes it, and no rows are
                        // added to datas.
                        final JSONArray data = new JSONArray(body);
                        // Rows are parsed off the UI thread into a local list, then added to datas
                        // on the UI thread together with notifyDataSetChanged.
                        final ArrayList<SendExceptBean> items = new ArrayList<>();

                        for (int idx = 0; idx < data.length(); idx++) {
                            JSONObject a_item = data.getJSONObject(idx);
                            SendExceptBean a_bean = new SendExceptBean();
                            a_bean.setContent(a_item.getString("content"));
                            a_bean.setNo(a_item.getString("no"));
                            items.add(a_bean);
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    datas.addAll(items);
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // A non-success status closes the body and leaves the list unchanged,
                        // without a toast.
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setSendExcept(String content) {
        // The URL has no query; mode and content travel in the form body below.
        String url = HttpUrl.parse("https://api.shop-service.example/api/v1/setSendExcept").newBuilder().build().toString();
        Constants.debug(url);

        FormBody body = new FormBody.Builder()
                .add("mode", mode)
                .add("content", content)
                .build();

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure ends the batch: sending is cleared and the remaining parts are
                // not sent.
                dismissProgressDialog();
                sending = false;
                e.printStackTrace();
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Every response counts, whatever its status, so after the nth response the next
                // index to send is n.
                response_count++;
                // Marks that the next part was posted, so the finally block leaves sending true
                // for that request.
                boolean continued = false;

                try {
                    if (response.isSuccessful()) {
                        String body = response.body().string();
                        Constants.debug(body);
                        // Any body containing "errors" is handed to errorResponse, which ends the
                        // chain.
                        if (body.contains("errors")) {
                            _constants.errorResponse(getContext(), body);
                            return;
                        }

                        JSONObject data = new JSONObject(body);

                        // A missing "results" key throws and is caught below; any value other than
                        // SUCCESS stops the chain without a message.
                        if (data.getString("results").equals("SUCCESS")) {
                            // send the remaining entries one by one, then reload the list
                            if (response_count < arr_content.length) {
                                setSendExcept(arr_content[response_count]);
                                continued = true;
                            } else {
                                // After the last part, the input is emptied, the list is cleared
                                // and getData refetches it, showing the progress dialog again.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        edit_text_content.setText("");
                                        datas.clear();
                                        adapter.notifyDataSetChanged();

                                        getData();
                                    }
                                });
                            }
                        }
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block also runs after the early return for error bodies, so
                    // every path that does not chain clears sending.
                    if (!continued) {
                        sending = false;
                    }
                }
            }
        });
    }
}

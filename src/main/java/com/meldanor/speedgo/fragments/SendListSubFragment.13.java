package com.meldanor.speedgo.fragments;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.adapters.SendAdapter;
import com.meldanor.speedgo.adapters.SendLogAdapter;
import com.meldanor.speedgo.adapters.SyncAdapter;
import com.meldanor.speedgo.bean.SendBean;
import com.meldanor.speedgo.bean.SendLogBean;
import com.meldanor.speedgo.bean.SyncBean;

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

/**
 * Fragment for one market's send list. It marks an item sold out, loads the item's send log into a
 * popup, and refreshes that market's sync list. `market` and `sendBean` must be set before any
 * request method runs.
 */
public class SendListSubFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {


    private Constants _constants = Constants.getInstance();

    SendAdapter adapter;
    SendLogAdapter sendLogAdapter;
    ArrayList<SendLogBean> sendLogs = new ArrayList<>();
    private PopupWindow pwSendLog;

    /**
     * Sent only with the "ss" market's sold-out request. Other markets leave it out of the form.
     */
    public String sstore = "0";
    String market;
    SyncAdapter syncAdapter;
    ArrayList<SyncBean> syncs = new ArrayList<>();
    TextView text_view_speed;


    SendBean sendBean;


    private void soldOutUpdate(String whichClicked) {
        showProgressDialog();

        String url = "https://api.shop.example/api/v1/soldOutUpdate";

        HttpUrl url2 = HttpUrl.parse(url).newBuilder().build();
        String url3 = url2.toString();
        Constants.debug(url3);

        FormBody reqBody = null;

        // A switch on a String throws NullPointerException when `market` is null. Only these seven
        // codes build a body; any other value leaves `reqBody` null.
        switch (market) {
            case "es":
                reqBody = new FormBody.Builder()
                        .add("market", "es")
                        .add("itemNo", sendBean.getItemNo())
                        .add("productId", sendBean.getProductId())
                        .build();
                break;
            case "cp":
                reqBody = new FormBody.Builder()
                        .add("market", "cp")
                        .add("itemNo", sendBean.getItemNo())
                        .add("productId", sendBean.getProductId())
                        .build();
                break;
            case "lo":
                reqBody = new FormBody.Builder()
                        .add("market", "lo")
                        .add("itemNo", sendBean.getItemNo())
                        .add("productId", sendBean.getProductId())
                        .build();
                break;
            case "wmp":
                reqBody = new FormBody.Builder()
                        .add("market", "wmp")
                        .add("itemNo", sendBean.getItemNo())
                        .add("productId", sendBean.getProductId())
                        .build();

                break;
            case "iac":
                reqBody = new FormBody.Builder()
                        .add("market", "iac")
                        .add("itemNo", sendBean.getItemNo())
                        .add("productId", sendBean.getProductId())
                        .build();
                break;
            // "ss" is the only market whose form also carries `sstore`.
            case "ss":
                reqBody = new FormBody.Builder()
                        .add("market", "ss")
                        .add("itemNo", sendBean.getItemNo())
                        .add("productId", sendBean.getProductId())
                        .add("sstore", sstore)
                        .build();
                break;
            case "gmkt":
                reqBody = new FormBody.Builder()
                        .add("market", "gmkt")
                        .add("itemNo", sendBean.getItemNo())
                        .add("productId", sendBean.getProductId())
                        .build();
                break;
        }

        OkHttpClient client = new OkHttpClient();
        // OkHttp sets Content-Type from the form body, so the JSON header added below does not
        // change how the fields are encoded.
        Request request = new Request.Builder()
                .url(url3)
                .post(reqBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        // The request runs off the UI thread. Callbacks arrive on an OkHttp worker thread, which
        // is why toasts and adapter updates go through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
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
                    // A non-2xx reply only dismisses the progress dialog. Nothing is shown and the
                    // list is not refreshed.
                    if (response.isSuccessful()) {
                        final String myResponse = response.body().string();
                        Constants.debug(myResponse);
                        // Any body containing the text "errors" anywhere counts as a failure,
                        // whatever its structure.
                        if (myResponse.contains("errors")) {
                            _constants.errorResponse(getContext(), myResponse);
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Only the adapter is told to redraw. No field of
                                        // `sendBean` or the list is changed here, so the new state
                                        // must already be in the adapter's data.
                                        adapter.notifyDataSetChanged();


                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }


                            });
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Fetches the send history for `sendBean`'s item and shows it in the bottom popup once parsed.
     */
    private void getSendLog() {
        showProgressDialog();
        String url = "https://api.shop.example/api/v1/getSendLog";
        HttpUrl.Builder queryUrlBuilder = HttpUrl.parse(url).newBuilder();

        // Markets not listed here send no `market` parameter, only `itemNo`. This list includes
        // "itp", which the sold-out request does not.
        switch (market) {
            case "es":
                queryUrlBuilder.addQueryParameter("market", "es");
                break;
            case "cp":
                queryUrlBuilder.addQueryParameter("market", "cp");
                break;
            case "lo":
                queryUrlBuilder.addQueryParameter("market", "lo");
                break;
            case "iac":
                queryUrlBuilder.addQueryParameter("market", "iac");
                break;
            case "gmkt":
                queryUrlBuilder.addQueryParameter("market", "gmkt");
                break;
            case "itp":
                queryUrlBuilder.addQueryParameter("market", "itp");
                break;
            case "wmp":
                queryUrlBuilder.addQueryParameter("market", "wmp");
                break;
            case "ss":
                queryUrlBuilder.addQueryParameter("market", "ss");
                break;
        }

        queryUrlBuilder.addQueryParameter("itemNo", sendBean.getItemNo());

        String url2 = queryUrlBuilder.build().toString();
        Constants.debug(url2);

        OkHttpClient client = new OkHttpClient();
        // GET without a body, so the Content-Type header is sent as written.
        Request request = new Request.Builder()
                .url(url2)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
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
                    if (response.isSuccessful()) {
                        final String myResponse = response.body().string();
                        Constants.debug(myResponse);
                        if (myResponse.contains("errors")) {
                            _constants.errorResponse(getContext(), myResponse);
                        } else {
                            // Expects a top-level JSON array. Each element must have all four
                            // string keys, or getString throws.
                            JSONArray jsonArray = new JSONArray(myResponse);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                SendLogBean sendLogBean = new SendLogBean();
                                // A missing key throws JSONException into the outer catch. Rows
                                // parsed before it stay in `sendLogs`, and the popup is not shown.
                                sendLogBean.setSendDate(jsonObject.getString("sendDate"));
                                sendLogBean.setStatus(jsonObject.getString("status"));
                                sendLogBean.setError(jsonObject.getString("error"));
                                sendLogBean.setErrDetail(jsonObject.getString("errDetail"));

                                // Rows are appended to `sendLogs`, the list the popup's adapter
                                // reads. Nothing here removes earlier entries.
                                sendLogs.add(sendLogBean);
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        sendLogAdapter.notifyDataSetChanged();
                                        // `text_view_speed` only supplies the window token for the
                                        // popup. The popup sits at the screen bottom with zero
                                        // offset.
                                        pwSendLog.showAtLocation(text_view_speed,
                                                Gravity.BOTTOM, 0, 0);
                                        // Dims the host window while the popup is open. The
                                        // dismiss listener is expected to restore it.
                                        setBackgroundAlpha(0.5f);

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Each market has its own RecyclerView on MainActivity, so the view posted to must match
     * `market`. An unmatched code does nothing. The host context must be a MainActivity, or the
     * cast throws ClassCastException.
     */
    private void refresh_recycler_view_sync() {
        if (market.equals("ss")) {
            ((MainActivity) getContext()).recycler_view_Sync_sendlist_ss.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 500 ms later on the UI thread through the view's handler. It then
                    // scrolls to the last row: with 5 syncs, position 4; with none, position -1.
                    syncAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_Sync_sendlist_ss.smoothScrollToPosition(syncs.size() - 1);
                }
            }, 500);

        } else if (market.equals("cp")) {
            ((MainActivity) getContext()).recycler_view_Sync_sendlist_cp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_Sync_sendlist_cp.smoothScrollToPosition(syncs.size() - 1);
                }
            }, 500);

        } else if (market.equals("es")) {
            ((MainActivity) getContext()).recycler_view_Sync_sendlist_es.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_Sync_sendlist_es.smoothScrollToPosition(syncs.size() - 1);
                }
            }, 500);
        } else if (market.equals("lo")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_lo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_Sync_sendlist_lo.smoothScrollToPosition(syncs.size() - 1);
                }
            }, 500);

        } else if (market.equals("wmp")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_wmp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_Sync_sendlist_wmp.smoothScrollToPosition(syncs.size() - 1);
                }
            }, 500);

        } else if (market.equals("iac")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_iac.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_Sync_sendlist_iac.smoothScrollToPosition(syncs.size() - 1);
                }
            }, 500);

        } else if (market.equals("gmkt")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_gmkt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_Sync_sendlist_gmkt.smoothScrollToPosition(syncs.size() - 1);
                }
            }, 500);

        } else if (market.equals("itp")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_itp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncAdapter.notifyDataSetChanged();
                    ((MainActivity) getContext()).recycler_view_Sync_sendlist_itp.smoothScrollToPosition(syncs.size() - 1);
                }
            }, 500);

        }
    }

}

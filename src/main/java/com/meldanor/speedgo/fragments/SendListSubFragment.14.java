package com.meldanor.speedgo.fragments;

import android.view.View;
import android.widget.PopupWindow;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.adapters.SyncAdapter;
import com.meldanor.speedgo.bean.SendBean;
import com.meldanor.speedgo.bean.SyncBean;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;

/**
 * Fragment that syncs send-list products to a market one request at a time. It records each result
 * as a SyncBean and shows the running counts on MainActivity.
 */
public class SendListSubFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Checked after each response; once true, no further product is sent.
     */
    boolean is_stop_sync;
    /**
     * Responses handled in the current run; also the index of the next product.
     */
    int request_count_sync;
    SyncAdapter syncAdapter;
    SyncBean syncBean;
    /**
     * Total item count in "all" mode, compared with list_sync to decide whether more items must be
     * loaded.
     */
    public int totalCount_sync;
    int total_failed_sync;
    int total_success_sync;
    private Constants _constants = Constants.getInstance();
    /**
     * Products synced in "all" mode.
     */
    ArrayList<SendBean> list_sync = new ArrayList<>();
    /**
     * Products synced in "select" mode.
     */
    ArrayList<SendBean> list_selected_sync = new ArrayList<>();
    /**
     * Sent as the sstore form field with every request.
     */
    public String sstore = "0";
    /**
     * "select" syncs list_selected_sync and "all" syncs list_sync; any other value sends nothing
     * after the first response.
     */
    public String send_mode = "";
    ArrayList<SyncBean> syncs = new ArrayList<>();
    /**
     * Failed rows passed to deleteErrorProduct when a run reaches its last product.
     */
    ArrayList<SyncBean> syncs_delete = new ArrayList<>();

    /**
     * Posts one product's sync and records the outcome. The next product, at index
     * request_count_sync, is sent only from the UI-thread handler, so a run is a chain of single
     * requests in list order.
     */
    private void setMarketSync(final SendBean send, final String market) {
        try {
            HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.shop.example/api/v1/setMarketSync").newBuilder();
            String url = urlBuilder.build().toString();
            Constants.debug(url);
            FormBody formBody = new FormBody.Builder()
                    .add("market", market)
                    .add("productId", send.getProductId())
                    .add("itemNo",send.getItemNo())
                    .add("sstore", sstore)
                    .build();
            Request request = new Request.Builder()
                    .url(url).post(formBody)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext())).build();
            Constants.debug(Constants.bodyToString(request));
            SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    dismissProgressDialog();
                    e.printStackTrace();
                    // The toast is shown on the UI thread; an exception while showing it is only
                    // logged.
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
                public void onResponse(final Call call, final Response response) throws IOException {
                    // Incremented on the OkHttp callback thread before the body is inspected, so
                    // every response advances it. Because it equals the number of finished
                    // products, it doubles as the index of the next product to send.
                    request_count_sync++;
                    // This field is replaced per response and read later on the UI thread. Within
                    // one chain the next request is sent only after this bean has been added to
                    // syncs, so it is not replaced while still pending.
                    syncBean = new SyncBean();
                    try {
                        if (response.isSuccessful()) {
                            String str = response.body().string();
                            Constants.debug(str);
                            // Any body containing the text "errors" counts as a failed sync, even
                            // under an HTTP success status.
                            if (str.contains("errors")) {
                                JSONObject jsonObject = new JSONObject(str);
                                // If the body contains the text but has no errors object with a
                                // message, this throws. The outer catch logs it, and no row is
                                // recorded and no next product is sent.
                                jsonObject.getJSONObject("errors").getString("message");
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            syncBean.setStatus("N");
                                            total_failed_sync += 1;
                                            syncBean.setItemNo(send.getItemNo());
                                            syncBean.setProductId(send.getProductId());
                                            syncBean.setMarket(market);

                                            syncs.add(syncBean);
                                            // Only failed rows are queued for deletion; successful
                                            // rows go to syncs alone.
                                            syncs_delete.add(syncBean);
                                            // The cast below requires getContext() to be
                                            // MainActivity; otherwise it throws into the catch and
                                            // the chain stops.
                                            syncAdapter.notifyDataSetChanged();
                                            refresh_recycler_view_sync();
                                            ((MainActivity) getContext()).text_view_success_Sync_sendlist.setText(String.valueOf(total_success_sync));
                                            ((MainActivity) getContext()).text_view_failed_Sync_sendlist.setText(String.valueOf(total_failed_sync));
                                            ((MainActivity) getContext()).text_view_current_count3_sync_sendlist.setText(String.valueOf(request_count_sync));

                                            // Stays zero when send_mode is neither "select" nor
                                            // "all". The count is at least 1 here, so the check
                                            // below returns and nothing further is sent.
                                            int total_count = 0;

                                            if (send_mode.equals("select"))
                                                total_count = list_selected_sync.size();
                                            else if (send_mode.equals("all"))
                                                total_count = list_sync.size();

                                            // In "all" mode list_sync may hold only the items
                                            // loaded so far. When every loaded item is done and
                                            // fewer than totalCount_sync are loaded, getData is
                                            // called with the processed count and this handler
                                            // returns. Deletion and the next send are skipped in
                                            // this pass. Example: 20 loaded with totalCount_sync
                                            // 45, so the 20th response calls getData(20, "sync").
                                            if (send_mode.equals("all") && !is_stop_sync && request_count_sync == total_count) {
                                                if (list_sync.size() < totalCount_sync) {
                                                    getData(request_count_sync, "sync");
                                                    return;
                                                }
                                            }

                                            //******delete error product
                                            if(request_count_sync == total_count)
                                            {
                                                // Runs when the last product's response arrives,
                                                // over every failed row queued so far. syncs_delete
                                                // is not cleared here.
                                                for(int i = 0; i < syncs_delete.size(); i++)
                                                {
                                                    deleteErrorProduct(syncs_delete.get(i));
                                                }
                                            }

                                            // Ends after the last product or once is_stop_sync is
                                            // set. The stop flag takes effect only when the
                                            // request already in flight has answered. Example:
                                            // with 3 products, the response that brings the count
                                            // to 3 ends the chain.
                                            if (!(request_count_sync < total_count) || is_stop_sync)
                                                return;
                                            // Every case resends with the same market code. A
                                            // market code not listed here ends the run after the
                                            // current response.
                                            switch (market) {
                                                case "ss":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), market);
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "ss");
                                                    }

                                                    break;
                                                case "cp":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "cp");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "cp");
                                                    }
                                                    break;
                                                case "es":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "es");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "es");
                                                    }
                                                    break;
                                                case "lo":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "lo");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "lo");
                                                    }
                                                    break;
                                                case "wmp":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "wmp");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "wmp");
                                                    }
                                                    break;
                                                case "iac":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "iac");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "iac");
                                                    }
                                                    break;
                                                case "gmkt":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "gmkt");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "gmkt");
                                                    }
                                                    break;
                                                case "itp":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "itp");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "itp");
                                                    }
                                                    break;
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            syncBean.setStatus("Y");
                                            total_success_sync += 1;
                                            syncBean.setItemNo(send.getItemNo());
                                            syncBean.setProductId(send.getProductId());
                                            syncBean.setMarket(market);

                                            syncs.add(syncBean);

                                            syncAdapter.notifyDataSetChanged();
                                            refresh_recycler_view_sync();
                                            ((MainActivity) getContext()).text_view_success_Sync_sendlist.setText(String.valueOf(total_success_sync));
                                            ((MainActivity) getContext()).text_view_failed_Sync_sendlist.setText(String.valueOf(total_failed_sync));
                                            ((MainActivity) getContext()).text_view_current_count3_sync_sendlist.setText(String.valueOf(request_count_sync));

                                            int total_count = 0;

                                            if (send_mode.equals("select"))
                                                total_count = list_selected_sync.size();
                                            else if (send_mode.equals("all"))
                                                total_count = list_sync.size();

                                            // Same paging check as the failure path, so a
                                            // successful last item also triggers loading of the
                                            // next items.
                                            if (send_mode.equals("all") && !is_stop_sync && request_count_sync == total_count) {
                                                if (list_sync.size() < totalCount_sync) {
                                                    getData(request_count_sync, "sync");
                                                    return;
                                                }
                                            }

                                            // Deletion also runs when the final product succeeds,
                                            // covering failures from earlier products in the run.
                                            if(request_count_sync == total_count)
                                            {
                                                // delete the products that failed to sync
                                                for(int i = 0; i < syncs_delete.size(); i++)
                                                {
                                                    deleteErrorProduct(syncs_delete.get(i));
                                                }
                                            }

                                            if (!(request_count_sync < total_count) || is_stop_sync)
                                                return;
                                            switch (market) {
                                                case "ss":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), market);
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "ss");
                                                    }
                                                    break;
                                                case "cp":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "cp");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "cp");
                                                    }
                                                    break;
                                                case "es":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "es");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "es");
                                                    }
                                                    break;
                                                case "lo":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "lo");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "lo");
                                                    }
                                                    break;
                                                case "wmp":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "wmp");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "wmp");
                                                    }
                                                    break;
                                                case "iac":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "iac");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "iac");
                                                    }
                                                    break;
                                                case "gmkt":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "gmkt");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "gmkt");
                                                    }
                                                    break;
                                                case "itp":
                                                    if (send_mode.equals("select")) {
                                                        setMarketSync(list_selected_sync.get(request_count_sync), "itp");
                                                    } else if (send_mode.equals("all")) {
                                                        setMarketSync(list_sync.get(request_count_sync), "itp");
                                                    }
                                                    break;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        // A failure while reading or parsing the response is only logged, so no
                        // row is added and the chain stops at this product.
                        e.printStackTrace();
                        Constants.debug("====================" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building or enqueuing the request are only logged; no row is recorded
            // and the chain stops.
            e.printStackTrace();
            Constants.debug("-------------------" + e.getMessage());
        }
    }

}

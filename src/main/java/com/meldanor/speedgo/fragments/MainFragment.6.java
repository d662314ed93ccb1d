package com.meldanor.speedgo.fragments;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.base.bean.SimpleListBean;
import com.meldanor.speedgo.utils.HttpUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;

/**
 * Dashboard fragment that collects new orders and updates shipment states for each market (ss, cp,
 * es, lo, wmp, iac, gmkt, itp), showing one text, progress bar and popup row per market.
 */
public class MainFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {
    // Per-market switches; read by name via reflection ("<market>Switch")
    String cpSwitch;
    String esIDChk;
    String esSwitch;
    String gmktSwitch;
    String iacSwitch;
    String itpSwitch;
    LinearLayout ll_cp_pop;
    LinearLayout ll_es_pop;
    LinearLayout ll_gmkt_pop;
    LinearLayout ll_iac_pop;
    LinearLayout ll_itp_pop;
    LinearLayout ll_lo_pop;
    LinearLayout ll_ss_pop;
    LinearLayout ll_wmp_pop;
    String loSwitch;
    ContentLoadingProgressBar progress_bar_cp;
    ContentLoadingProgressBar progress_bar_es;
    ContentLoadingProgressBar progress_bar_gmkt;
    ContentLoadingProgressBar progress_bar_iac;
    ContentLoadingProgressBar progress_bar_itp;
    ContentLoadingProgressBar progress_bar_lo;
    ContentLoadingProgressBar progress_bar_ss;
    ContentLoadingProgressBar progress_bar_wmp;
    String ssIDChk;
    String ssSwitch;
    TextView text_view_cp;
    TextView text_view_es;
    TextView text_view_gmkt;
    TextView text_view_iac;
    TextView text_view_itp;
    TextView text_view_lo;
    TextView text_view_ss;
    TextView text_view_title;
    TextView text_view_wmp;
    View view_cp;
    View view_es;
    View view_gmkt;
    View view_iac;
    View view_itp;
    View view_lo;
    View view_ss;
    View view_wmp;
    String wmpSwitch;
    private Constants _constants = Constants.getInstance();
    /**
     * Pending batch for setUpdateShipments2, in the order the rows are shown. Null means there is
     * nothing to send; the worker thread sets it back to null when it finishes.
     */
    LinkedHashMap<String, SimpleListBean> marketMapUpdateShipments = null;

    /**
     * Posts setUpdateShipments once per market on one background thread, in map order. Each call
     * is synchronous, so one slow market holds up the rest. Each bean is then passed to
     * sendChangeOrderStatus.
     */
    private void setUpdateShipments2() {
        if(marketMapUpdateShipments == null) return;

        // getDeclaredField only searches the class it is called on. If this fragment is
        // subclassed, the lookups below find nothing and every market falls back to "해당없음".
        Class clazz = this.getClass();
        new Thread( new Runnable() {
            public void run() {
                for (String key : marketMapUpdateShipments.keySet()) {
                    SimpleListBean bean = marketMapUpdateShipments.get(key);
                    if (bean == null) continue;

                    String switchchk = "";
                    try {
                        // Map keys must match a field name minus "Switch", e.g. "gmkt" ->
                        // gmktSwitch. An unknown key or a failed lookup leaves switchchk as "",
                        // which counts as switched off.
                        String switch_name = key + "Switch";
                        Field field = clazz.getDeclaredField(switch_name);
                        switchchk = (String) field.get(MainFragment.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A switch field that was never set is null; it is treated the same as off.
                    switchchk = switchchk == null ? "" : switchchk;

                    // Only the exact value "1" enables a market here. setNewOrder is looser and
                    // also runs a market whose switch is empty.
                    if (switchchk.equals("1")) {

                        HashMap<String, String> map = new HashMap<>();
                        map.put("market", key);
                        // The ss and es markets also need a store id. "0" is sent when none has
                        // been chosen.
                        if (key.equals("ss")) {
                            if(!TextUtils.isEmpty(ssIDChk)) {
                                map.put("sstore", ssIDChk );
                            } else {
                                map.put("sstore", "0");
                            }
                        } else if (key.equals("es")) {
                            if(!TextUtils.isEmpty(esIDChk)) {
                                map.put("estore", esIDChk );
                            } else {
                                map.put("estore", "0");
                            }
                        }

                        String result = null;
                        try {
                            // An IOException is rethrown and ends the thread. Later markets are
                            // never sent, the completion title is not shown, and the map is not
                            // cleared, so a later call sends the same batch again.
                            result = HttpUtils.postSyn("https://shop-api.example/api/v1/" + "setUpdateShipments", map).body().string();
                            if (HttpUtils.hasError(getCurrContext(), result)) {
                                // On a server error this market's bean is not passed to
                                // sendChangeOrderStatus, so its row keeps its previous content.
                                continue;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // If the response has no entry for this market, the bean keeps its
                                // old content and flag but is still sent below.
                                if (!jsonObject.isNull(key)) {
                                    String value = jsonObject.getString(key);
                                    // A bare "0" is expanded into the full four-state breakdown,
                                    // each state at zero.
                                    if (value.equals("0")) {
                                        bean.content = "준비중 0 / 배송중 0 / 배송완료 0 / 종료 0";
                                    } else {
                                        bean.content = value;
                                    }

                                    bean.flag = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    } else {
                        bean.content = "해당없음";
                        bean.flag = false;
                    }

                    sendChangeOrderStatus(key, "setUpdateShipments", bean);
                }

                sendChangeOrderStatusTitle("setUpdateShipments", "배송상태업데이트가 완료되었습니다");
                // This runs only after every market has been handled without an IOException.
                marketMapUpdateShipments = null;
            }
        }).start();
    }

    /**
     * Collects new orders one market at a time along a fixed chain: ss -> cp -> es -> lo -> wmp ->
     * iac -> gmkt -> itp. Each step starts the next only after its own response, so at most one
     * request is in flight. A market name outside the chain sends one request and then stops the
     * chain.
     */
    private void setNewOrder(String market) {
        // POST 호출
        if(market.equals("ss") && !TextUtils.isEmpty(ssSwitch) && !ssSwitch.equals("1")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress_bar_ss.setVisibility(View.GONE);
                    text_view_ss.setText("해당없음");
                }
            });

            // Skipped markets recurse right away on the calling thread. With all switches off, the
            // whole chain unwinds before any of the posted UI updates run.
            setNewOrder("cp");
            return;
        } else if(market.equals("cp") && !TextUtils.isEmpty(cpSwitch) && !cpSwitch.equals("1")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress_bar_cp.setVisibility(View.GONE);
                    text_view_cp.setText("해당없음");
                }
            });

            setNewOrder("es");
            return;
        } else if (market.equals("es") && !TextUtils.isEmpty(esSwitch) && !esSwitch.equals("1")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress_bar_es.setVisibility(View.GONE);
                    text_view_es.setText("해당없음");
                }
            });

            setNewOrder("lo");
            return;
        } else if (market.equals("lo") && !TextUtils.isEmpty(loSwitch) && !loSwitch.equals("1")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress_bar_lo.setVisibility(View.GONE);
                    text_view_lo.setText("해당없음");
                }
            });

            setNewOrder("wmp");
            return;
        } else if (market.equals("wmp") && !TextUtils.isEmpty(wmpSwitch) && !wmpSwitch.equals("1")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress_bar_wmp.setVisibility(View.GONE);
                    text_view_wmp.setText("해당없음");
                }
            });

            setNewOrder("iac");
            return;
        } else if (market.equals("iac") && !TextUtils.isEmpty(iacSwitch) && !iacSwitch.equals("1")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress_bar_iac.setVisibility(View.GONE);
                    text_view_iac.setText("해당없음");
                }
            });

            setNewOrder("gmkt");
            return;
        } else if (market.equals("gmkt") && !TextUtils.isEmpty(gmktSwitch) && !gmktSwitch.equals("1")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress_bar_gmkt.setVisibility(View.GONE);
                    text_view_gmkt.setText("해당없음");
                }
            });

            setNewOrder("itp");
            return;
        } else if (market.equals("itp") && !TextUtils.isEmpty(itpSwitch) && !itpSwitch.equals("1")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress_bar_itp.setVisibility(View.GONE);
                    text_view_itp.setText("해당없음");
                    // itp is the last link, so skipping it must also set the completion title.
                    text_view_title.setText("신규주문수집이 완료되었습니다");
                }
            });
            return;
        }

        String url = "https://shop-api.example/api/v1/setNewOrder";
        HttpUrl.Builder httpBuider = HttpUrl.parse(url).newBuilder();
        String urlWithParam = httpBuider.build().toString();
        Constants.debug(urlWithParam);

        FormBody formBody = null;
        // ss and es send their store id, or "0" when none is chosen. Other markets send only the
        // market name.
        if (market.equals("ss")) {
            if (!TextUtils.isEmpty(ssIDChk)) {
                formBody = new FormBody.Builder().add("market", market).add("sstore", ssIDChk).build();
            } else {
                formBody = new FormBody.Builder().add("market", market).add("sstore", "0").build();
            }

        } else if (market.equals("es")) {
            if (!TextUtils.isEmpty(esIDChk)) {
                formBody = new FormBody.Builder().add("market", market).add("estore", esIDChk).build();
            } else {
                formBody = new FormBody.Builder().add("market", market).add("estore", "0").build();
            }
        } else formBody = new FormBody.Builder().add("market", market).build();


        Request request = new Request.Builder()
                .url(urlWithParam)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        Constants.debug(Constants.bodyToString(request));

        // OkHttp runs these callbacks on a background thread, so every view change is posted with
        // runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A network failure only shows a toast. The chain stops here, and the remaining
                // markets keep their progress bars visible.
                dismissProgressDialog();
                e.printStackTrace();

                getActivity().runOnUiThread(new Runnable() {
                    @Override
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
                        String result = response.body().string();
                        Constants.debug(result);

                        // Any body containing the text "errors" is treated as a server error, and
                        // the chain stops without starting the next market. A non-2xx response
                        // falls through both branches and also stops the chain.
                        if (result.contains("errors")) {
                            final JSONObject json = new JSONObject(result);
                            // This throws when "errors" is missing or not an object. The outer
                            // catch then swallows it, so errorResponse is skipped.
                            json.getJSONObject("errors");

                            _constants.errorResponse(getContext(), result);

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        } else {
                            //json 파싱
                            JSONObject jsonObject = new JSONObject(result);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Every market present in the response is updated, not
                                        // only the one that was requested, so earlier rows can be
                                        // overwritten by later responses.
                                        if (!jsonObject.isNull("ss")) {
                                            String value = jsonObject.getString("ss");
                                            text_view_ss.setText(value);
                                            ll_ss_pop.setVisibility(View.VISIBLE);
                                            view_ss.setVisibility(View.VISIBLE);

                                        }

                                        if (!jsonObject.isNull("cp")) {
                                            String value = jsonObject.getString("cp");
                                            text_view_cp.setText(value);
                                            ll_cp_pop.setVisibility(View.VISIBLE);
                                            view_cp.setVisibility(View.VISIBLE);
                                        }
                                        if (!jsonObject.isNull("es")) {
                                            String value = jsonObject.getString("es");
                                            text_view_es.setText(value);
                                            ll_es_pop.setVisibility(View.VISIBLE);
                                            view_es.setVisibility(View.VISIBLE);
                                        }
                                        if (!jsonObject.isNull("lo")) {
                                            String value = jsonObject.getString("lo");
                                            text_view_lo.setText(value);
                                            ll_lo_pop.setVisibility(View.VISIBLE);
                                            view_lo.setVisibility(View.VISIBLE);
                                        }
                                        if (!jsonObject.isNull("wmp")) {
                                            String value = jsonObject.getString("wmp");
                                            text_view_wmp.setText(value);
                                            ll_wmp_pop.setVisibility(View.VISIBLE);
                                            view_wmp.setVisibility(View.VISIBLE);
                                        }
                                        if (!jsonObject.isNull("iac")) {
                                            String value = jsonObject.getString("iac");
                                            text_view_iac.setText(value);
                                            ll_iac_pop.setVisibility(View.VISIBLE);
                                            view_iac.setVisibility(View.VISIBLE);
                                        }
                                        if (!jsonObject.isNull("gmkt")) {
                                            String value = jsonObject.getString("gmkt");
                                            text_view_gmkt.setText(value);
                                            ll_gmkt_pop.setVisibility(View.VISIBLE);
                                            view_gmkt.setVisibility(View.VISIBLE);
                                        }
                                        if (!jsonObject.isNull("itp")) {
                                            String value = jsonObject.getString("itp");
                                            text_view_itp.setText(value);
                                            ll_itp_pop.setVisibility(View.VISIBLE);
                                            view_itp.setVisibility(View.VISIBLE);
                                        }

                                        text_view_title.setText("신규주문수집 중 입니다..");
                                        // Continue with the next market in the chain
                                        if (market.equals("ss")) {
                                            progress_bar_ss.setVisibility(View.GONE);
                                            setNewOrder("cp");
                                        } else if (market.equals("cp")) {
                                            progress_bar_cp.setVisibility(View.GONE);
                                            setNewOrder("es");
                                        } else if (market.equals("es")) {
                                            progress_bar_es.setVisibility(View.GONE);
                                            setNewOrder("lo");
                                        } else if (market.equals("lo")) {
                                            progress_bar_lo.setVisibility(View.GONE);
                                            setNewOrder("wmp");
                                        } else if (market.equals("wmp")) {
                                            progress_bar_wmp.setVisibility(View.GONE);
                                            setNewOrder("iac");
                                        } else if (market.equals("iac")) {
                                            progress_bar_iac.setVisibility(View.GONE);
                                            setNewOrder("gmkt");
                                        } else if (market.equals("gmkt")) {
                                            progress_bar_gmkt.setVisibility(View.GONE);
                                            setNewOrder("itp");
                                        } else if (market.equals("itp")) {
                                            progress_bar_itp.setVisibility(View.GONE);
                                            text_view_title.setText("신규주문수집이 완료되었습니다");
                                        }

                                    } catch (Exception e) {
                                        // A failure while filling the views is caught before the
                                        // next market is started, so the chain stops here.
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Constants.debug("====================" + e.getMessage());
                }
            }
        });
    }
}

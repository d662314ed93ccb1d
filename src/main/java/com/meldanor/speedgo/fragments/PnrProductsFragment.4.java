package com.meldanor.speedgo.fragments;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.PnrProductsActivity;
import com.meldanor.speedgo.adapters.ProductAdapter;
import com.meldanor.speedgo.adapters.SendAdapter2;
import com.meldanor.speedgo.bean.MyboxBean;
import com.meldanor.speedgo.bean.ProductBean;
import com.meldanor.speedgo.bean.SendBean2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;

/**
 * This fragment sends the items in the selected_myboxs list to every market whose tmpNo field is
 * filled, one HTTP request at a time. It mirrors progress and per-market outcomes into views owned
 * by its host activity. Only two hosts are handled, MainActivity and PnrProductsActivity. Under
 * any other host the requests still chain and send_count still advances. No view is touched in
 * that case, and the failure and success totals never rise, because those increments sit inside
 * the host branches.
 */
public class PnrProductsFragment extends Fragment
        implements View.OnClickListener, PopupWindow.OnDismissListener
{


    /**
     * The item list (selected_myboxs), the server token, toasts, notifications and debug logging
     * all come through this one object.
     */
    private Constants _constants = Constants.getInstance();

    /**
     * This is the product list adapter. It is refreshed after a successful response has written a
     * returned productId into products, even when no entry matched.
     */
    ProductAdapter adapter;

    /**
     * These are the products shown by adapter. A successful send stores the market's returned
     * productId in the first entry whose itemNo matches the sent item. Entries with no match are
     * left unchanged.
     */
    public ArrayList<ProductBean> products;
    /**
     * This is the adapter for the per-market send status. It is notified after every response that
     * reaches a host branch, error or success, so its rows follow sendBean2.
     */
    public SendAdapter2 sendAdapter2;
    /**
     * This is a single status bean shared by the whole batch, not one per item. Each parsed
     * response overwrites its itemNo with the item just answered and sets that market's sended
     * flag to true. It also sets that market's success flag to the outcome. Flags set for an
     * earlier item stay until the same market answers again. It must be assigned before the first
     * response arrives, since every handled response writes to it.
     */
    SendBean2 sendBean2;

    /**
     * This flag is read only when deciding whether to start the next request. Setting it does not
     * cancel the request in flight. That response is still counted, shown and written back, and
     * the chain ends after it. send_count can then stay below the item count, and the completion
     * views do not appear.
     */
    public boolean is_stop;

    /**
     * This is the anchor view passed to showAtLocation for the completion popup. It must be
     * attached to a window when the last item finishes.
     */
    TextView text_view_speed;

    /**
     * A non-empty value in any of these eight fields is what puts that market into the batch. The
     * chaining code skips every market whose field is null or empty, and TextUtils.isEmpty treats
     * both the same. For the market being sent, the value is posted under the key "<code>_tmpNo".
     * The count of non-empty fields must equal selected_market_count. Otherwise the market cycle
     * and the per-item advance fall out of step, and items get sent to the wrong markets.
     */
    String ss_tmpNo;
    String cp_tmpNo;
    String es_tmpNo;
    String lo_tmpNo;
    String wmp_tmpNo;
    String gmkt_tmpNo;
    String iac_tmpNo;
    String itp_tmpNo;

    /**
     * This is posted only with the "ss" market, next to ss_tmpNo. The other seven bodies do not
     * carry it.
     */
    String sstore;

    /**
     * This counts responses received in the batch. It rises at the top of onResponse on the OkHttp
     * thread, before the status or body is looked at. Error bodies, non-2xx replies and replies
     * that later fail to parse all count. Transport failures handled in onFailure do not. It is
     * compared with selected_market_count to advance items and with selected_size to decide
     * whether another request is started.
     */
    int request_count;
    /**
     * This is the index of the item being sent, which is also the number of items whose selected
     * markets have all answered. It is passed straight to selected_myboxs.get for the next
     * request. So whenever a further request is started, it must be below that list's size.
     * Completion is declared when it equals the list's size.
     */
    int send_count;
    /**
     * This is the upper bound on responses in a batch. The next request is started only while
     * request_count is below it. For 2 items and 3 markets, a value of 6 lets exactly six requests
     * run, one per item and market pair.
     */
    int selected_size;
    /**
     * This is the number of markets each item goes to, and it drives the modulo test that advances
     * send_count. Only the values 1 through 7 have a branch. With any other value send_count keeps
     * its value, so the next item is never chosen and the completion views do not appear.
     */
    int selected_market_count;

    /**
     * These count 2xx responses per market. They rise before the body is inspected, so they
     * include replies that carry an "errors" entry. Most prefixes match the market code, except
     * "lo" uses ld_, "wmp" uses wm_, "iac" uses os_ and "gmkt" uses gm_. The outcome totals below
     * use the same mapping.
     */
    int ss_send_count;
    int cp_send_count;
    int es_send_count;
    int ld_send_count;
    int wm_send_count;
    int os_send_count;
    int gm_send_count;
    int itp_send_count;

    /**
     * These are outcome counts per market. They are shown in the result views and summed for the
     * notification. They rise only on the main thread inside the MainActivity or
     * PnrProductsActivity branch. A response whose ResponseType is not "SUCCESS" raises neither
     * count. A response that stops at a non-2xx status raises neither count either.
     */
    int ss_total_failed;
    int ss_total_success;
    int cp_total_failed;
    int cp_total_success;
    int es_total_failed;
    int es_total_success;
    int ld_total_failed;
    int ld_total_success;
    int wm_total_failed;
    int wm_total_success;
    int os_total_failed;
    int os_total_success;
    int gm_total_failed;
    int gm_total_success;
    int itp_total_failed;
    int itp_total_success;

    /**
     * This sends one item to one market. From inside the response callback it starts the request
     * for the next market and item. A whole batch therefore runs as a sequential chain with at
     * most one request in flight. type must be one of "ss", "cp", "es", "lo", "wmp", "iac", "gmkt"
     * or "itp". mybox must be the entry of selected_myboxs at index send_count, or the counters
     * describe a different item from the one sent. An exception thrown before the request is
     * enqueued is logged in the last catch, and the chain stops there.
     */
    private void sendSpeedgo(final MyboxBean mybox, final String type)
    {
        try
        {
            String url = HttpUrl.parse("https://api.market.example/api/v1/sendProduct").newBuilder().build().toString();

            Constants.debug(url);

            String modeType = "createProduct";

            FormBody body = null;

            // A product id of "0" means the item is not yet listed on that market, so it is
            // created. Any other id sends a modify for the existing listing. The id is read from
            // mybox. The write-back after a successful send changes products.
            switch (type)
            {
                case "ss":
                    // equals is called on the returned id, so the getter for the selected market
                    // must not return null. A null id throws here, the last catch logs it and
                    // nothing is sent. The comparison is textual, so a value such as "00" is
                    // treated as an existing product.
                    if (mybox.getSsProductId().equals("0"))
                    {
                        modeType = "createProduct";
                    }
                    else
                    {
                        modeType = "modifyProduct";
                    }
                    break;
                case "cp":
                    if (mybox.getCpProductId().equals("0"))
                    {
                        modeType = "createProduct";
                    }
                    else
                    {
                        modeType = "modifyProduct";
                    }
                    break;
                case "es":
                    if (mybox.getEsProductId().equals("0"))
                    {
                        modeType = "createProduct";
                    }
                    else
                    {
                        modeType = "modifyProduct";
                    }
                    break;
                case "lo":
                    if (mybox.getLoProductId().equals("0"))
                    {
                        modeType = "createProduct";
                    }
                    else
                    {
                        modeType = "modifyProduct";
                    }
                    break;
                case "wmp":
                    if (mybox.getWmpProductId().equals("0"))
                    {
                        modeType = "createProduct";
                    }
                    else
                    {
                        modeType = "modifyProduct";
                    }
                    break;
                case "iac":
                    if (mybox.getIacProductId().equals("0"))
                    {
                        modeType = "createProduct";
                    }
                    else
                    {
                        modeType = "modifyProduct";
                    }
                    break;
                case "gmkt":
                    if (mybox.getGmktProductId().equals("0"))
                    {
                        modeType = "createProduct";
                    }
                    else
                    {
                        modeType = "modifyProduct";
                    }
                    break;
                case "itp":
                    if (mybox.getItpProductId().equals("0"))
                    {
                        modeType = "createProduct";
                    }
                    else
                    {
                        modeType = "modifyProduct";
                    }
                    break;
            }

            // Every market posts the same four fields, market, mode, itemNo and productId, plus
            // its own tmpNo under a key that names the market. In create mode productId carries
            // "0". Only "ss" adds sstore.
            switch (type)
            {
                case "ss":
                    body = new FormBody.Builder()
                            .add("market", "ss")
                            .add("mode", modeType)
                            .add("itemNo", mybox.getItemNo())
                            .add("productId", mybox.getSsProductId())
                            .add("ss_tmpNo", ss_tmpNo)
                            .add("sstore", sstore)
                            .build();
                    break;
                case "cp":
                    body = new FormBody.Builder()
                            .add("market", "cp")
                            .add("mode", modeType)
                            .add("itemNo", mybox.getItemNo())
                            .add("productId", mybox.getCpProductId())
                            .add("cp_tmpNo", cp_tmpNo)
                            .build();
                    break;
                case "es":
                    body = new FormBody.Builder()
                            .add("market", "es")
                            .add("mode", modeType)
                            .add("itemNo", mybox.getItemNo())
                            .add("productId", mybox.getEsProductId())
                            .add("es_tmpNo", es_tmpNo)
                            .build();
                    break;
                case "lo":
                    body = new FormBody.Builder()
                            .add("market", "lo")
                            .add("mode", modeType)
                            .add("itemNo", mybox.getItemNo())
                            .add("productId", mybox.getLoProductId())
                            .add("lo_tmpNo", lo_tmpNo)
                            .build();
                    break;
                case "wmp":
                    body = new FormBody.Builder()
                            .add("market", "wmp")
                            .add("mode", modeType)
                            .add("itemNo", mybox.getItemNo())
                            .add("productId", mybox.getWmpProductId())
                            .add("wmp_tmpNo", wmp_tmpNo)
                            .build();
                    break;
                case "iac":
                    body = new FormBody.Builder()
                            .add("market", "iac")
                            .add("mode", modeType)
                            .add("itemNo", mybox.getItemNo())
                            .add("productId", mybox.getIacProductId())
                            .add("iac_tmpNo", iac_tmpNo)
                            .build();
                    break;
                case "gmkt":
                    body = new FormBody.Builder()
                            .add("market", "gmkt")
                            .add("mode", modeType)
                            .add("itemNo", mybox.getItemNo())
                            .add("productId", mybox.getGmktProductId())
                            .add("gmkt_tmpNo", gmkt_tmpNo)
                            .build();
                    break;
                case "itp":
                    body = new FormBody.Builder()
                            .add("market", "itp")
                            .add("mode", modeType)
                            .add("itemNo", mybox.getItemNo())
                            .add("productId", mybox.getItpProductId())
                            .add("itp_tmpNo", itp_tmpNo)
                            .build();
                    break;
                // An unrecognised code leaves body null. OkHttp refuses to build a POST without a
                // body, so the last catch logs it and nothing is sent or chained.
                default:
                    body = null;
                    break;
            }

            new OkHttpClient().newBuilder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build();

            // The token is fetched on every call, so a token that changes during a batch is used
            // from the next request on.
            final String token = _constants.getServerToken(getContext());

            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization", "Bearer " + token)
                    .build();

            Constants.debug(Constants.bodyToString(request));

            // The shared client from the application object sends the request. enqueue returns at
            // once, and both callbacks run on an OkHttp worker thread. That is why every view
            // change below is posted with runOnUiThread. The next request is started only from
            // inside those posted runnables, so the requests of one batch never overlap. The
            // counters are therefore never written by two requests at once.
            SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    // A transport failure ends the batch. request_count is not advanced, no
                    // outcome is counted and no next request is started, so the progress labels
                    // keep their last values.
                    dismissProgressDialog();
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                _constants.showToast(getContext(), e.getMessage());
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException
                {
                    // This is counted before the status check, so every HTTP reply moves the item
                    // and market bookkeeping. The increment happens before the runnable that reads
                    // it is posted, so the main thread sees the new value.
                    request_count++;

                    try
                    {
                        // A non-2xx status is counted in request_count and nothing else happens.
                        // No view changes, no outcome counter rises and no next request is
                        // started, so the batch stops at this response.
                        if (response.isSuccessful())
                        {
                            // string() reads the whole body into memory and closes it. It can be
                            // called only once per response, so the text is kept in result for
                            // both paths below.
                            String result = response.body().string();

                            Constants.debug(result);

                            // HTTP-level success is counted per market before the body decides
                            // between the error and success handling.
                            switch (type)
                            {
                                case "ss":
                                    ss_send_count++;
                                    break;
                                case "cp":
                                    cp_send_count++;
                                    break;
                                case "es":
                                    es_send_count++;
                                    break;
                                case "lo":
                                    ld_send_count++;
                                    break;
                                case "wmp":
                                    wm_send_count++;
                                    break;
                                case "iac":
                                    os_send_count++;
                                    break;
                                case "gmkt":
                                    gm_send_count++;
                                    break;
                                case "itp":
                                    itp_send_count++;
                                    break;
                                default:
                                    break;
                            }


                            // The error path is chosen by a plain substring test on the raw text,
                            // not by parsing the body. It expects a top-level "errors" object
                            // holding a "message" string. If the text appears without that shape,
                            // getJSONObject or getString throws. The catch at the end of
                            // onResponse logs it, and no next request is started.
                            if (result.contains("errors"))
                            {
                                JSONObject json = new JSONObject(result);
                                // The message is copied into a final local so that the runnable
                                // posted below can show it.
                                final String message = json.getJSONObject("errors").getString("message");

                                // View work and the next request both run on the main thread from
                                // here. getActivity() returns null once the fragment is detached.
                                // The call then throws into the catch at the end of onResponse,
                                // and the chain stops.
                                getActivity().runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        try
                                        {
                                            // The host type decides whose view fields are updated.
                                            // Both activities expose fields with the same names,
                                            // so the two branches differ only in the cast and in
                                            // is_send_ing.
                                            if (getContext() instanceof MainActivity)
                                            {
                                                ((MainActivity) getContext()).ll_msg_pnr_product.setVisibility(View.GONE);

                                                ((MainActivity) getContext()).text_view_error_code_pnr_product.setVisibility(View.VISIBLE);
                                                ((MainActivity) getContext()).text_view_error_code_pnr_product.setText(message);

                                                // On an error outcome this reveals the market's row,
                                                // counts a failure and marks the market as sent but
                                                // not successful in sendBean2. Row and counter names
                                                // follow the same code mapping as the send counters:
                                                // lo to ld, wmp to wm, iac to os and gmkt to gm.
                                                switch (type)
                                                {
                                                    case "ss":
                                                        ((MainActivity) getContext()).rl_ss_pnr_product.setVisibility(View.VISIBLE);
                                                        // The failure total rises only inside this host
                                                        // branch. The same response under another host is
                                                        // not counted.
                                                        ss_total_failed++;
                                                        // itemNo is rewritten on every response, so the bean
                                                        // always names the item answered last.
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_ss(true);
                                                        sendBean2.setSuccess_ss(false);
                                                        break;
                                                    case "cp":
                                                        ((MainActivity) getContext()).rl_cp_pnr_product.setVisibility(View.VISIBLE);
                                                        cp_total_failed++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_cp(true);
                                                        sendBean2.setSuccess_cp(false);
                                                        break;
                                                    case "es":
                                                        ((MainActivity) getContext()).rl_es_pnr_product.setVisibility(View.VISIBLE);
                                                        es_total_failed++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_es(true);
                                                        sendBean2.setSuccess_es(false);
                                                        break;
                                                    case "lo":
                                                        ((MainActivity) getContext()).rl_ld_pnr_product.setVisibility(View.VISIBLE);
                                                        ld_total_failed++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_ld(true);
                                                        sendBean2.setSuccess_ld(false);
                                                        break;
                                                    case "wmp":
                                                        ((MainActivity) getContext()).rl_wm_pnr_product.setVisibility(View.VISIBLE);
                                                        wm_total_failed++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_wm(true);
                                                        sendBean2.setSuccess_wm(false);
                                                        break;
                                                    case "iac":
                                                        ((MainActivity) getContext()).rl_os_pnr_product.setVisibility(View.VISIBLE);
                                                        os_total_failed++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_os(true);
                                                        sendBean2.setSuccess_os(false);
                                                        break;
                                                    case "gmkt":
                                                        ((MainActivity) getContext()).rl_gm_pnr_product.setVisibility(View.VISIBLE);
                                                        gm_total_failed++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_gm(true);
                                                        sendBean2.setSuccess_gm(false);
                                                        break;
                                                    case "itp":
                                                        ((MainActivity) getContext()).rl_itp_pnr_product.setVisibility(View.VISIBLE);
                                                        itp_total_failed++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_itp(true);
                                                        sendBean2.setSuccess_itp(false);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                            else if (getContext() instanceof PnrProductsActivity)
                                            {
                                                ((PnrProductsActivity) getContext()).ll_msg_pnr_product.setVisibility(View.GONE);

                                                ((PnrProductsActivity) getContext()).text_view_error_code_pnr_product.setVisibility(View.VISIBLE);
                                                ((PnrProductsActivity) getContext()).text_view_error_code_pnr_product.setText(message);

                                                // This is the same error bookkeeping as the
                                                // MainActivity branch, against PnrProductsActivity's
                                                // views. Adding a market means adding a case to both
                                                // branches and to both success branches.
                                                switch (type)
                                                {
                                                    case "ss":
                                                        ((PnrProductsActivity) getContext()).rl_ss_pnr_product.setVisibility(View.VISIBLE);
                                                        ss_total_failed++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_ss(true);
                                                        sendBean2.setSuccess_ss(false);
                                                        break;
                                                    case "cp":
                                                        ((PnrProductsActivity) getContext()).rl_cp_pnr_product.setVisibility(View.VISIBLE);
                                                        cp_total_failed++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_cp(true);
                                                        sendBean2.setSuccess_cp(false);
                                                        break;
                                                    case "es":
                                                        ((PnrProductsActivity) getContext()).rl_es_pnr_product.setVisibility(View.VISIBLE);
                                                        es_total_failed++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_es(true);
                                                        sendBean2.setSuccess_es(false);
                                                        break;
                                                    case "lo":
                                                        ((PnrProductsActivity) getContext()).rl_ld_pnr_product.setVisibility(View.VISIBLE);
                                                        ld_total_failed++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_ld(true);
                                                        sendBean2.setSuccess_ld(false);
                                                        break;
                                                    case "wmp":
                                                        ((PnrProductsActivity) getContext()).rl_wm_pnr_product.setVisibility(View.VISIBLE);
                                                        wm_total_failed++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_wm(true);
                                                        sendBean2.setSuccess_wm(false);
                                                        break;
                                                    case "iac":
                                                        ((PnrProductsActivity) getContext()).rl_os_pnr_product.setVisibility(View.VISIBLE);
                                                        os_total_failed++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_os(true);
                                                        sendBean2.setSuccess_os(false);
                                                        break;
                                                    case "gmkt":
                                                        ((PnrProductsActivity) getContext()).rl_gm_pnr_product.setVisibility(View.VISIBLE);
                                                        gm_total_failed++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_gm(true);
                                                        sendBean2.setSuccess_gm(false);
                                                        break;
                                                    case "itp":
                                                        ((PnrProductsActivity) getContext()).rl_itp_pnr_product.setVisibility(View.VISIBLE);
                                                        itp_total_failed++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_itp(true);
                                                        sendBean2.setSuccess_itp(false);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }

                                            // The status list is refreshed before send_count
                                            // moves, so its rows show the flags set just above.
                                            sendAdapter2.notifyDataSetChanged();

                                            // send_count moves to the next item only on the
                                            // response that completes the current item. That is
                                            // the response where request_count becomes a multiple
                                            // of selected_market_count. Worked example with 3
                                            // markets: responses 1 and 2 leave send_count at 0,
                                            // response 3 moves it to 1, and responses 4 and 5
                                            // leave it at 1. Response 6 moves it to 2. With one
                                            // market, every response moves it. The success path
                                            // further down has a copy of this block, and the two
                                            // copies must stay identical.
                                            if (selected_market_count == 1)
                                            {
                                                send_count++;

                                                refresh_recycler_view();
                                            }
                                            else if (selected_market_count == 2)
                                            {
                                                // request_count counts responses across the whole
                                                // batch, not per item. This test therefore relies on
                                                // exactly one response per selected market per item
                                                // having passed through one of the two advance
                                                // blocks.
                                                if (request_count % 2 == 0)
                                                {
                                                    send_count++;


                                                    refresh_recycler_view();
                                                }
                                            }
                                            else if (selected_market_count == 3)
                                            {
                                                if (request_count % 3 == 0)
                                                {
                                                    send_count++;


                                                    refresh_recycler_view();
                                                }
                                            }
                                            else if (selected_market_count == 4)
                                            {
                                                if (request_count % 4 == 0)
                                                {
                                                    send_count++;


                                                    refresh_recycler_view();
                                                }
                                            }
                                            else if (selected_market_count == 5)
                                            {
                                                if (request_count % 5 == 0)
                                                {
                                                    send_count++;


                                                    refresh_recycler_view();
                                                }
                                            }
                                            else if (selected_market_count == 6)
                                            {
                                                if (request_count % 6 == 0)
                                                {
                                                    send_count++;


                                                    refresh_recycler_view();
                                                }
                                            }
                                            else if (selected_market_count == 7)
                                            {
                                                if (request_count % 7 == 0)
                                                {
                                                    send_count++;


                                                    refresh_recycler_view();
                                                }
                                            }

                                            // All three count labels show the same value, the
                                            // number of items finished so far.
                                            if (getContext() instanceof MainActivity)
                                            {
                                                ((MainActivity) getContext()).text_view_current_count_pnr_product.setText(String.valueOf(send_count));
                                                ((MainActivity) getContext()).text_view_current_count2_pnr_product.setText(String.valueOf(send_count));
                                                ((MainActivity) getContext()).text_view_current_count3_pnr_product.setText(String.valueOf(send_count));

                                                // Completion is detected by item count, not by
                                                // selected_size. When the counts match, the
                                                // in-progress panel ll_1 is swapped for the result
                                                // panel ll_2 and the per-market totals are written
                                                // out.
                                                if (send_count == _constants.selected_myboxs.size())
                                                {
                                                    // 상품전송이 완료되었습니다 noti

                                                    ((MainActivity) getContext()).ll_1_pnr_product.setVisibility(View.GONE);
                                                    ((MainActivity) getContext()).ll_2_pnr_product.setVisibility(View.VISIBLE);

                                                    // set statics
                                                    ((MainActivity) getContext()).text_view_ss_total_failed_pnr_product.setText(String.valueOf(ss_total_failed));
                                                    ((MainActivity) getContext()).text_view_ss_total_success_pnr_product.setText(String.valueOf(ss_total_success));
                                                    ((MainActivity) getContext()).text_view_cp_total_failed_pnr_product.setText(String.valueOf(cp_total_failed));
                                                    ((MainActivity) getContext()).text_view_cp_total_success_pnr_product.setText(String.valueOf(cp_total_success));
                                                    ((MainActivity) getContext()).text_view_es_total_failed_pnr_product.setText(String.valueOf(es_total_failed));
                                                    ((MainActivity) getContext()).text_view_es_total_success_pnr_product.setText(String.valueOf(es_total_success));
                                                    ((MainActivity) getContext()).text_view_ld_total_failed_pnr_product.setText(String.valueOf(ld_total_failed));
                                                    ((MainActivity) getContext()).text_view_ld_total_success_pnr_product.setText(String.valueOf(ld_total_success));
                                                    ((MainActivity) getContext()).text_view_wm_total_failed_pnr_product.setText(String.valueOf(wm_total_failed));
                                                    ((MainActivity) getContext()).text_view_wm_total_success_pnr_product.setText(String.valueOf(wm_total_success));
                                                    ((MainActivity) getContext()).text_view_os_total_failed_pnr_product.setText(String.valueOf(os_total_failed));
                                                    ((MainActivity) getContext()).text_view_os_total_success_pnr_product.setText(String.valueOf(os_total_success));
                                                    ((MainActivity) getContext()).text_view_gm_total_failed_pnr_product.setText(String.valueOf(gm_total_failed));
                                                    ((MainActivity) getContext()).text_view_gm_total_success_pnr_product.setText(String.valueOf(gm_total_success));
                                                    ((MainActivity) getContext()).text_view_itp_total_failed_pnr_product.setText(String.valueOf(itp_total_failed));
                                                    ((MainActivity) getContext()).text_view_itp_total_success_pnr_product.setText(String.valueOf(itp_total_success));

                                                    // The completion popup is shown only while the
                                                    // sending panel is visible. Both send panels are
                                                    // hidden before it appears. If the sending panel was
                                                    // already hidden, only the panel swap and the
                                                    // notification happen.
                                                    if (((MainActivity) getContext()).rl_send_ing_pnr_product.getVisibility() == View.VISIBLE)
                                                    {
                                                        ((MainActivity) getContext()).rl_send_ing_pnr_product.setVisibility(View.GONE);
                                                        ((MainActivity) getContext()).rl_send_complete_pnr_product.setVisibility(View.GONE);

                                                        ((MainActivity) getContext()).pwSend_pnr_product.showAtLocation(text_view_speed, Gravity.BOTTOM, 0, 0);

                                                        setBackgroundAlpha(0.5f);//透明度
                                                    }

                                                    //전송을 한개만 실행할떄는 noti 띄우지 않는다
                                                    if (_constants.selected_myboxs.size() > 1)
                                                        _constants.sendNotification(getContext(),
                                                                "pnr_product_send", "상품전송",
                                                                "상품전송을 완료하였습니다 (성공 " + String.valueOf(ss_total_success + cp_total_success + es_total_success + ld_total_success + wm_total_success + os_total_success + gm_total_success + itp_total_success) + "개 / " + "실패 " + String.valueOf(ss_total_failed + cp_total_failed + es_total_failed + ld_total_failed + wm_total_failed + os_total_failed + gm_total_failed + itp_total_failed) + "개)", "");
                                                }
                                            }
                                            else if (getContext() instanceof PnrProductsActivity)
                                            {
                                                ((PnrProductsActivity) getContext()).text_view_current_count_pnr_product.setText(String.valueOf(send_count));
                                                ((PnrProductsActivity) getContext()).text_view_current_count2_pnr_product.setText(String.valueOf(send_count));
                                                ((PnrProductsActivity) getContext()).text_view_current_count3_pnr_product.setText(String.valueOf(send_count));

                                                // Only PnrProductsActivity carries is_send_ing, and
                                                // clearing it here marks the batch as finished for
                                                // that host. The MainActivity branch has no such
                                                // flag to clear.
                                                if (send_count == _constants.selected_myboxs.size())
                                                {
                                                    // 상품전송이 완료되었습니다 noti

                                                    ((PnrProductsActivity) getContext()).is_send_ing = false;

                                                    ((PnrProductsActivity) getContext()).ll_1_pnr_product.setVisibility(View.GONE);
                                                    ((PnrProductsActivity) getContext()).ll_2_pnr_product.setVisibility(View.VISIBLE);

                                                    // set statics
                                                    ((PnrProductsActivity) getContext()).text_view_ss_total_failed_pnr_product.setText(String.valueOf(ss_total_failed));
                                                    ((PnrProductsActivity) getContext()).text_view_ss_total_success_pnr_product.setText(String.valueOf(ss_total_success));
                                                    ((PnrProductsActivity) getContext()).text_view_cp_total_failed_pnr_product.setText(String.valueOf(cp_total_failed));
                                                    ((PnrProductsActivity) getContext()).text_view_cp_total_success_pnr_product.setText(String.valueOf(cp_total_success));
                                                    ((PnrProductsActivity) getContext()).text_view_es_total_failed_pnr_product.setText(String.valueOf(es_total_failed));
                                                    ((PnrProductsActivity) getContext()).text_view_es_total_success_pnr_product.setText(String.valueOf(es_total_success));
                                                    ((PnrProductsActivity) getContext()).text_view_ld_total_failed_pnr_product.setText(String.valueOf(ld_total_failed));
                                                    ((PnrProductsActivity) getContext()).text_view_ld_total_success_pnr_product.setText(String.valueOf(ld_total_success));
                                                    ((PnrProductsActivity) getContext()).text_view_wm_total_failed_pnr_product.setText(String.valueOf(wm_total_failed));
                                                    ((PnrProductsActivity) getContext()).text_view_wm_total_success_pnr_product.setText(String.valueOf(wm_total_success));
                                                    ((PnrProductsActivity) getContext()).text_view_os_total_failed_pnr_product.setText(String.valueOf(os_total_failed));
                                                    ((PnrProductsActivity) getContext()).text_view_os_total_success_pnr_product.setText(String.valueOf(os_total_success));
                                                    ((PnrProductsActivity) getContext()).text_view_gm_total_failed_pnr_product.setText(String.valueOf(gm_total_failed));
                                                    ((PnrProductsActivity) getContext()).text_view_gm_total_success_pnr_product.setText(String.valueOf(gm_total_success));
                                                    ((PnrProductsActivity) getContext()).text_view_itp_total_failed_pnr_product.setText(String.valueOf(itp_total_failed));
                                                    ((PnrProductsActivity) getContext()).text_view_itp_total_success_pnr_product.setText(String.valueOf(itp_total_success));

                                                    if (((PnrProductsActivity) getContext()).rl_send_ing_pnr_product.getVisibility() == View.VISIBLE)
                                                    {
                                                        ((PnrProductsActivity) getContext()).rl_send_ing_pnr_product.setVisibility(View.GONE);
                                                        ((PnrProductsActivity) getContext()).rl_send_complete_pnr_product.setVisibility(View.GONE);

                                                        ((PnrProductsActivity) getContext()).pwSend_pnr_product.showAtLocation(text_view_speed, Gravity.BOTTOM, 0, 0);

                                                        setBackgroundAlpha(0.5f);//透明度
                                                    }

                                                    //전송을 한개만 실행할떄는 noti 띄우지 않는다
                                                    if (_constants.selected_myboxs.size() > 1)
                                                        _constants.sendNotification(getContext(),
                                                                "pnr_product_send", "상품전송",
                                                                "상품전송을 완료하였습니다 (성공 " + String.valueOf(ss_total_success + cp_total_success + es_total_success + ld_total_success + wm_total_success + os_total_success + gm_total_success + itp_total_success) + "개 / " + "실패 " + String.valueOf(ss_total_failed + cp_total_failed + es_total_failed + ld_total_failed + wm_total_failed + os_total_failed + gm_total_failed + itp_total_failed) + "개)", "");
                                                }
                                            }


                                            // Another request is started only while fewer than
                                            // selected_size responses have arrived and the batch
                                            // has not been stopped. These tests run after the
                                            // advance block above. So when an item has just
                                            // finished, the chooser below already reads the next
                                            // item's index.
                                            if (request_count < selected_size)
                                            {
                                                // is_stop is read on the main thread after the
                                                // current response has been fully counted and shown.
                                                if (!is_stop)
                                                {
                                                    // This picks the next market for the chain. It walks
                                                    // the fixed cycle ss, cp, es, lo, wmp, iac, gmkt,
                                                    // itp and back to ss, starting just after the market
                                                    // that answered and ending with that market itself.
                                                    // It takes the first code whose tmpNo is non-empty.
                                                    // Worked example: cp and gmkt are selected, there
                                                    // are 2 items and selected_size is 4. The requests
                                                    // go cp for item 0, then gmkt for item 0; that
                                                    // response moves send_count to 1. Then cp for item
                                                    // 1, then gmkt for item 1; that response moves
                                                    // send_count to 2 and the batch is complete. After 4
                                                    // responses request_count is no longer below
                                                    // selected_size, so nothing more is sent. If every
                                                    // tmpNo is empty, no case matches and nothing is
                                                    // sent.
                                                    switch (type)
                                                    {
                                                        case "ss":
                                                            // Each case lists the other seven codes in cycle
                                                            // order and puts the current code last. If the
                                                            // current market is the only one selected, it is
                                                            // sent again for the next item.
                                                            if (!TextUtils.isEmpty(cp_tmpNo))
                                                            {
                                                                // send_count is read after the advance block. After
                                                                // the last market of an item has answered, this
                                                                // already selects the next item.
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");
                                                            }
                                                            else if (!TextUtils.isEmpty(es_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");
                                                            }
                                                            else if (!TextUtils.isEmpty(lo_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");
                                                            }
                                                            else if (!TextUtils.isEmpty(wmp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");
                                                            }
                                                            else if (!TextUtils.isEmpty(iac_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");
                                                            }
                                                            else if (!TextUtils.isEmpty(gmkt_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");
                                                            }
                                                            else if (!TextUtils.isEmpty(itp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");
                                                            }
                                                            else if (!TextUtils.isEmpty(ss_tmpNo))
                                                            {
                                                                // This is reached only when ss is the only selected
                                                                // market.
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");
                                                            }
                                                            break;
                                                        case "cp":
                                                            if (!TextUtils.isEmpty(es_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");
                                                            }
                                                            else if (!TextUtils.isEmpty(lo_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");
                                                            }
                                                            else if (!TextUtils.isEmpty(wmp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");
                                                            }
                                                            else if (!TextUtils.isEmpty(iac_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");
                                                            }
                                                            else if (!TextUtils.isEmpty(gmkt_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");
                                                            }
                                                            else if (!TextUtils.isEmpty(itp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");
                                                            }
                                                            else if (!TextUtils.isEmpty(ss_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");
                                                            }
                                                            else if (!TextUtils.isEmpty(cp_tmpNo))
                                                            {
                                                                // This is reached only when cp is the only selected
                                                                // market.
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");
                                                            }
                                                            break;
                                                        case "es":
                                                            if (!TextUtils.isEmpty(lo_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");
                                                            }
                                                            else if (!TextUtils.isEmpty(wmp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");
                                                            }
                                                            else if (!TextUtils.isEmpty(iac_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");
                                                            }
                                                            else if (!TextUtils.isEmpty(gmkt_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");
                                                            }
                                                            else if (!TextUtils.isEmpty(itp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");
                                                            }
                                                            else if (!TextUtils.isEmpty(ss_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");
                                                            }
                                                            else if (!TextUtils.isEmpty(cp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");
                                                            }
                                                            else if (!TextUtils.isEmpty(es_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");
                                                            }
                                                            break;
                                                        case "lo":
                                                            if (!TextUtils.isEmpty(wmp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");
                                                            }
                                                            else if (!TextUtils.isEmpty(iac_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");
                                                            }
                                                            else if (!TextUtils.isEmpty(gmkt_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");
                                                            }
                                                            else if (!TextUtils.isEmpty(itp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");
                                                            }
                                                            else if (!TextUtils.isEmpty(ss_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");
                                                            }
                                                            else if (!TextUtils.isEmpty(cp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");
                                                            }
                                                            else if (!TextUtils.isEmpty(es_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");
                                                            }
                                                            else if (!TextUtils.isEmpty(lo_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");
                                                            }
                                                            break;
                                                        case "wmp":
                                                            if (!TextUtils.isEmpty(iac_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");
                                                            }
                                                            else if (!TextUtils.isEmpty(gmkt_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");
                                                            }
                                                            else if (!TextUtils.isEmpty(itp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");
                                                            }
                                                            else if (!TextUtils.isEmpty(ss_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");
                                                            }
                                                            else if (!TextUtils.isEmpty(cp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");
                                                            }
                                                            else if (!TextUtils.isEmpty(es_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");
                                                            }
                                                            else if (!TextUtils.isEmpty(lo_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");
                                                            }
                                                            else if (!TextUtils.isEmpty(wmp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");
                                                            }
                                                            break;
                                                        case "iac":
                                                            if (!TextUtils.isEmpty(gmkt_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");
                                                            }
                                                            else if (!TextUtils.isEmpty(itp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");
                                                            }
                                                            else if (!TextUtils.isEmpty(ss_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");
                                                            }
                                                            else if (!TextUtils.isEmpty(cp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");
                                                            }
                                                            else if (!TextUtils.isEmpty(es_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");
                                                            }
                                                            else if (!TextUtils.isEmpty(lo_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");
                                                            }
                                                            else if (!TextUtils.isEmpty(wmp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");
                                                            }
                                                            else if (!TextUtils.isEmpty(iac_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");
                                                            }
                                                            break;
                                                        case "gmkt":
                                                            if (!TextUtils.isEmpty(itp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");
                                                            }
                                                            else if (!TextUtils.isEmpty(ss_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");
                                                            }
                                                            else if (!TextUtils.isEmpty(cp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");
                                                            }
                                                            else if (!TextUtils.isEmpty(es_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");
                                                            }
                                                            else if (!TextUtils.isEmpty(lo_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");
                                                            }
                                                            else if (!TextUtils.isEmpty(wmp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");
                                                            }
                                                            else if (!TextUtils.isEmpty(iac_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");
                                                            }
                                                            else if (!TextUtils.isEmpty(gmkt_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");
                                                            }
                                                            break;
                                                        case "itp":
                                                            if (!TextUtils.isEmpty(ss_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");
                                                            }
                                                            else if (!TextUtils.isEmpty(cp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");
                                                            }
                                                            else if (!TextUtils.isEmpty(es_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");
                                                            }
                                                            else if (!TextUtils.isEmpty(lo_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");
                                                            }
                                                            else if (!TextUtils.isEmpty(wmp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");
                                                            }
                                                            else if (!TextUtils.isEmpty(iac_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");
                                                            }
                                                            else if (!TextUtils.isEmpty(gmkt_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");
                                                            }
                                                            else if (!TextUtils.isEmpty(itp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");
                                                            }
                                                            break;
                                                    }
                                                }
                                            }
                                        }
                                        catch (Exception ex)
                                        {
                                            ex.printStackTrace();
                                        }
                                    }
                                });

                                // This keeps the success parsing below from running on an error
                                // body.
                                return;
                            }

                            // From here the body must be a JSON object with the string keys
                            // ResponseType, SUCCESS_MSG and productId. getString throws when any
                            // of them is missing. The catch at the end of onResponse then logs it
                            // without starting the next request.
                            JSONObject json = new JSONObject(result);

                            final String ResponseType = json.getString("ResponseType");

                            json.getString("SUCCESS_MSG");

                            // productId is read here on the worker thread. It is written into
                            // products on the main thread, after the counters and the progress
                            // views have been updated.
                            final String productId = json.getString("productId");

                            getActivity().runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        // Any ResponseType other than "SUCCESS" skips this whole
                                        // block. No row is shown, no counter rises, send_count
                                        // does not advance and no next request is started. The
                                        // batch ends at this response without the completion
                                        // views.
                                        if (ResponseType.equals("SUCCESS"))
                                        {
                                            // This clears an error text left by an earlier
                                            // response and shows the normal message area again.
                                            // The last response therefore decides which of the two
                                            // is visible.
                                            if (getContext() instanceof MainActivity)
                                            {
                                                ((MainActivity) getContext()).ll_msg_pnr_product.setVisibility(View.VISIBLE);
                                                ((MainActivity) getContext()).text_view_error_code_pnr_product.setVisibility(View.GONE);

                                                // On a success outcome the market's row is shown, a
                                                // success is counted, and both the sended and
                                                // success flags in sendBean2 are set to true.
                                                switch (type)
                                                {
                                                    case "ss":
                                                        ((MainActivity) getContext()).rl_ss_pnr_product.setVisibility(View.VISIBLE);
                                                        ss_total_success++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_ss(true);
                                                        sendBean2.setSuccess_ss(true);
                                                        break;
                                                    case "cp":
                                                        ((MainActivity) getContext()).rl_cp_pnr_product.setVisibility(View.VISIBLE);
                                                        cp_total_success++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_cp(true);
                                                        sendBean2.setSuccess_cp(true);
                                                        break;
                                                    case "es":
                                                        ((MainActivity) getContext()).rl_es_pnr_product.setVisibility(View.VISIBLE);
                                                        es_total_success++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_es(true);
                                                        sendBean2.setSuccess_es(true);
                                                        break;
                                                    case "lo":
                                                        ((MainActivity) getContext()).rl_ld_pnr_product.setVisibility(View.VISIBLE);
                                                        ld_total_success++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_ld(true);
                                                        sendBean2.setSuccess_ld(true);
                                                        break;
                                                    case "wmp":
                                                        ((MainActivity) getContext()).rl_wm_pnr_product.setVisibility(View.VISIBLE);
                                                        wm_total_success++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_wm(true);
                                                        sendBean2.setSuccess_wm(true);
                                                        break;
                                                    case "iac":
                                                        ((MainActivity) getContext()).rl_os_pnr_product.setVisibility(View.VISIBLE);
                                                        os_total_success++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_os(true);
                                                        sendBean2.setSuccess_os(true);
                                                        break;
                                                    case "gmkt":
                                                        ((MainActivity) getContext()).rl_gm_pnr_product.setVisibility(View.VISIBLE);
                                                        gm_total_success++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_gm(true);
                                                        sendBean2.setSuccess_gm(true);
                                                        break;
                                                    case "itp":
                                                        ((MainActivity) getContext()).rl_itp_pnr_product.setVisibility(View.VISIBLE);
                                                        itp_total_success++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_itp(true);
                                                        sendBean2.setSuccess_itp(true);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                            else if (getContext() instanceof PnrProductsActivity)
                                            {
                                                ((PnrProductsActivity) getContext()).ll_msg_pnr_product.setVisibility(View.VISIBLE);
                                                ((PnrProductsActivity) getContext()).text_view_error_code_pnr_product.setVisibility(View.GONE);

                                                switch (type)
                                                {
                                                    case "ss":
                                                        ((PnrProductsActivity) getContext()).rl_ss_pnr_product.setVisibility(View.VISIBLE);
                                                        ss_total_success++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_ss(true);
                                                        sendBean2.setSuccess_ss(true);
                                                        break;
                                                    case "cp":
                                                        ((PnrProductsActivity) getContext()).rl_cp_pnr_product.setVisibility(View.VISIBLE);
                                                        cp_total_success++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_cp(true);
                                                        sendBean2.setSuccess_cp(true);
                                                        break;
                                                    case "es":
                                                        ((PnrProductsActivity) getContext()).rl_es_pnr_product.setVisibility(View.VISIBLE);
                                                        es_total_success++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_es(true);
                                                        sendBean2.setSuccess_es(true);
                                                        break;
                                                    case "lo":
                                                        ((PnrProductsActivity) getContext()).rl_ld_pnr_product.setVisibility(View.VISIBLE);
                                                        ld_total_success++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_ld(true);
                                                        sendBean2.setSuccess_ld(true);
                                                        break;
                                                    case "wmp":
                                                        ((PnrProductsActivity) getContext()).rl_wm_pnr_product.setVisibility(View.VISIBLE);
                                                        wm_total_success++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_wm(true);
                                                        sendBean2.setSuccess_wm(true);
                                                        break;
                                                    case "iac":
                                                        ((PnrProductsActivity) getContext()).rl_os_pnr_product.setVisibility(View.VISIBLE);
                                                        os_total_success++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_os(true);
                                                        sendBean2.setSuccess_os(true);
                                                        break;
                                                    case "gmkt":
                                                        ((PnrProductsActivity) getContext()).rl_gm_pnr_product.setVisibility(View.VISIBLE);
                                                        gm_total_success++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_gm(true);
                                                        sendBean2.setSuccess_gm(true);
                                                        break;
                                                    case "itp":
                                                        ((PnrProductsActivity) getContext()).rl_itp_pnr_product.setVisibility(View.VISIBLE);
                                                        itp_total_success++;
                                                        sendBean2.setItemNo(mybox.getItemNo());
                                                        sendBean2.setSended_itp(true);
                                                        sendBean2.setSuccess_itp(true);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }

                                            // The ordering matches the error path: status rows
                                            // first, then the item advance, then the progress
                                            // labels.
                                            sendAdapter2.notifyDataSetChanged();

                                            // This duplicates the error path's advance. The same
                                            // modulo rule applies, and both copies must change
                                            // together.
                                            if (selected_market_count == 1)
                                            {
                                                send_count++;

                                                refresh_recycler_view();
                                            }
                                            else if (selected_market_count == 2)
                                            {
                                                if (request_count % 2 == 0)
                                                {
                                                    send_count++;


                                                    refresh_recycler_view();
                                                }
                                            }
                                            else if (selected_market_count == 3)
                                            {
                                                if (request_count % 3 == 0)
                                                {
                                                    send_count++;


                                                    refresh_recycler_view();
                                                }
                                            }
                                            else if (selected_market_count == 4)
                                            {
                                                if (request_count % 4 == 0)
                                                {
                                                    send_count++;


                                                    refresh_recycler_view();
                                                }
                                            }
                                            else if (selected_market_count == 5)
                                            {
                                                if (request_count % 5 == 0)
                                                {
                                                    send_count++;


                                                    refresh_recycler_view();
                                                }
                                            }
                                            else if (selected_market_count == 6)
                                            {
                                                if (request_count % 6 == 0)
                                                {
                                                    send_count++;


                                                    refresh_recycler_view();
                                                }
                                            }
                                            else if (selected_market_count == 7)
                                            {
                                                if (request_count % 7 == 0)
                                                {
                                                    send_count++;


                                                    refresh_recycler_view();
                                                }
                                            }

                                            // The progress labels and the completion check mirror
                                            // the error path. Completion can be reached on either
                                            // path, whichever response is the last for the last
                                            // item.
                                            if (getContext() instanceof MainActivity)
                                            {
                                                ((MainActivity) getContext()).text_view_current_count_pnr_product.setText(String.valueOf(send_count));
                                                ((MainActivity) getContext()).text_view_current_count2_pnr_product.setText(String.valueOf(send_count));
                                                ((MainActivity) getContext()).text_view_current_count3_pnr_product.setText(String.valueOf(send_count));

                                                if (send_count == _constants.selected_myboxs.size())
                                                {
                                                    // 상품전송이 완료되었습니다 noti

                                                    ((MainActivity) getContext()).ll_1_pnr_product.setVisibility(View.GONE);
                                                    ((MainActivity) getContext()).ll_2_pnr_product.setVisibility(View.VISIBLE);

                                                    // set statics
                                                    ((MainActivity) getContext()).text_view_ss_total_failed_pnr_product.setText(String.valueOf(ss_total_failed));
                                                    ((MainActivity) getContext()).text_view_ss_total_success_pnr_product.setText(String.valueOf(ss_total_success));
                                                    ((MainActivity) getContext()).text_view_cp_total_failed_pnr_product.setText(String.valueOf(cp_total_failed));
                                                    ((MainActivity) getContext()).text_view_cp_total_success_pnr_product.setText(String.valueOf(cp_total_success));
                                                    ((MainActivity) getContext()).text_view_es_total_failed_pnr_product.setText(String.valueOf(es_total_failed));
                                                    ((MainActivity) getContext()).text_view_es_total_success_pnr_product.setText(String.valueOf(es_total_success));
                                                    ((MainActivity) getContext()).text_view_ld_total_failed_pnr_product.setText(String.valueOf(ld_total_failed));
                                                    ((MainActivity) getContext()).text_view_ld_total_success_pnr_product.setText(String.valueOf(ld_total_success));
                                                    ((MainActivity) getContext()).text_view_wm_total_failed_pnr_product.setText(String.valueOf(wm_total_failed));
                                                    ((MainActivity) getContext()).text_view_wm_total_success_pnr_product.setText(String.valueOf(wm_total_success));
                                                    ((MainActivity) getContext()).text_view_os_total_failed_pnr_product.setText(String.valueOf(os_total_failed));
                                                    ((MainActivity) getContext()).text_view_os_total_success_pnr_product.setText(String.valueOf(os_total_success));
                                                    ((MainActivity) getContext()).text_view_gm_total_failed_pnr_product.setText(String.valueOf(gm_total_failed));
                                                    ((MainActivity) getContext()).text_view_gm_total_success_pnr_product.setText(String.valueOf(gm_total_success));
                                                    ((MainActivity) getContext()).text_view_itp_total_failed_pnr_product.setText(String.valueOf(itp_total_failed));
                                                    ((MainActivity) getContext()).text_view_itp_total_success_pnr_product.setText(String.valueOf(itp_total_success));

                                                    if (((MainActivity) getContext()).rl_send_ing_pnr_product.getVisibility() == View.VISIBLE)
                                                    {
                                                        ((MainActivity) getContext()).rl_send_ing_pnr_product.setVisibility(View.GONE);
                                                        ((MainActivity) getContext()).rl_send_complete_pnr_product.setVisibility(View.GONE);

                                                        ((MainActivity) getContext()).pwSend_pnr_product.showAtLocation(text_view_speed, Gravity.BOTTOM, 0, 0);

                                                        setBackgroundAlpha(0.5f);//透明度
                                                    }

                                                    //전송을 한개만 실행할떄는 noti 띄우지 않는다
                                                    if (_constants.selected_myboxs.size() > 1)
                                                        _constants.sendNotification(getContext(),
                                                                "pnr_product_send", "상품전송",
                                                                "상품전송을 완료하였습니다 (성공 " + String.valueOf(ss_total_success + cp_total_success + es_total_success + ld_total_success + wm_total_success + os_total_success + gm_total_success + itp_total_success) + "개 / " + "실패 " + String.valueOf(ss_total_failed + cp_total_failed + es_total_failed + ld_total_failed + wm_total_failed + os_total_failed + gm_total_failed + itp_total_failed) + "개)", "");
                                                }
                                            }
                                            else if (getContext() instanceof PnrProductsActivity)
                                            {
                                                ((PnrProductsActivity) getContext()).text_view_current_count_pnr_product.setText(String.valueOf(send_count));
                                                ((PnrProductsActivity) getContext()).text_view_current_count2_pnr_product.setText(String.valueOf(send_count));
                                                ((PnrProductsActivity) getContext()).text_view_current_count3_pnr_product.setText(String.valueOf(send_count));

                                                // PnrProductsActivity clears is_send_ing here as
                                                // well, since the last response may be a success.
                                                if (send_count == _constants.selected_myboxs.size())
                                                {
                                                    // 상품전송이 완료되었습니다 noti

                                                    ((PnrProductsActivity) getContext()).is_send_ing = false;

                                                    ((PnrProductsActivity) getContext()).ll_1_pnr_product.setVisibility(View.GONE);
                                                    ((PnrProductsActivity) getContext()).ll_2_pnr_product.setVisibility(View.VISIBLE);

                                                    // set statics
                                                    ((PnrProductsActivity) getContext()).text_view_ss_total_failed_pnr_product.setText(String.valueOf(ss_total_failed));
                                                    ((PnrProductsActivity) getContext()).text_view_ss_total_success_pnr_product.setText(String.valueOf(ss_total_success));
                                                    ((PnrProductsActivity) getContext()).text_view_cp_total_failed_pnr_product.setText(String.valueOf(cp_total_failed));
                                                    ((PnrProductsActivity) getContext()).text_view_cp_total_success_pnr_product.setText(String.valueOf(cp_total_success));
                                                    ((PnrProductsActivity) getContext()).text_view_es_total_failed_pnr_product.setText(String.valueOf(es_total_failed));
                                                    ((PnrProductsActivity) getContext()).text_view_es_total_success_pnr_product.setText(String.valueOf(es_total_success));
                                                    ((PnrProductsActivity) getContext()).text_view_ld_total_failed_pnr_product.setText(String.valueOf(ld_total_failed));
                                                    ((PnrProductsActivity) getContext()).text_view_ld_total_success_pnr_product.setText(String.valueOf(ld_total_success));
                                                    ((PnrProductsActivity) getContext()).text_view_wm_total_failed_pnr_product.setText(String.valueOf(wm_total_failed));
                                                    ((PnrProductsActivity) getContext()).text_view_wm_total_success_pnr_product.setText(String.valueOf(wm_total_success));
                                                    ((PnrProductsActivity) getContext()).text_view_os_total_failed_pnr_product.setText(String.valueOf(os_total_failed));
                                                    ((PnrProductsActivity) getContext()).text_view_os_total_success_pnr_product.setText(String.valueOf(os_total_success));
                                                    ((PnrProductsActivity) getContext()).text_view_gm_total_failed_pnr_product.setText(String.valueOf(gm_total_failed));
                                                    ((PnrProductsActivity) getContext()).text_view_gm_total_success_pnr_product.setText(String.valueOf(gm_total_success));
                                                    ((PnrProductsActivity) getContext()).text_view_itp_total_failed_pnr_product.setText(String.valueOf(itp_total_failed));
                                                    ((PnrProductsActivity) getContext()).text_view_itp_total_success_pnr_product.setText(String.valueOf(itp_total_success));

                                                    if (((PnrProductsActivity) getContext()).rl_send_ing_pnr_product.getVisibility() == View.VISIBLE)
                                                    {
                                                        ((PnrProductsActivity) getContext()).rl_send_ing_pnr_product.setVisibility(View.GONE);
                                                        ((PnrProductsActivity) getContext()).rl_send_complete_pnr_product.setVisibility(View.GONE);

                                                        ((PnrProductsActivity) getContext()).pwSend_pnr_product.showAtLocation(text_view_speed, Gravity.BOTTOM, 0, 0);

                                                        setBackgroundAlpha(0.5f);//透明度
                                                    }

                                                    //전송을 한개만 실행할떄는 noti 띄우지 않는다
                                                    if (_constants.selected_myboxs.size() > 1)
                                                        _constants.sendNotification(getContext(),
                                                                "pnr_product_send", "상품전송",
                                                                "상품전송을 완료하였습니다 (성공 " + String.valueOf(ss_total_success + cp_total_success + es_total_success + ld_total_success + wm_total_success + os_total_success + gm_total_success + itp_total_success) + "개 / " + "실패 " + String.valueOf(ss_total_failed + cp_total_failed + es_total_failed + ld_total_failed + wm_total_failed + os_total_failed + gm_total_failed + itp_total_failed) + "개)", "");
                                                }
                                            }


                                            // This writes the market's returned productId into the
                                            // product with the same itemNo, so that list reflects
                                            // the listing just created or modified. It runs after
                                            // the completion views, and before the next request is
                                            // started.
                                            for (int i = 0; i < products.size(); i++)
                                            {
                                                // getItemNo() is dereferenced on each product, so
                                                // every entry scanned needs a non-null itemNo.
                                                if (products.get(i).getItemNo().equals(mybox.getItemNo()))
                                                {
                                                    switch (type)
                                                    {
                                                        case "ss":
                                                            products.get(i).setSsProductId(productId);
                                                            break;
                                                        case "cp":
                                                            products.get(i).setCpProductId(productId);
                                                            break;
                                                        case "es":
                                                            products.get(i).setEsProductId(productId);
                                                            break;
                                                        case "lo":
                                                            products.get(i).setLoProductId(productId);
                                                            break;
                                                        case "wmp":
                                                            products.get(i).setWmpProductId(productId);
                                                            break;
                                                        case "iac":
                                                            products.get(i).setIacProductId(productId);
                                                            break;
                                                        case "gmkt":
                                                            products.get(i).setGmktProductId(productId);
                                                            break;
                                                        case "itp":
                                                            products.get(i).setItpProductId(productId);
                                                            break;
                                                        default:
                                                            break;
                                                    }

                                                    // Only the first product with a matching itemNo is
                                                    // updated.
                                                    break;
                                                }
                                            }

                                            // The product list is refreshed whether or not an
                                            // entry matched.
                                            adapter.notifyDataSetChanged();

                                            // This is the same stop rule as the error path: fewer
                                            // than selected_size responses and not stopped. The
                                            // write-back above has finished before the next
                                            // request starts.
                                            if (request_count < selected_size)
                                            {
                                                if (!is_stop)
                                                {
                                                    // The cycle order here must match the error path's
                                                    // chooser exactly. Otherwise error and success
                                                    // responses would steer the batch through the
                                                    // markets differently.
                                                    switch (type)
                                                    {
                                                        case "ss":
                                                            if (!TextUtils.isEmpty(cp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");
                                                            }
                                                            else if (!TextUtils.isEmpty(es_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");
                                                            }
                                                            else if (!TextUtils.isEmpty(lo_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");
                                                            }
                                                            else if (!TextUtils.isEmpty(wmp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");
                                                            }
                                                            else if (!TextUtils.isEmpty(iac_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");
                                                            }
                                                            else if (!TextUtils.isEmpty(gmkt_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");
                                                            }
                                                            else if (!TextUtils.isEmpty(itp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");
                                                            }
                                                            else if (!TextUtils.isEmpty(ss_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");
                                                            }
                                                            break;
                                                        case "cp":
                                                            if (!TextUtils.isEmpty(es_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");
                                                            }
                                                            else if (!TextUtils.isEmpty(lo_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");
                                                            }
                                                            else if (!TextUtils.isEmpty(wmp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");
                                                            }
                                                            else if (!TextUtils.isEmpty(iac_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");
                                                            }
                                                            else if (!TextUtils.isEmpty(gmkt_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");
                                                            }
                                                            else if (!TextUtils.isEmpty(itp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");
                                                            }
                                                            else if (!TextUtils.isEmpty(ss_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");
                                                            }
                                                            else if (!TextUtils.isEmpty(cp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");
                                                            }
                                                            break;
                                                        case "es":
                                                            if (!TextUtils.isEmpty(lo_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");
                                                            }
                                                            else if (!TextUtils.isEmpty(wmp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");
                                                            }
                                                            else if (!TextUtils.isEmpty(iac_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");
                                                            }
                                                            else if (!TextUtils.isEmpty(gmkt_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");
                                                            }
                                                            else if (!TextUtils.isEmpty(itp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");
                                                            }
                                                            else if (!TextUtils.isEmpty(ss_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");
                                                            }
                                                            else if (!TextUtils.isEmpty(cp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");
                                                            }
                                                            else if (!TextUtils.isEmpty(es_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");
                                                            }
                                                            break;
                                                        case "lo":
                                                            if (!TextUtils.isEmpty(wmp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");
                                                            }
                                                            else if (!TextUtils.isEmpty(iac_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");
                                                            }
                                                            else if (!TextUtils.isEmpty(gmkt_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");
                                                            }
                                                            else if (!TextUtils.isEmpty(itp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");
                                                            }
                                                            else if (!TextUtils.isEmpty(ss_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");
                                                            }
                                                            else if (!TextUtils.isEmpty(cp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");
                                                            }
                                                            else if (!TextUtils.isEmpty(es_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");
                                                            }
                                                            else if (!TextUtils.isEmpty(lo_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");
                                                            }
                                                            break;
                                                        case "wmp":
                                                            if (!TextUtils.isEmpty(iac_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");
                                                            }
                                                            else if (!TextUtils.isEmpty(gmkt_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");
                                                            }
                                                            else if (!TextUtils.isEmpty(itp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");
                                                            }
                                                            else if (!TextUtils.isEmpty(ss_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");
                                                            }
                                                            else if (!TextUtils.isEmpty(cp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");
                                                            }
                                                            else if (!TextUtils.isEmpty(es_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");
                                                            }
                                                            else if (!TextUtils.isEmpty(lo_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");
                                                            }
                                                            else if (!TextUtils.isEmpty(wmp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");
                                                            }
                                                            break;
                                                        case "iac":
                                                            if (!TextUtils.isEmpty(gmkt_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");
                                                            }
                                                            else if (!TextUtils.isEmpty(itp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");
                                                            }
                                                            else if (!TextUtils.isEmpty(ss_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");
                                                            }
                                                            else if (!TextUtils.isEmpty(cp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");
                                                            }
                                                            else if (!TextUtils.isEmpty(es_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");
                                                            }
                                                            else if (!TextUtils.isEmpty(lo_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");
                                                            }
                                                            else if (!TextUtils.isEmpty(wmp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");
                                                            }
                                                            else if (!TextUtils.isEmpty(iac_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");
                                                            }
                                                            break;
                                                        case "gmkt":
                                                            if (!TextUtils.isEmpty(itp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");
                                                            }
                                                            else if (!TextUtils.isEmpty(ss_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");
                                                            }
                                                            else if (!TextUtils.isEmpty(cp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");
                                                            }
                                                            else if (!TextUtils.isEmpty(es_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");
                                                            }
                                                            else if (!TextUtils.isEmpty(lo_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");
                                                            }
                                                            else if (!TextUtils.isEmpty(wmp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");
                                                            }
                                                            else if (!TextUtils.isEmpty(iac_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");
                                                            }
                                                            else if (!TextUtils.isEmpty(gmkt_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");
                                                            }
                                                            break;
                                                        case "itp":
                                                            if (!TextUtils.isEmpty(ss_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "ss");
                                                            }
                                                            else if (!TextUtils.isEmpty(cp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "cp");
                                                            }
                                                            else if (!TextUtils.isEmpty(es_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "es");
                                                            }
                                                            else if (!TextUtils.isEmpty(lo_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "lo");
                                                            }
                                                            else if (!TextUtils.isEmpty(wmp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "wmp");
                                                            }
                                                            else if (!TextUtils.isEmpty(iac_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "iac");
                                                            }
                                                            else if (!TextUtils.isEmpty(gmkt_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "gmkt");
                                                            }
                                                            else if (!TextUtils.isEmpty(itp_tmpNo))
                                                            {
                                                                sendSpeedgo(_constants.selected_myboxs.get(send_count), "itp");
                                                            }
                                                            break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    catch (Exception ex)
                                    {
                                        // Any exception from the view work, the write-back or the
                                        // start of the next request is only logged here, and the
                                        // chain ends.
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                    catch (Exception e)
                    {
                        // This catches JSON errors and other problems raised on the OkHttp thread.
                        // They are logged, and since the next request is started only inside the
                        // posted runnables, the chain ends.
                        e.printStackTrace();

                        Constants.debug("====================" + e.getMessage());
                    }
                }
            });
        }
        catch (Exception e)
        {
            // This catches problems raised while building the request, such as a null product id
            // or an unrecognised type. Nothing has been sent when it runs.
            e.printStackTrace();

            Constants.debug("-------------------" + e.getMessage());
        }
    }
}

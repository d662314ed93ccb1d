/*
 * Collects delivery and return settings for one market on a single screen. Which cards are shown
 * depends on the market code in the fragment arguments, and each visible picker is filled from a
 * server lookup. onViewCreated reads market and store, wires the spinners so a pick copies an id
 * into a public string field, restores saved values from the host activity's templateBean, and
 * then starts only the lookups that market uses. Each lookup reads a JSON object whose keys become
 * ids and whose values become labels, stores them in a SimpleBean list, and on the UI thread sets
 * the adapter and reselects the saved id. Spinner listeners index into those same lists, so a pick
 * only changes a field once the matching list has been loaded.
 */
package com.meldanor.speedgo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.TemplateStepActivity;
import com.meldanor.speedgo.activities.WebViewActivity;
import com.meldanor.speedgo.base.bean.UserTypeBean;
import com.meldanor.speedgo.bean.SimpleBean;
import com.meldanor.speedgo.bean.TemplateBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.listener.OnItemSelectedListenerWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Holds both the views and the selected ids; the lookup methods and the spinner listeners share
 * the SimpleBean lists and string fields below, so a list's order must stay the same as its
 * spinner's adapter order for positions to map to ids.
 */
public class Step3Fragment extends AppFragment implements View.OnClickListener {

    /**
     * Shared helper used for the server token, debug logging, toasts and error-response handling
     * in every lookup.
     */
    private Constants _constants = Constants.getInstance();
    public EditText edit_text_shopName;
    public EditText edit_text_buyerMsg;
    public AppCompatSpinner spinner_OutBound;
    public AppCompatSpinner spinner_Shipping;
    public AppCompatSpinner spinner_returnDeliCompany;
    public AppCompatSpinner spinner_express;
    TextView text_view_help;
    TextView text_view_help2;
    CardView card_view_express;
    public EditText edit_text_outboundShippingTimeDay;
    CardView card_view_outboundShippingTimeDay;
    CardView card_view_OutBound;
    CardView card_view_Shipping;
    public AppCompatSpinner spinner_dlvSendCloseTmpltNo;
    CardView card_view_dlvSendCloseTmpltNo;
    CardView card_view_returnDeliCompany;
    public AppCompatSpinner spinner_dvCstPolNo;
    public AppCompatSpinner spinner_adtnDvCstPolNo;
    public AppCompatSpinner spinner_dvRgsprGrpCd;
    CardView card_view_dvCstPolNo;
    CardView card_view_adtnDvCstPolNo;
    CardView card_view_dvRgsprGrpCd;
    TextView text_view_is_yn_text;
    /**
     * Label template whose "xxx" placeholder is replaced with the user-type name in changeName
     * before it is shown in text_view_is_yn_text.
     */
    String text_1 = "(xxx 상품주문 시) 상품공급사에 전달할 내용";
    CardView card_view_shopNo;
    public AppCompatSpinner spinner_shopNo;

    /**
     * Market code from the fragment arguments; it decides which cards are shown, which lookups run
     * and how the Shipping spinner's picks are stored. Code compares it with equals, so it must
     * not be null.
     */
    String market;
    /**
     * Store value from the arguments, sent as both sstore and estore by getOutBound,
     * getReturnExpress and getShipping, and as estore alone by getCloseList.
     */
    String store;

    /**
     * Set only when the host activity already holds a template. While it is null, each lookup
     * callback defaults its field to the first loaded entry; once set, saved values are kept.
     */
    TemplateBean templateBean;

    CardView card_view_whoutShppcstId;
    public AppCompatSpinner spinner_whoutShppcstId;

    /**
     * Inflates the layout; all view lookups happen later in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_step3, container, false);
    }

    /**
     * Order matters here: views are bound, listeners attached and saved values restored before any
     * lookup starts, so each lookup callback can find the saved id and select it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TemplateStepActivity) getActivity()).image_view_right.setVisibility(View.GONE);

        // getArguments() must hold "market"; a missing market stays null and the equals calls
        // below would throw.
        Bundle ar = getArguments();
        market = ar.getString("market");
        store = ar.getString("store");

        edit_text_shopName = view.findViewById(R.id.edit_text_shopName);
        edit_text_buyerMsg = view.findViewById(R.id.edit_text_buyerMsg);
        spinner_OutBound = view.findViewById(R.id.spinner_OutBound);
        spinner_Shipping = view.findViewById(R.id.spinner_Shipping);
        spinner_returnDeliCompany = view.findViewById(R.id.spinner_returnDeliCompany);
        spinner_express = view.findViewById(R.id.spinner_express);
        edit_text_outboundShippingTimeDay = view.findViewById(R.id.edit_text_outboundShippingTimeDay);
        card_view_outboundShippingTimeDay = view.findViewById(R.id.card_view_outboundShippingTimeDay);
        text_view_help = view.findViewById(R.id.text_view_help);
        card_view_express = view.findViewById(R.id.card_view_express);

        card_view_OutBound = view.findViewById(R.id.card_view_OutBound);
        card_view_Shipping = view.findViewById(R.id.card_view_Shipping);

        spinner_dlvSendCloseTmpltNo = view.findViewById(R.id.spinner_dlvSendCloseTmpltNo);
        card_view_dlvSendCloseTmpltNo = view.findViewById(R.id.card_view_dlvSendCloseTmpltNo);

        card_view_returnDeliCompany = view.findViewById(R.id.card_view_returnDeliCompany);

        spinner_dvCstPolNo = view.findViewById(R.id.spinner_dvCstPolNo);
        spinner_adtnDvCstPolNo = view.findViewById(R.id.spinner_adtnDvCstPolNo);
        spinner_dvRgsprGrpCd = view.findViewById(R.id.spinner_dvRgsprGrpCd);
        card_view_dvCstPolNo = view.findViewById(R.id.card_view_dvCstPolNo);
        card_view_adtnDvCstPolNo = view.findViewById(R.id.card_view_adtnDvCstPolNo);
        card_view_dvRgsprGrpCd = view.findViewById(R.id.card_view_dvRgsprGrpCd);

        spinner_shopNo = view.findViewById(R.id.spinner_shopNo);
        card_view_shopNo = view.findViewById(R.id.card_view_shopNo);

        spinner_whoutShppcstId = view.findViewById(R.id.spinner_whoutShppcstId);
        card_view_whoutShppcstId = view.findViewById(R.id.card_view_whoutShppcstId);


        text_view_help2 = view.findViewById(R.id.text_view_help2);

        text_view_is_yn_text = view.findViewById(R.id.text_view_is_yn_text);

        // Runs after text_view_is_yn_text is bound, since it writes into that view.
        changeName();

        text_view_help.setOnClickListener(this);
        text_view_help2.setOnClickListener(this);

        edit_text_shopName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(edit_text_shopName.getText().toString())) {

                } else {

                }
            }
        });

        // Outbound pick writes the same id into shippingAddress and outboundShippingPlaceCode, so
        // both fields track the spinner together.
        spinner_OutBound.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String word = adapterView.getItemAtPosition(i).toString();
                // Size guard so a selection event arriving before getOutBound has filled outBounds
                // leaves the fields unchanged instead of throwing.
                if (outBounds.size() > i) {
                    shippingAddress = outBounds.get(i).getId();
                    outboundShippingPlaceCode = outBounds.get(i).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        }));

        // Return-side picker; what a pick means depends on market, because its adapter is filled
        // by getShipping for cp, es and lo but by getOutBound for ss, iac, gmkt and itp.
        spinner_Shipping.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String word = adapterView.getItemAtPosition(i).toString();

                // For cp, es and lo the spinner shows the shippings list, so the pick is stored
                // only as returnCenterCode.
                if (market.equals("cp") || market.equals("es") || market.equals("lo")) {
                    if (shippings.size() > i) {
                        returnCenterCode = shippings.get(i).getId();
                    }
                } else if (outBounds.size() > i) {
                    // Other markets show the outBounds list here, so the position indexes
                    // outBounds and becomes returnAddress.
                    returnAddress = outBounds.get(i).getId();

                    // For markets where getShipping is never called, shippings is empty and get(i)
                    // throws; the catch keeps returnCenterCode unchanged and lets the
                    // market-specific assignments below still run.
                    try {
                        returnCenterCode = shippings.get(i).getId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // iac and gmkt store the return center from the outBounds list, overriding any
                    // value set by the try above.
                    if (market.equals("iac") || market.equals("gmkt")) {
                        returnCenterCode = outBounds.get(i).getId();
                    }

                    // itp keeps its shop number in this spinner rather than spinner_shopNo;
                    // getOutBound restores it here for the same market.
                    if (market.equals("itp")) {
                        shopNo = outBounds.get(i).getId();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        }));

        // Courier pick sets deliveryCompany and hdcCd to the same id, matching how getExpress
        // restores and defaults both fields.
        spinner_express.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String word = adapterView.getItemAtPosition(i).toString();

                if (express.size() > i){
                    deliveryCompany = express.get(i).getId();
                    hdcCd = express.get(i).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        }));

        // Return courier pick; returnExpress is loaded only by getReturnExpress, which runs for ss
        // alone.
        spinner_returnDeliCompany.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String word = adapterView.getItemAtPosition(i).toString();
                if (returnExpress.size() > i){
                    returnDeliCompany = returnExpress.get(i).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        }));

        // Close-template pick indexes closeList, loaded by getCloseList for es.
        spinner_dlvSendCloseTmpltNo.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String word = adapterView.getItemAtPosition(i).toString();
                if (closeList.size() > i){
                    dlvSendCloseTmpltNo = closeList.get(i).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        }));

        // Indexes dvCstListSr, which getDvCstListSr fills for lo, iac and gmkt.
        spinner_dvCstPolNo.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String word = adapterView.getItemAtPosition(i).toString();
                if (dvCstListSr.size() > i){
                    dvCstPolNo = dvCstListSr.get(i).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        }));

        // Indexes dvCstAddList, which getDvCstAddList fills for lo only.
        spinner_adtnDvCstPolNo.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String word = adapterView.getItemAtPosition(i).toString();
                if (dvCstAddList.size() > i){
                    adtnDvCstPolNo = dvCstAddList.get(i).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        }));

        // Shop-number pick; spinner_shopNo is always given the outBounds labels, so its position
        // indexes outBounds.
        spinner_shopNo.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String word = adapterView.getItemAtPosition(i).toString();
                if (outBounds.size() > i) {
                    shopNo = outBounds.get(i).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        }));

        // Shares dvCstListSr with spinner_dvCstPolNo, since getDvCstListSr feeds both adapters
        // from the same list.
        spinner_whoutShppcstId.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String word = adapterView.getItemAtPosition(i).toString();
                if (dvCstListSr.size() > i){
                    whoutShppcstId = dvCstListSr.get(i).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        }));

        // Fixed three-label list; its position maps to a code in the listener below, so the order
        // here must match that mapping.
        String[] regions = new String[]{"전국", "전국(일부지역 제외)", "전국(제주도 및 도서지역 제외)"};
        // Default code set before any selection event, so the field has a value even when the
        // spinner never reports one.
        dvRgsprGrpCd = "GN000";
        spinner_dvRgsprGrpCd.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, regions));
        spinner_dvRgsprGrpCd.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String word = adapterView.getItemAtPosition(i).toString();
                // Position-to-code mapping: position 0 gives "GN000", 1 gives "GN101", 2 gives
                // "GN102"; any other position leaves the field as it was.
                if (i == 0){
                    dvRgsprGrpCd = "GN000";
                }
                else if (i == 1){
                    dvRgsprGrpCd = "GN101";
                }
                else if (i == 2){
                    dvRgsprGrpCd = "GN102";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        }));

        // The host is cast to TemplateStepActivity, so this fragment works only inside that
        // activity. Saved values are copied here, before the lookups below start, so their
        // callbacks can reselect them.
        if (((TemplateStepActivity) getContext()).templateBean != null) {
            templateBean = ((TemplateStepActivity) getContext()).templateBean;
            edit_text_shopName.setText(templateBean.getShopName());
            edit_text_buyerMsg.setText(templateBean.getBuyerMsg());
            edit_text_outboundShippingTimeDay.setText(templateBean.getOutboundShippingTimeDay());
            shippingAddress = templateBean.getShippingAddress();
            returnAddress = templateBean.getReturnAddress();
            returnDeliCompany = templateBean.getReturnDeliCompany();
            deliveryCompany = templateBean.getDeliveryCompany();
            hdcCd = templateBean.getHdcCd();
            outboundShippingPlaceCode = templateBean.getOutboundShippingPlaceCode();
            returnCenterCode = templateBean.getReturnCenterCode();
            dlvSendCloseTmpltNo = templateBean.getDlvSendCloseTmpltNo();
            dvCstPolNo = templateBean.getDvCstPolNo();
            adtnDvCstPolNo = templateBean.getAdtnDvCstPolNo();
            dvRgsprGrpCd = templateBean.getDvRgsprGrpCd();
            shopNo = templateBean.getShopNo();
            whoutShppcstId = templateBean.getWhoutShppcstId();


            // Reverse of the listener mapping: a stored code picks its position, and an empty or
            // unknown code leaves the spinner at its default first entry.
            if (!TextUtils.isEmpty(dvRgsprGrpCd)){
                if (dvRgsprGrpCd.equals("GN000")){
                    spinner_dvRgsprGrpCd.setSelection(0);
                }
                else if (dvRgsprGrpCd.equals("GN101")){
                    spinner_dvRgsprGrpCd.setSelection(1);
                }
                else if (dvRgsprGrpCd.equals("GN102")){
                    spinner_dvRgsprGrpCd.setSelection(2);
                }
            }

        }

        // Each branch shows the cards a market uses and starts only the lookups feeding them; a
        // market code with no branch shows no extra cards and loads nothing.
        if (market.equals("ss")) {
            card_view_OutBound.setVisibility(View.VISIBLE);
            card_view_Shipping.setVisibility(View.VISIBLE);
            card_view_express.setVisibility(View.VISIBLE);
            card_view_returnDeliCompany.setVisibility(View.VISIBLE);

            // ss gets three lookups; getOutBound fills both the OutBound and Shipping spinners for
            // this market, so no getShipping call is needed.
            getExpress();
            getOutBound();
            getReturnExpress();
        } else if (market.equals("cp")) {
            card_view_OutBound.setVisibility(View.VISIBLE);
            card_view_Shipping.setVisibility(View.VISIBLE);
            text_view_help.setVisibility(View.VISIBLE);
            card_view_outboundShippingTimeDay.setVisibility(View.VISIBLE);

            // cp loads the return list separately through getShipping and shows the help link that
            // opens the courier-code page.
            getOutBound();
            getShipping();
        } else if (market.equals("es")) {
            card_view_OutBound.setVisibility(View.VISIBLE);
            card_view_Shipping.setVisibility(View.VISIBLE);
            card_view_dlvSendCloseTmpltNo.setVisibility(View.VISIBLE);

            // es adds getCloseList for the close-template card on top of the outbound and return
            // lookups.
            getOutBound();
            getShipping();
            getCloseList();

        } else if (market.equals("lo")) {
            card_view_OutBound.setVisibility(View.VISIBLE);
            card_view_Shipping.setVisibility(View.VISIBLE);
            text_view_help2.setVisibility(View.VISIBLE);
            card_view_express.setVisibility(View.VISIBLE);

            card_view_dvCstPolNo.setVisibility(View.VISIBLE);
            card_view_adtnDvCstPolNo.setVisibility(View.VISIBLE);
            card_view_dvRgsprGrpCd.setVisibility(View.VISIBLE);

            // lo starts five lookups at once; all share one progress dialog, which the first
            // finished callback hides.
            getExpress();
            getOutBound();
            getShipping();

            getDvCstListSr();
            getDvCstAddList();

        } else if (market.equals("wmp")) {
            // wmp shows only the shop-number card; getOutBound fills spinner_shopNo along with the
            // hidden spinners.
            card_view_shopNo.setVisibility(View.VISIBLE);

            getOutBound();
        } else if (market.equals("iac")) {
            // iac and gmkt use the same setup: return center comes from the outbound list, and
            // whoutShppcstId comes from getDvCstListSr.
            card_view_OutBound.setVisibility(View.VISIBLE);
            card_view_Shipping.setVisibility(View.VISIBLE);
            card_view_whoutShppcstId.setVisibility(View.VISIBLE);
            getOutBound();
            getDvCstListSr();
        }else if (market.equals("gmkt")) {
            card_view_OutBound.setVisibility(View.VISIBLE);
            card_view_Shipping.setVisibility(View.VISIBLE);
            card_view_whoutShppcstId.setVisibility(View.VISIBLE);
            getOutBound();
            getDvCstListSr();
        }else if (market.equals("itp")) {
            // itp shows only the Shipping card, filled by getOutBound, where the pick is stored as
            // shopNo.
            card_view_Shipping.setVisibility(View.VISIBLE);
            getOutBound();
        }
    }

    /**
     * Builds the label by replacing the "xxx" placeholder with the name UserTypeBean returns for
     * the current user type.
     */
    void changeName() {
        String text = text_1.replace("xxx", UserTypeBean.getNameForType(getUserType()));
        text_view_is_yn_text.setText(text);
    }

    /**
     * Both help texts open WebViewActivity, passing the page title and address as the "title" and
     * "url" extras.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.text_view_help:
                intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "택배사코드오류 도움말");
                intent.putExtra("url", "https://api.shop-portal.example/cpaddresscode");
                startActivity(intent);
                break;
            case R.id.text_view_help2:
                intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "유의사항");
                intent.putExtra("url", "https://api.shop-portal.example/loWarning");
                startActivity(intent);
                break;
        }
    }

    /**
     * Hides a dialog still showing when the fragment goes away, before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * One dialog shared by every lookup; it is created on first use and reused afterwards.
     */
    CustomProgressDialog progressDialog;

    /**
     * Creates the dialog lazily with a transparent window background and no cancel, then shows it;
     * calling it again while shown just calls show on the same instance.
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
     * Safe to call when no dialog was ever created or it is already hidden, so every callback and
     * onDestroy can call it without checks.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Loads the outbound list, which feeds up to three spinners (OutBound, Shipping for some
     * markets, and shopNo), then restores saved ids and, without a template, defaults the related
     * fields to the first entry.
     */
    private void getOutBound() {
        showProgressDialog();

        // The mode query parameter picks the lookup on the shared endpoint; market and store
        // narrow the result.
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.shop-portal.example/api/v1/getSpeedGo").newBuilder();
        urlBuilder.addQueryParameter("market", market);
        urlBuilder.addQueryParameter("sstore", store);
        urlBuilder.addQueryParameter("estore", store);
        urlBuilder.addQueryParameter("mode", "getOutBound");
        String url = urlBuilder.build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        // enqueue runs the call asynchronously and OkHttp delivers the callbacks on a background
        // thread, which is why all view work below is posted with runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // The dialog is hidden before the activity check, so a detached fragment still
                // clears it.
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                // No activity means the fragment is detached; the error toast is skipped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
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
                        String ret = response.body().string();
                        Constants.debug(ret);
                        // Any body containing the text "errors" is handed to errorResponse, and
                        // the return comes before clear(), so an earlier list stays loaded.
                        if (ret.contains("errors")) {
                            _constants.errorResponse(getContext(), ret);
                            return;
                        }
                        // The body must be a JSON object; a non-object body throws and is caught
                        // by the outer catch, leaving outBounds unchanged.
                        JSONObject jsonObject = new JSONObject(ret);

                        // Cleared before refilling so a repeated call replaces the entries instead
                        // of appending to them.
                        outBounds.clear();
                        // Counts the keys so the label array below can be sized; after the loop it
                        // equals outBounds.size().
                        int sele = 0;
                        Iterator<String> keysItr = jsonObject.keys();
                        while (keysItr.hasNext()) {
                            sele++;
                            String key = keysItr.next();

                            SimpleBean simpleBean = new SimpleBean();
                            simpleBean.setId(key);
                            simpleBean.setContent(jsonObject.getString(key));

                            outBounds.add(simpleBean);
                        }

                        // Labels are placed at each bean's list index, so spinner position i shows
                        // outBounds.get(i). For example, keys "A" and "B" with labels "North" and
                        // "South" give list {"North", "South"}, and picking position 1 stores "B".
                        final String[] list = new String[sele];
                        for (SimpleBean simpleBean : outBounds) {
                            list[outBounds.indexOf(simpleBean)] = simpleBean.getContent();
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    spinner_OutBound.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, list));
                                    // For these four markets the Shipping spinner shows the
                                    // outbound list; for cp, es and lo getShipping sets its
                                    // adapter instead.
                                    if (market.equals("ss") || market.equals("iac") || market.equals("gmkt") || market.equals("itp")){
                                        spinner_Shipping.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, list));
                                    }

                                    // spinner_shopNo always gets the outbound labels, whether or
                                    // not its card is visible for this market.
                                    spinner_shopNo.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, list));

                                    // Looks up the saved outbound id and selects its position;
                                    // with no match the spinner stays on its default entry.
                                    if (!TextUtils.isEmpty(shippingAddress)) {
                                        for (int i = 0; i < outBounds.size(); i++) {
                                            if (outBounds.get(i).getId().equals(shippingAddress)) {
                                                spinner_OutBound.setSelection(i);
                                                break;
                                            }
                                        }
                                    }
                                    // Only ss restores returnAddress into the Shipping spinner;
                                    // other markets restore that spinner from shopNo or
                                    // returnCenterCode below.
                                    if (market.equals("ss")) {
                                        if (!TextUtils.isEmpty(returnAddress)) {
                                            for (int i = 0; i < outBounds.size(); i++) {
                                                if (outBounds.get(i).getId().equals(returnAddress)) {
                                                    spinner_Shipping.setSelection(i);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // Restores spinner_OutBound a second time from
                                    // outboundShippingPlaceCode; when it differs from
                                    // shippingAddress, this later selection wins.
                                    if (!TextUtils.isEmpty(outboundShippingPlaceCode)) {
                                        for (int i = 0; i < outBounds.size(); i++) {
                                            if (outBounds.get(i).getId().equals(outboundShippingPlaceCode)) {
                                                spinner_OutBound.setSelection(i);
                                                break;
                                            }
                                        }
                                    }
                                    // itp restores shopNo into the Shipping spinner, matching its
                                    // listener; every other market restores it into
                                    // spinner_shopNo.
                                    if (!TextUtils.isEmpty(shopNo)) {
                                        if (market.equals("itp")){
                                            for (int i = 0; i < outBounds.size(); i++) {
                                                if (outBounds.get(i).getId().equals(shopNo)) {
                                                    spinner_Shipping.setSelection(i);
                                                    break;
                                                }
                                            }
                                        }else {
                                            for (int i = 0; i < outBounds.size(); i++) {
                                                if (outBounds.get(i).getId().equals(shopNo)) {
                                                    spinner_shopNo.setSelection(i);
                                                    break;
                                                }
                                            }
                                        }

                                    }
                                    // Only iac and gmkt keep returnCenterCode as an outbound id,
                                    // so only they restore it here; cp, es and lo restore it in
                                    // getShipping.
                                    if (!TextUtils.isEmpty(returnCenterCode)) {
                                        if (market.equals("iac") || market.equals("gmkt")) {
                                            for (int i = 0; i < outBounds.size(); i++) {
                                                if (outBounds.get(i).getId().equals(returnCenterCode)) {
                                                    spinner_Shipping.setSelection(i);
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    // Without a template the fields take the first entry's id. If
                                    // outBounds is empty, get(0) throws, the catch below swallows
                                    // it, and the fields keep their previous values.
                                    if (templateBean == null) {
                                        shippingAddress = outBounds.get(0).getId();
                                        if (market.equals("ss")) {
                                            returnAddress = outBounds.get(0).getId();
                                        }
                                        outboundShippingPlaceCode = outBounds.get(0).getId();
                                        shopNo = outBounds.get(0).getId();
                                        if (market.equals("iac") || market.equals("gmkt")) {
                                            returnCenterCode = outBounds.get(0).getId();
                                        }


                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else {
                        // A non-success status closes the body; no list is updated and no message
                        // is shown.
                        response.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the return-courier list for spinner_returnDeliCompany, following the same fetch,
     * parse, fill and restore steps as getOutBound.
     */
    private void getReturnExpress() {
        showProgressDialog();

        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.shop-portal.example/api/v1/getSpeedGo").newBuilder();
        urlBuilder.addQueryParameter("market", market);
        urlBuilder.addQueryParameter("sstore", store);
        urlBuilder.addQueryParameter("estore", store);
        urlBuilder.addQueryParameter("mode", "getReturnExpress");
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
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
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
                        String ret = response.body().string();
                        Constants.debug(ret);
                        if (ret.contains("errors")) {
                            _constants.errorResponse(getContext(), ret);
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(ret);

                        // Cleared before refill; the spinner listener indexes this list, so it
                        // must match the adapter order.
                        returnExpress.clear();
                        int sele = 0;
                        Iterator<String> keysItr = jsonObject.keys();
                        while (keysItr.hasNext()) {
                            sele++;
                            String key = keysItr.next();

                            SimpleBean simpleBean = new SimpleBean();
                            simpleBean.setId(key);
                            simpleBean.setContent(jsonObject.getString(key));

                            returnExpress.add(simpleBean);
                        }

                        final String[] list = new String[sele];
                        for (SimpleBean simpleBean : returnExpress) {
                            list[returnExpress.indexOf(simpleBean)] = simpleBean.getContent();
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    spinner_returnDeliCompany.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, list));

                                    // Selects the saved return courier when its id is in the list;
                                    // otherwise the spinner keeps its default position.
                                    if (!TextUtils.isEmpty(returnDeliCompany)) {
                                        for (int i = 0; i < returnExpress.size(); i++) {
                                            if (returnExpress.get(i).getId().equals(returnDeliCompany)) {
                                                spinner_returnDeliCompany.setSelection(i);
                                                break;
                                            }
                                        }
                                    }


                                    // Defaults to the first courier only when there is no
                                    // template; an empty list throws at get(0) and the catch
                                    // leaves the field unchanged.
                                    if (templateBean == null) {
                                        returnDeliCompany = returnExpress.get(0).getId();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else {
                        response.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lookup results, each kept in the same order as its spinner's labels; listeners map a spinner
     * position to an id through these lists.
     */
    ArrayList<SimpleBean> express = new ArrayList<>();
    ArrayList<SimpleBean> outBounds = new ArrayList<>();
    ArrayList<SimpleBean> shippings = new ArrayList<>();
    ArrayList<SimpleBean> returnExpress = new ArrayList<>();
    ArrayList<SimpleBean> closeList = new ArrayList<>();
    ArrayList<SimpleBean> dvCstListSr = new ArrayList<>();
    ArrayList<SimpleBean> dvCstAddList = new ArrayList<>();
    /**
     * Chosen ids, public so other classes can read them. They start empty, are overwritten from
     * templateBean when one exists, then change through spinner picks and the first-entry
     * defaults.
     */
    public String shippingAddress = "";
    public String returnAddress = "";
    public String returnDeliCompany = "";
    public String deliveryCompany = "";
    public String outboundShippingPlaceCode = "";
    public String returnCenterCode = "";
    public String dlvSendCloseTmpltNo = "";
    public String dvCstPolNo = "";
    public String adtnDvCstPolNo = "";
    public String dvRgsprGrpCd = "";
    public String hdcCd = "";
    public String shopNo = "";
    public String whoutShppcstId = "";

    /**
     * Loads the return-center list for cp, es and lo into spinner_Shipping and restores
     * returnCenterCode from it.
     */
    private void getShipping() {
        showProgressDialog();

        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.shop-portal.example/api/v1/getSpeedGo").newBuilder();
        urlBuilder.addQueryParameter("market", market);
        urlBuilder.addQueryParameter("sstore", store);
        urlBuilder.addQueryParameter("estore", store);
        urlBuilder.addQueryParameter("mode", "getShipping");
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
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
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
                        String ret = response.body().string();
                        Constants.debug(ret);
                        if (ret.contains("errors")) {
                            _constants.errorResponse(getContext(), ret);
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(ret);

                        shippings.clear();
                        int sele = 0;
                        Iterator<String> keysItr = jsonObject.keys();
                        while (keysItr.hasNext()) {
                            sele++;
                            String key = keysItr.next();

                            SimpleBean simpleBean = new SimpleBean();
                            simpleBean.setId(key);
                            simpleBean.setContent(jsonObject.getString(key));

                            shippings.add(simpleBean);
                        }

                        final String[] list = new String[sele];
                        for (SimpleBean simpleBean : shippings) {
                            list[shippings.indexOf(simpleBean)] = simpleBean.getContent();
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    spinner_Shipping.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, list));

                                    // Restores the saved return center; for these markets
                                    // returnCenterCode holds an id from this list, not from
                                    // outBounds.
                                    if (!TextUtils.isEmpty(returnCenterCode)) {
                                        for (int i = 0; i < shippings.size(); i++) {
                                            if (shippings.get(i).getId().equals(returnCenterCode)) {
                                                spinner_Shipping.setSelection(i);
                                                break;
                                            }
                                        }
                                    }


                                    // Without a template the first return center becomes the
                                    // default; an empty list throws at get(0) and is caught,
                                    // leaving the field unchanged.
                                    if (templateBean == null) {
                                        returnCenterCode = shippings.get(0).getId();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else {
                        response.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the courier list for spinner_express from its own endpoint, keyed only by market, and
     * keeps deliveryCompany and hdcCd in step.
     */
    private void getExpress() {
        showProgressDialog();

        // Unlike the other lookups, this call sends no mode or store parameter.
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.shop-portal.example/api/v1/getExpress").newBuilder();
        urlBuilder.addQueryParameter("market", market);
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
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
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
                        String ret = response.body().string();
                        Constants.debug(ret);
                        if (ret.contains("errors")) {
                            _constants.errorResponse(getContext(), ret);
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(ret);

                        express.clear();
                        int sele = 0;
                        Iterator<String> keysItr = jsonObject.keys();
                        while (keysItr.hasNext()) {
                            sele++;
                            String key = keysItr.next();

                            SimpleBean simpleBean = new SimpleBean();
                            simpleBean.setId(key);
                            simpleBean.setContent(jsonObject.getString(key));

                            express.add(simpleBean);
                        }

                        final String[] list = new String[sele];
                        for (SimpleBean simpleBean : express) {
                            list[express.indexOf(simpleBean)] = simpleBean.getContent();
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    spinner_express.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, list));

                                    // Restores from deliveryCompany first, then from hdcCd; when
                                    // both are set and differ, the hdcCd match is the one left
                                    // selected.
                                    if (!TextUtils.isEmpty(deliveryCompany)) {
                                        for (int i = 0; i < express.size(); i++) {
                                            if (express.get(i).getId().equals(deliveryCompany)) {
                                                spinner_express.setSelection(i);
                                                break;
                                            }
                                        }
                                    }

                                    if (!TextUtils.isEmpty(hdcCd)) {
                                        for (int i = 0; i < express.size(); i++) {
                                            if (express.get(i).getId().equals(hdcCd)) {
                                                spinner_express.setSelection(i);
                                                break;
                                            }
                                        }
                                    }


                                    // Both fields default to the same first courier id, the same
                                    // pairing the spinner listener keeps.
                                    if (templateBean == null) {
                                        deliveryCompany = express.get(0).getId();
                                        hdcCd = express.get(0).getId();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else {
                        response.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the close-template list for es into spinner_dlvSendCloseTmpltNo and restores
     * dlvSendCloseTmpltNo.
     */
    private void getCloseList() {
        showProgressDialog();

        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.shop-portal.example/api/v1/getSpeedGo").newBuilder();
        urlBuilder.addQueryParameter("market", market);
        // Only estore is sent for this lookup, not sstore.
        urlBuilder.addQueryParameter("estore", store);
        urlBuilder.addQueryParameter("mode", "getCloseList");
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
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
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
                        String ret = response.body().string();
                        Constants.debug(ret);
                        if (ret.contains("errors")) {
                            _constants.errorResponse(getContext(), ret);
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(ret);

                        closeList.clear();
                        int sele = 0;
                        Iterator<String> keysItr = jsonObject.keys();
                        while (keysItr.hasNext()) {
                            sele++;
                            String key = keysItr.next();

                            SimpleBean simpleBean = new SimpleBean();
                            simpleBean.setId(key);
                            simpleBean.setContent(jsonObject.getString(key));

                            closeList.add(simpleBean);
                        }

                        final String[] list = new String[sele];
                        for (SimpleBean simpleBean : closeList) {
                            list[closeList.indexOf(simpleBean)] = simpleBean.getContent();
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    spinner_dlvSendCloseTmpltNo.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, list));

                                    // Tracks whether the saved id matched an entry; unlike the
                                    // other lookups, a miss resets the field even when a template
                                    // exists.
                                    boolean found = false;

                                    if (!TextUtils.isEmpty(dlvSendCloseTmpltNo)) {
                                        for (int i = 0; i < closeList.size(); i++) {
                                            if (closeList.get(i).getId().equals(dlvSendCloseTmpltNo)) {
                                                spinner_dlvSendCloseTmpltNo.setSelection(i);
                                                found = true;
                                                break;
                                            }
                                        }
                                    }


                                    // Fall back to the first entry when the saved value is not in the list
                                    if (templateBean == null || found == false) {
                                        dlvSendCloseTmpltNo = closeList.get(0).getId();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else {
                        response.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads one list for two spinners, spinner_dvCstPolNo for lo and spinner_whoutShppcstId for
     * iac and gmkt, and restores both fields from it.
     */
    private void getDvCstListSr() {
        showProgressDialog();

        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.shop-portal.example/api/v1/getSpeedGo").newBuilder();
        urlBuilder.addQueryParameter("market", market);
        // Sends only market and mode; no store value is passed for this lookup.
        urlBuilder.addQueryParameter("mode", "getDvCstListSr");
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
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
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
                        String ret = response.body().string();
                        Constants.debug(ret);
                        if (ret.contains("errors")) {
                            _constants.errorResponse(getContext(), ret);
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(ret);

                        dvCstListSr.clear();
                        int sele = 0;
                        Iterator<String> keysItr = jsonObject.keys();
                        while (keysItr.hasNext()) {
                            sele++;
                            String key = keysItr.next();

                            SimpleBean simpleBean = new SimpleBean();
                            simpleBean.setId(key);
                            simpleBean.setContent(jsonObject.getString(key));

                            dvCstListSr.add(simpleBean);
                        }

                        final String[] list = new String[sele];
                        for (SimpleBean simpleBean : dvCstListSr) {
                            list[dvCstListSr.indexOf(simpleBean)] = simpleBean.getContent();
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Both adapters get the same labels, so a position in either
                                    // spinner maps to the same dvCstListSr entry.
                                    spinner_dvCstPolNo.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, list));
                                    spinner_whoutShppcstId.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, list));

                                    if (!TextUtils.isEmpty(dvCstPolNo)) {
                                        for (int i = 0; i < dvCstListSr.size(); i++) {
                                            if (dvCstListSr.get(i).getId().equals(dvCstPolNo)) {
                                                spinner_dvCstPolNo.setSelection(i);
                                                break;
                                            }
                                        }
                                    }

                                    if (!TextUtils.isEmpty(whoutShppcstId)){
                                        for (int i = 0; i < dvCstListSr.size(); i++) {
                                            if (dvCstListSr.get(i).getId().equals(whoutShppcstId)) {
                                                spinner_whoutShppcstId.setSelection(i);
                                                break;
                                            }
                                        }
                                    }

                                    // Both fields default to the first entry's id when there is no
                                    // template; an empty list throws at get(0) and the catch
                                    // leaves them unchanged.
                                    if (templateBean == null) {
                                        dvCstPolNo = dvCstListSr.get(0).getId();
                                        whoutShppcstId = dvCstListSr.get(0).getId();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else {
                        response.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the additional-cost list for lo into spinner_adtnDvCstPolNo and restores
     * adtnDvCstPolNo.
     */
    private void getDvCstAddList() {
        showProgressDialog();

        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.shop-portal.example/api/v1/getSpeedGo").newBuilder();
        urlBuilder.addQueryParameter("market", market);
        urlBuilder.addQueryParameter("mode", "getDvCstAddList");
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
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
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
                        String ret = response.body().string();
                        Constants.debug(ret);
                        if (ret.contains("errors")) {
                            _constants.errorResponse(getContext(), ret);
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(ret);

                        dvCstAddList.clear();
                        int sele = 0;
                        Iterator<String> keysItr = jsonObject.keys();
                        while (keysItr.hasNext()) {
                            sele++;
                            String key = keysItr.next();

                            SimpleBean simpleBean = new SimpleBean();
                            simpleBean.setId(key);
                            simpleBean.setContent(jsonObject.getString(key));

                            dvCstAddList.add(simpleBean);
                        }

                        final String[] list = new String[sele];
                        for (SimpleBean simpleBean : dvCstAddList) {
                            list[dvCstAddList.indexOf(simpleBean)] = simpleBean.getContent();
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Adapter order matches dvCstAddList, which the spinner
                                    // listener indexes by position.
                                    spinner_adtnDvCstPolNo.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, list));

                                    if (!TextUtils.isEmpty(adtnDvCstPolNo)) {
                                        for (int i = 0; i < dvCstAddList.size(); i++) {
                                            if (dvCstAddList.get(i).getId().equals(adtnDvCstPolNo)) {
                                                spinner_adtnDvCstPolNo.setSelection(i);
                                                break;
                                            }
                                        }
                                    }

                                    // Defaults to the first entry only without a template; an
                                    // empty list throws at get(0), which the catch swallows,
                                    // leaving adtnDvCstPolNo unchanged.
                                    if (templateBean == null) {
                                        adtnDvCstPolNo = dvCstAddList.get(0).getId();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else {
                        response.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}

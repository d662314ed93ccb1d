/*
 * Presents per-market connection settings in one scrolling form, keeps them in sync with a remote
 * config service, and lets the user test individual credentials. onViewCreated binds every widget,
 * wires each switch to show or hide its market's panel, and then calls getData, which fills the
 * form from the getConfig response. The save button runs setConfig, which reads the form back into
 * a flat key map whose keys mirror the ones getData reads. Each check button sends one market's
 * credentials through getMarketConnect and prints the outcome beside the button. Every network
 * call pairs showLoading with a hideLoading in each of its callbacks.
 */
package com.meldanor.speedgo.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.ItpApiKeyActivity;
import com.meldanor.speedgo.activities.WebViewActivity;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.LogUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds every widget as a package-private field bound in onViewCreated, so each is null until then
 * and any method touching them must run after the view exists. The fragment is also the click
 * listener for the checkboxes, the save and home texts and both API key texts, and onClick
 * dispatches on the view id.
 */
@SuppressWarnings("all")
public class MarketIdFragment extends AppFragment implements
        View.OnClickListener {

    /**
     * Shared singleton, used here only for the toast shown when save is pressed with no store row
     * selected.
     */
    private Constants _constants = Constants.getInstance();

    /**
     * Save and home actions; both are handled in onClick.
     */
    TextView text_view_save;
    TextView text_view_home;

    /**
     * text_view_api_key opens the guide page in WebViewActivity; text_view_itp_api_key starts
     * setInterparkApiKey.
     */
    TextView text_view_api_key;
    TextView text_view_itp_api_key;

    /**
     * Pull-to-refresh container. Pulling reloads the config via getData, and the overridden
     * hideLoading stops its spinner afterwards.
     */
    SwipeRefreshLayout swipe_refresh_layout;

    /**
     * dmm_id is display-only and comes from getData; dmm_key is editable, and it is the only one
     * of the two that setConfig sends back.
     */
    TextView text_view_dmm_id;
    EditText edit_text_dmm_key;

    /**
     * One switch per market, each sent as "1" or "0" and each toggling its own ll_ panel. The JSON
     * keys differ from the widget names: switch_ssg maps to sgSwitch, switch_ld to loSwitch,
     * switch_wm to wmpSwitch, switch_os to iacSwitch and switch_gm to gmktSwitch.
     */
    SwitchCompat switch_ss;
    SwitchCompat switch_cp;
    SwitchCompat switch_es;
    SwitchCompat switch_ssg;
    SwitchCompat switch_ld;
    SwitchCompat switch_wm;
    SwitchCompat switch_os;
    SwitchCompat switch_gm;
    SwitchCompat switch_itp;

    /**
     * Selectors for the five ss credential rows. onClick keeps them mutually exclusive, and the
     * checked one becomes ssIDChk as "0", "2", "3", "4" or "5".
     */
    CheckBox checkbox1;
    CheckBox checkbox2;
    CheckBox checkbox3;
    CheckBox checkbox4;
    CheckBox checkbox5;

    /**
     * First ss row; the unsuffixed JSON keys ssShopID, apiSellerId, sstoreID, CLIENT_ID and
     * SECRET_KEY map to these fields.
     */
    EditText edit_text_ssShopID;
    EditText edit_text_apiSellerId;
    EditText edit_text_sstoreID;
    EditText edit_text_client_id;
    EditText edit_text_secrte_key;

    /**
     * Rows two to five repeat the first row with the row number appended to each field and JSON
     * key, e.g. edit_text_ssShopID2 holds ssShopID2.
     */
    EditText edit_text_ssShopID2;
    EditText edit_text_apiSellerId2;
    EditText edit_text_sstoreID2;
    EditText edit_text_client_id2;
    EditText edit_text_secrte_key2;

    EditText edit_text_ssShopID3;
    EditText edit_text_apiSellerId3;
    EditText edit_text_sstoreID3;
    EditText edit_text_client_id3;
    EditText edit_text_secrte_key3;

    EditText edit_text_ssShopID4;
    EditText edit_text_apiSellerId4;
    EditText edit_text_sstoreID4;
    EditText edit_text_client_id4;
    EditText edit_text_secrte_key4;

    EditText edit_text_ssShopID5;
    EditText edit_text_apiSellerId5;
    EditText edit_text_sstoreID5;
    EditText edit_text_client_id5;
    EditText edit_text_secrte_key5;

    /**
     * cp credentials. setConfig saves all four, and getMarketConnectForCP tests them together.
     */
    EditText edit_text_cpVendorId;
    EditText edit_text_cpAccessKey;
    EditText edit_text_cpSecretKey;
    EditText edit_text_cpVendorUserId;

    /**
     * First es row: user id, key and a domestic/global choice that setConfig encodes as esType "G"
     * or "H".
     */
    EditText edit_text_esUserId;
    EditText edit_text_esApiKey;
    RadioButton radio_button_domestic;
    RadioButton radio_button_global;


    /**
     * es rows two to four follow the same pattern, with a numeric suffix on both fields and keys.
     */
    EditText edit_text_esUserId2;
    EditText edit_text_esApiKey2;
    RadioButton radio_button_domestic2;
    RadioButton radio_button_global2;

    EditText edit_text_esUserId3;
    EditText edit_text_esApiKey3;
    RadioButton radio_button_domestic3;
    RadioButton radio_button_global3;

    EditText edit_text_esUserId4;
    EditText edit_text_esApiKey4;
    RadioButton radio_button_domestic4;
    RadioButton radio_button_global4;

    /**
     * sg pair, read from the "sg" object in getData and sent back under the same keys by
     * setConfig.
     */
    EditText edit_text_sgSellerId;
    EditText edit_text_sgAdminAppKey;

    /**
     * lo pair; also the two arguments getMarketConnectForLO tests.
     */
    EditText edit_text_loTrNo;
    EditText edit_text_loAdminAppKey;

    /**
     * wmp pair; its keys keep their underscore spelling in every request.
     */
    EditText edit_text_wmp_partner_id;
    EditText edit_text_wmp_partner_key;

    /**
     * Single id fields that are tested alone through getMarketConnectForIAC and
     * getMarketConnectForGMKT.
     */
    EditText edit_text_auctionId;

    EditText edit_text_gmarketId;

    /**
     * itp ids, sent by setConfig, getMarketConnectForITP and setInterparkApiKey.
     */
    EditText edit_text_interparkId;
    EditText edit_text_interparkSupplyId;

    /**
     * The last interparkTokens string read in getData, forwarded unchanged to ItpApiKeyActivity.
     * It stays empty until a getConfig response has been parsed up to the itp object.
     */
    String interparkTokens = "";

    /**
     * Collapsible market panels. Each one's visibility is driven by its matching switch listener,
     * and ll_es is also hidden once in onViewCreated.
     */
    LinearLayout ll_itp;
    LinearLayout ll_partnet;
    LinearLayout ll_ss;
    LinearLayout ll_cp;
    LinearLayout ll_es;
    LinearLayout ll_ssg;
    LinearLayout ll_ld;
    LinearLayout ll_wm;
    LinearLayout ll_os;
    LinearLayout ll_gm;

    /**
     * es row selectors, kept mutually exclusive by onClick and encoded as esIDChk.
     */
    CheckBox es_checkbox1;
    CheckBox es_checkbox2;
    CheckBox es_checkbox3;
    CheckBox es_checkbox4;

    /**
     * Groups around each es row's domestic/global buttons. getData clears them before applying
     * esType, so a choice from an earlier load does not linger.
     */
    RadioGroup radio_group_es;
    RadioGroup radio_group_es2;
    RadioGroup radio_group_es3;
    RadioGroup radio_group_es4;

    /**
     * API cards that the role UI hooks below show or hide.
     */
    CardView card_view_api;
    CardView card_view_api_msg;
    /**
     * Check buttons. Each one shares its parent with a result view tagged "res_view", which
     * getResView finds.
     */
    TextView text_view_ss_checkbtn;
    TextView text_view_ss_checkbtn2;
    TextView text_view_ss_checkbtn3;
    TextView text_view_ss_checkbtn4;
    TextView text_view_ss_checkbtn5;
    TextView text_view_cp_checkbtn;
    TextView text_view_es_checkbtn;
    TextView text_view_es_checkbtn2;
    TextView text_view_es_checkbtn3;
    TextView text_view_es_checkbtn4;
    TextView text_view_lo_checkbtn;
    TextView text_view_iac_checkbtn;
    TextView text_view_wmp_checkbtn;
    TextView text_view_gmkt_checkbtn;
    TextView text_view_itp_checkbtn;

    /**
     * Inflates with attachToRoot false because the fragment framework adds the returned view to
     * the container itself.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_market_id, container, false);
    }

    /**
     * Every findViewById must finish before the getData call at the end, because its callback
     * writes into these fields.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipe_refresh_layout = view.findViewById(R.id.swipe_refresh_layout);
        text_view_dmm_id = view.findViewById(R.id.text_view_dmm_id);
        edit_text_dmm_key = view.findViewById(R.id.edit_text_dmm_key);
        edit_text_ssShopID = view.findViewById(R.id.edit_text_ssShopID);
        edit_text_apiSellerId = view.findViewById(R.id.edit_text_apiSellerId);
        edit_text_sstoreID = view.findViewById(R.id.edit_text_sstoreID);
        edit_text_client_id = view.findViewById(R.id.edit_text_client_id);
        edit_text_secrte_key = view.findViewById(R.id.edit_text_secrte_key);

        edit_text_ssShopID2 = view.findViewById(R.id.edit_text_ssShopID2);
        edit_text_apiSellerId2 = view.findViewById(R.id.edit_text_apiSellerId2);
        edit_text_sstoreID2 = view.findViewById(R.id.edit_text_sstoreID2);
        edit_text_client_id2 = view.findViewById(R.id.edit_text_client_id2);
        edit_text_secrte_key2 = view.findViewById(R.id.edit_text_secrte_key2);

        edit_text_ssShopID3 = view.findViewById(R.id.edit_text_ssShopID3);
        edit_text_apiSellerId3 = view.findViewById(R.id.edit_text_apiSellerId3);
        edit_text_sstoreID3 = view.findViewById(R.id.edit_text_sstoreID3);
        edit_text_client_id3 = view.findViewById(R.id.edit_text_client_id3);
        edit_text_secrte_key3 = view.findViewById(R.id.edit_text_secrte_key3);

        edit_text_ssShopID4 = view.findViewById(R.id.edit_text_ssShopID4);
        edit_text_apiSellerId4 = view.findViewById(R.id.edit_text_apiSellerId4);
        edit_text_sstoreID4 = view.findViewById(R.id.edit_text_sstoreID4);
        edit_text_client_id4 = view.findViewById(R.id.edit_text_client_id4);
        edit_text_secrte_key4 = view.findViewById(R.id.edit_text_secrte_key4);

        edit_text_ssShopID5 = view.findViewById(R.id.edit_text_ssShopID5);
        edit_text_apiSellerId5 = view.findViewById(R.id.edit_text_apiSellerId5);
        edit_text_sstoreID5 = view.findViewById(R.id.edit_text_sstoreID5);
        edit_text_client_id5 = view.findViewById(R.id.edit_text_client_id5);
        edit_text_secrte_key5 = view.findViewById(R.id.edit_text_secrte_key5);

        switch_ss = view.findViewById(R.id.switch_ss);
        switch_cp = view.findViewById(R.id.switch_cp);
        switch_es = view.findViewById(R.id.switch_es);
        switch_ssg = view.findViewById(R.id.switch_ssg);
        switch_ld = view.findViewById(R.id.switch_ld);
        switch_wm = view.findViewById(R.id.switch_wm);
        switch_os = view.findViewById(R.id.switch_os);
        switch_gm = view.findViewById(R.id.switch_gm);

        checkbox1 = view.findViewById(R.id.checkbox1);
        checkbox2 = view.findViewById(R.id.checkbox2);
        checkbox3 = view.findViewById(R.id.checkbox3);
        checkbox4 = view.findViewById(R.id.checkbox4);
        checkbox5 = view.findViewById(R.id.checkbox5);

        ll_ss = view.findViewById(R.id.ll_ss);
        ll_cp = view.findViewById(R.id.ll_cp);
        ll_es = view.findViewById(R.id.ll_es);
        ll_ssg = view.findViewById(R.id.ll_ssg);
        ll_ld = view.findViewById(R.id.ll_ld);
        ll_wm = view.findViewById(R.id.ll_wm);
        ll_os = view.findViewById(R.id.ll_os);
        ll_gm = view.findViewById(R.id.ll_gm);

        text_view_save = view.findViewById(R.id.text_view_save);
        text_view_home = view.findViewById(R.id.text_view_home);

        edit_text_cpVendorId = view.findViewById(R.id.edit_text_cpVendorId);
        edit_text_cpAccessKey = view.findViewById(R.id.edit_text_cpAccessKey);
        edit_text_cpSecretKey = view.findViewById(R.id.edit_text_cpSecretKey);
        edit_text_cpVendorUserId = view.findViewById(R.id.edit_text_cpVendorUserId);

        edit_text_sgSellerId = view.findViewById(R.id.edit_text_sgSellerId);
        edit_text_sgAdminAppKey = view.findViewById(R.id.edit_text_sgAdminAppKey);

        edit_text_loTrNo = view.findViewById(R.id.edit_text_loTrNo);
        edit_text_loAdminAppKey = view.findViewById(R.id.edit_text_loAdminAppKey);

        edit_text_wmp_partner_id = view.findViewById(R.id.edit_text_wmp_partner_id);
        edit_text_wmp_partner_key = view.findViewById(R.id.edit_text_wmp_partner_key);

        edit_text_auctionId = view.findViewById(R.id.edit_text_auctionId);

        edit_text_gmarketId = view.findViewById(R.id.edit_text_gmarketId);

        text_view_api_key = view.findViewById(R.id.text_view_api_key);

        ll_partnet = view.findViewById(R.id.ll_partnet);

        edit_text_interparkId = view.findViewById(R.id.edit_text_interparkId);
        edit_text_interparkSupplyId = view.findViewById(R.id.edit_text_interparkSupplyId);

        switch_itp = view.findViewById(R.id.switch_itp);

        text_view_itp_api_key = view.findViewById(R.id.text_view_itp_api_key);

        ll_itp = view.findViewById(R.id.ll_itp);

        card_view_api = view.findViewById(R.id.card_view_api);

        card_view_api_msg = view.findViewById(R.id.card_view_api_msg);

        // The es panel starts hidden; the switch_es listener shows it when the switch turns on.
        ll_es.setVisibility(View.GONE);

        radio_group_es = view.findViewById(R.id.radio_group_es);
        radio_group_es2 = view.findViewById(R.id.radio_group_es2);
        radio_group_es3 = view.findViewById(R.id.radio_group_es3);
        radio_group_es4 = view.findViewById(R.id.radio_group_es4);

        es_checkbox1 = view.findViewById(R.id.es_checkbox1);
        es_checkbox2 = view.findViewById(R.id.es_checkbox2);
        es_checkbox3 = view.findViewById(R.id.es_checkbox3);
        es_checkbox4 = view.findViewById(R.id.es_checkbox4);

        // es_checkbox clicks go to onClick, which leaves only the clicked box checked.
        es_checkbox1.setOnClickListener(this);
        es_checkbox2.setOnClickListener(this);
        es_checkbox3.setOnClickListener(this);
        es_checkbox4.setOnClickListener(this);
        edit_text_esUserId = view.findViewById(R.id.edit_text_esUserId);
        edit_text_esApiKey = view.findViewById(R.id.edit_text_esApiKey);
        radio_button_domestic = view.findViewById(R.id.radio_button_domestic);
        radio_button_global = view.findViewById(R.id.radio_button_global);


        edit_text_esUserId2 = view.findViewById(R.id.edit_text_esUserId2);
        edit_text_esApiKey2 = view.findViewById(R.id.edit_text_esApiKey2);
        radio_button_domestic2 = view.findViewById(R.id.radio_button_domestic2);
        radio_button_global2 = view.findViewById(R.id.radio_button_global2);

        edit_text_esUserId3 = view.findViewById(R.id.edit_text_esUserId3);
        edit_text_esApiKey3 = view.findViewById(R.id.edit_text_esApiKey3);
        radio_button_domestic3 = view.findViewById(R.id.radio_button_domestic3);
        radio_button_global3 = view.findViewById(R.id.radio_button_global3);

        edit_text_esUserId4 = view.findViewById(R.id.edit_text_esUserId4);
        edit_text_esApiKey4 = view.findViewById(R.id.edit_text_esApiKey4);
        radio_button_domestic4 = view.findViewById(R.id.radio_button_domestic4);
        radio_button_global4 = view.findViewById(R.id.radio_button_global4);


        // The five ss row checkboxes get the same single-selection handling in onClick.
        checkbox1.setOnClickListener(this);
        checkbox2.setOnClickListener(this);
        checkbox3.setOnClickListener(this);
        checkbox4.setOnClickListener(this);
        checkbox5.setOnClickListener(this);

        text_view_save.setOnClickListener(this);
        text_view_home.setOnClickListener(this);
        text_view_api_key.setOnClickListener(this);
        text_view_itp_api_key.setOnClickListener(this);

        // Each switch listener maps checked to VISIBLE and unchecked to GONE, so a panel takes no
        // space while its market is off. The setChecked calls in getData also fire these listeners
        // whenever a switch's state changes, so loading a config reshapes the form too.
        switch_ss.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_ss.setVisibility(View.VISIBLE);
                } else {
                    ll_ss.setVisibility(View.GONE);
                }
            }
        });

        switch_cp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_cp.setVisibility(View.VISIBLE);
                } else {
                    ll_cp.setVisibility(View.GONE);
                }
            }
        });

        switch_es.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_es.setVisibility(View.VISIBLE);
                } else {
                    ll_es.setVisibility(View.GONE);
                }
            }
        });

        switch_ssg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_ssg.setVisibility(View.VISIBLE);
                } else {
                    ll_ssg.setVisibility(View.GONE);
                }
            }
        });

        switch_ld.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_ld.setVisibility(View.VISIBLE);
                } else {
                    ll_ld.setVisibility(View.GONE);
                }
            }
        });

        switch_wm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_wm.setVisibility(View.VISIBLE);
                } else {
                    ll_wm.setVisibility(View.GONE);
                }
            }
        });

        switch_os.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_os.setVisibility(View.VISIBLE);
                } else {
                    ll_os.setVisibility(View.GONE);
                }
            }
        });

        switch_gm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_gm.setVisibility(View.VISIBLE);
                } else {
                    ll_gm.setVisibility(View.GONE);
                }
            }
        });

        switch_itp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_itp.setVisibility(View.VISIBLE);
                } else {
                    ll_itp.setVisibility(View.GONE);
                }
            }
        });

        // A pull re-reads the whole config, which overwrites any unsaved edits in the form.
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        text_view_ss_checkbtn = view.findViewById(R.id.text_view_ss_checkbtn);
        text_view_ss_checkbtn2 = view.findViewById(R.id.text_view_ss_checkbtn2);
        text_view_ss_checkbtn3 = view.findViewById(R.id.text_view_ss_checkbtn3);
        text_view_ss_checkbtn4 = view.findViewById(R.id.text_view_ss_checkbtn4);
        text_view_ss_checkbtn5 = view.findViewById(R.id.text_view_ss_checkbtn5);
        // Each ss check button tests only its own row's apiSellerId. The id is read and trimmed at
        // click time, so edits not yet saved are what gets tested.
        text_view_ss_checkbtn.setOnClickListener((clickView) -> {
            getMarketConnectForSS(getResView(clickView), edit_text_apiSellerId.getText().toString().trim());
        });
        text_view_ss_checkbtn2.setOnClickListener((clickView) -> {
            getMarketConnectForSS(getResView(clickView), edit_text_apiSellerId2.getText().toString().trim());
        });
        text_view_ss_checkbtn3.setOnClickListener((clickView) -> {
            getMarketConnectForSS(getResView(clickView), edit_text_apiSellerId3.getText().toString().trim());
        });
        text_view_ss_checkbtn4.setOnClickListener((clickView) -> {
            getMarketConnectForSS(getResView(clickView), edit_text_apiSellerId4.getText().toString().trim());
        });
        text_view_ss_checkbtn5.setOnClickListener((clickView) -> {
            getMarketConnectForSS(getResView(clickView), edit_text_apiSellerId5.getText().toString().trim());
        });
        text_view_cp_checkbtn = view.findViewById(R.id.text_view_cp_checkbtn);
        // Passes all four cp fields in the order getMarketConnectForCP takes them: vendor id,
        // access key, secret key, vendor user id.
        text_view_cp_checkbtn.setOnClickListener((clickView) -> {
            getMarketConnectForCP(getResView(clickView), edit_text_cpVendorId.getText().toString().trim(),
                    edit_text_cpAccessKey.getText().toString().trim(),
                    edit_text_cpSecretKey.getText().toString().trim(),
                    edit_text_cpVendorUserId.getText().toString().trim());
        });
        text_view_es_checkbtn = view.findViewById(R.id.text_view_es_checkbtn);
        text_view_es_checkbtn2 = view.findViewById(R.id.text_view_es_checkbtn2);
        text_view_es_checkbtn3 = view.findViewById(R.id.text_view_es_checkbtn3);
        text_view_es_checkbtn4 = view.findViewById(R.id.text_view_es_checkbtn4);

        // Each es check button passes its own row's user id and key; the row's domestic/global
        // choice is not sent.
        text_view_es_checkbtn.setOnClickListener((clickView) -> {
            getMarketConnectForES(getResView(clickView), edit_text_esUserId.getText().toString().trim(),
                    edit_text_esApiKey.getText().toString().trim());
        });

        text_view_es_checkbtn2.setOnClickListener((clickView) -> {
            getMarketConnectForES(getResView(clickView), edit_text_esUserId2.getText().toString().trim(),
                    edit_text_esApiKey2.getText().toString().trim());
        });

        text_view_es_checkbtn3.setOnClickListener((clickView) -> {
            getMarketConnectForES(getResView(clickView), edit_text_esUserId3.getText().toString().trim(),
                    edit_text_esApiKey3.getText().toString().trim());
        });

        text_view_es_checkbtn4.setOnClickListener((clickView) -> {
            getMarketConnectForES(getResView(clickView), edit_text_esUserId4.getText().toString().trim(),
                    edit_text_esApiKey4.getText().toString().trim());
        });
        // The lo, wmp, iac, gmkt and itp checks follow the same pattern, each reading its own
        // fields at click time.
        text_view_lo_checkbtn = view.findViewById(R.id.text_view_lo_checkbtn);
        text_view_lo_checkbtn.setOnClickListener((clickView) -> {
            getMarketConnectForLO(getResView(clickView), edit_text_loTrNo.getText().toString().trim(),
                    edit_text_loAdminAppKey.getText().toString().trim());
        });
        text_view_wmp_checkbtn = view.findViewById(R.id.text_view_wmp_checkbtn);
        text_view_wmp_checkbtn.setOnClickListener((clickView) -> {
            getMarketConnectForWMP(getResView(clickView), edit_text_wmp_partner_id.getText().toString().trim(),
                    edit_text_wmp_partner_key.getText().toString().trim());
        });
        text_view_iac_checkbtn = view.findViewById(R.id.text_view_iac_checkbtn);
        text_view_iac_checkbtn.setOnClickListener((clickView) -> {
            getMarketConnectForIAC(getResView(clickView), edit_text_auctionId.getText().toString().trim());
        });
        text_view_gmkt_checkbtn = view.findViewById(R.id.text_view_gmkt_checkbtn);
        text_view_gmkt_checkbtn.setOnClickListener((clickView) -> {
            getMarketConnectForGMKT(getResView(clickView), edit_text_gmarketId.getText().toString().trim());
        });
        text_view_itp_checkbtn = view.findViewById(R.id.text_view_itp_checkbtn);
        text_view_itp_checkbtn.setOnClickListener((clickView) -> {
            getMarketConnectForITP(getResView(clickView), edit_text_interparkId.getText().toString().trim(),
                    edit_text_interparkSupplyId.getText().toString().trim());
        });

        // Initial load. It runs last so that every field the callback touches is already bound.
        getData();
    }


    // Finds the sibling view tagged "res_view" that shows the connection result.
    View getResView(View clickView) {
        // If the clicked view's parent is not a ViewGroup, this returns null, and getMarketConnect
        // then skips writing a result.
        ViewParent parent = clickView.getParent();
        if (parent instanceof ViewGroup) {
            // findViewWithTag checks the parent and then its descendants and returns the first
            // match, or null if none. Each check button therefore needs exactly one "res_view" in
            // its own parent group.
            return ((ViewGroup) parent).findViewWithTag("res_view");
        }
        return null;
    }

    /**
     * Builds the query for getMarketConnect. "market" holds the code for the market to test, and
     * the credential keys are spelled exactly as in getData and setConfig; the builders below
     * follow the same shape.
     */
    void getMarketConnectForSS(View res_view, String apiSellerId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("market", "ss");
        map.put("apiSellerId", apiSellerId);
        getMarketConnect(res_view, map);
    }

    /**
     * cp needs all four values in one request.
     */
    void getMarketConnectForCP(View res_view, String cpVendorId, String cpAccessKey, String cpSecretKey, String cpVendorUserId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("market", "cp");
        map.put("cpVendorId", cpVendorId);
        map.put("cpAccessKey", cpAccessKey);
        map.put("cpSecretKey", cpSecretKey);
        map.put("cpVendorUserId", cpVendorUserId);
        getMarketConnect(res_view, map);
    }

    /**
     * es sends only the id and key.
     */
    void getMarketConnectForES(View res_view, String esUserId, String esApiKey) {
        HashMap<String, String> map = new HashMap<>();
        map.put("market", "es");
        map.put("esUserId", esUserId);
        map.put("esApiKey", esApiKey);
        getMarketConnect(res_view, map);
    }

    /**
     * lo sends its number and app key together.
     */
    void getMarketConnectForLO(View res_view, String loTrNo, String loAdminAppKey) {
        HashMap<String, String> map = new HashMap<>();
        map.put("market", "lo");
        map.put("loTrNo", loTrNo);
        map.put("loAdminAppKey", loAdminAppKey);
        getMarketConnect(res_view, map);
    }

    /**
     * iac and gmkt each send a single id.
     */
    void getMarketConnectForIAC(View res_view, String auctionId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("market", "iac");
        map.put("auctionId", auctionId);
        getMarketConnect(res_view, map);
    }

    void getMarketConnectForGMKT(View res_view, String gmarketId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("market", "gmkt");
        map.put("gmarketId", gmarketId);
        getMarketConnect(res_view, map);
    }

    /**
     * itp sends both ids together.
     */
    void getMarketConnectForITP(View res_view, String interparkId, String interparkSupplyId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("market", "itp");
        map.put("interparkId", interparkId);
        map.put("interparkSupplyId", interparkSupplyId);
        getMarketConnect(res_view, map);
    }

    /**
     * wmp keys keep the underscore spelling used by getData and setConfig.
     */
    void getMarketConnectForWMP(View res_view, String wmp_partner_id, String wmp_partner_key) {
        HashMap<String, String> map = new HashMap<>();
        map.put("market", "wmp");
        map.put("wmp_partner_id", wmp_partner_id);
        map.put("wmp_partner_key", wmp_partner_key);
        getMarketConnect(res_view, map);
    }

    /**
     * Sends params as a GET and writes a success or failure label into res_view. Any result other
     * than "1" counts as failure: {"result":"1"} gives the dark label, while {"result":"0"} or
     * {"result":"2"} gives the red one.
     */
    void getMarketConnect(View res_view, HashMap<String, String> params) {
        // Each callback below hides the indicator first, so it clears whether the call succeeds,
        // reports an error or fails outright.
        showLoading();
        String url = "https://api.market-config.example/api/v1/getMarketConnect";
        HttpUtils.get(url, params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonBody, String body) throws JSONException {
                hideLoading();
                // hasError sees the raw body before any parsing; when it returns true, the result
                // label is left unchanged.
                if (HttpUtils.hasError(getCurrContext(), body)) {
                    return;
                }
                JSONObject json = new JSONObject(body);
                // getString throws JSONException when "result" is absent, which leaves onResponse
                // before the label is touched.
                String result = json.getString("result");
                // This is also false for null, which covers getResView finding no tagged view.
                if (res_view instanceof TextView) {
                    TextView res_text_view = (TextView) res_view;
                    // "1" gives dark text with the success label; every other value gives red text
                    // with the failure label.
                    if (result.equals("1")) {
                        res_text_view.setTextColor(Color.parseColor("#2F2F2F"));
                        res_text_view.setText("연결성공");
                    } else {
                        res_text_view.setTextColor(Color.parseColor("#D71818"));
                        res_text_view.setText("연결실패");
                    }
                }
            }

            // A network failure only clears the loading state, so the result view keeps its
            // earlier text.
            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }
        });
    }

    /**
     * After the base hook runs, shows both API cards. domemeUI does the same, while selpaUI,
     * domesinUI and onchannelUI hide the cards.
     */
    @Override
    protected void eggdomeUI() {
        super.eggdomeUI();
        card_view_api.setVisibility(View.VISIBLE);
        card_view_api_msg.setVisibility(View.VISIBLE);
    }

    /**
     * Same as eggdomeUI: both cards visible.
     */
    @Override
    protected void domemeUI() {
        super.domemeUI();
        card_view_api.setVisibility(View.VISIBLE);
        card_view_api_msg.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both API cards after the base hook.
     */
    @Override
    protected void selpaUI() {
        super.selpaUI();
        card_view_api.setVisibility(View.GONE);
        card_view_api_msg.setVisibility(View.GONE);

    }

    /**
     * Hides both API cards after the base hook.
     */
    @Override
    protected void domesinUI() {
        super.domesinUI();
        card_view_api.setVisibility(View.GONE);
        card_view_api_msg.setVisibility(View.GONE);
    }

    /**
     * Hides both API cards after the base hook.
     */
    @Override
    protected void onchannelUI() {
        super.onchannelUI();
        card_view_api.setVisibility(View.GONE);
        card_view_api_msg.setVisibility(View.GONE);

    }

    /**
     * Handles every view registered with this listener; ids not listed here do nothing. A
     * CompoundButton toggles its state before the click listener runs, so isChecked here already
     * reflects the tap.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.es_checkbox1:
            case R.id.es_checkbox2:
            case R.id.es_checkbox3:
            case R.id.es_checkbox4:
                // Clears all four boxes, then re-checks the clicked one. A tap on an already
                // checked box therefore leaves it checked, and exactly one box stays selected.
                es_checkbox1.setChecked(false);
                es_checkbox2.setChecked(false);
                es_checkbox3.setChecked(false);
                es_checkbox4.setChecked(false);
                ((CheckBox) view).setChecked(true);
                break;
            case R.id.checkbox1:
                // If the tap checked the box, the other four are cleared. If it unchecked the
                // selected box, the box is re-checked, so the group never ends up empty. Example:
                // with checkbox3 selected, tapping checkbox3 toggles it off and then back on;
                // tapping checkbox1 leaves only checkbox1 checked.
                if (checkbox1.isChecked()) {
                    checkbox2.setChecked(false);
                    checkbox3.setChecked(false);
                    checkbox4.setChecked(false);
                    checkbox5.setChecked(false);
                } else {
                    checkbox1.setChecked(true);
                }
                break;
            // checkbox2 through checkbox5 follow the same rule.
            case R.id.checkbox2:
                if (checkbox2.isChecked()) {
                    checkbox1.setChecked(false);
                    checkbox3.setChecked(false);
                    checkbox4.setChecked(false);
                    checkbox5.setChecked(false);
                } else {
                    checkbox2.setChecked(true);
                }
                break;
            case R.id.checkbox3:
                if (checkbox3.isChecked()) {
                    checkbox2.setChecked(false);
                    checkbox1.setChecked(false);
                    checkbox4.setChecked(false);
                    checkbox5.setChecked(false);
                } else {
                    checkbox3.setChecked(true);
                }
                break;
            case R.id.checkbox4:
                if (checkbox4.isChecked()) {
                    checkbox2.setChecked(false);
                    checkbox3.setChecked(false);
                    checkbox1.setChecked(false);
                    checkbox5.setChecked(false);
                } else {
                    checkbox4.setChecked(true);
                }
                break;
            case R.id.checkbox5:
                if (checkbox5.isChecked()) {
                    checkbox2.setChecked(false);
                    checkbox3.setChecked(false);
                    checkbox4.setChecked(false);
                    checkbox1.setChecked(false);
                } else {
                    checkbox5.setChecked(true);
                }
                break;
            case R.id.text_view_save:
                // Saving requires a selected ss row because setConfig derives ssIDChk from it.
                // With none selected, the toast is shown and nothing is sent.
                if (checkbox1.isChecked() || checkbox2.isChecked() || checkbox3.isChecked() || checkbox4.isChecked() || checkbox5.isChecked()) {
                    setConfig();
                } else {
                    _constants.showToast(getContext(), "스마트스토어를 선택해주세요");
                }
                break;
            case R.id.text_view_home:
                ((MainActivity) getContext()).goHome();
                break;
            case R.id.text_view_api_key:
                // Opens the API key guide in WebViewActivity, passing the title, the page address
                // and the type "api_key" as extras.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "API키 발급방법");
                intent.putExtra("url", "https://api.market-config.example/guide");
                intent.putExtra("type", "api_key");
                startActivity(intent);
                break;
            case R.id.text_view_itp_api_key:
                // Registers the itp ids with the server before the key screen opens.
                setInterparkApiKey();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == android.app.Activity.RESULT_OK) {
            getData();
        }
    }

    @Override
    protected void hideLoading() {
        super.hideLoading();
        // The field is null until onViewCreated binds it, so an earlier call only runs the base
        // behavior.
        if (swipe_refresh_layout != null) {
            swipe_refresh_layout.setRefreshing(false);
            swipe_refresh_layout.destroyDrawingCache();
            swipe_refresh_layout.clearAnimation();
        }
    }

    /**
     * Fetches the saved config and writes every value into the form. Keys are read with getString
     * and getJSONObject, which throw JSONException when a key is absent. Those reads come before
     * the try block, so a missing key ends onResponse early, and at most the es section has been
     * written by then.
     */
    public void getData() {
        showLoading();
        String url = "https://api.market-config.example/api/v1/getConfig";
        // The request carries no query values.
        HttpUtils.get(url, null, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonBody, String body) throws JSONException {
                // Runs before the error check so the spinner stops on error responses too.
                hideLoading();
                if (HttpUtils.hasError(getCurrContext(), body)) {
                    return;
                }
                JSONObject json = new JSONObject(body);
                String dmm_id = json.getString("dmm_id");
                String dmm_key = json.getString("dmm_key");
                String ssSwitch = json.getString("ssSwitch");
                String cpSwitch = json.getString("cpSwitch");
                String esSwitch = json.getString("esSwitch");
                String sgSwitch = json.getString("sgSwitch");
                String loSwitch = json.getString("loSwitch");
                String wmpSwitch = json.getString("wmpSwitch");
                String iacSwitch = json.getString("iacSwitch");
                String gmktSwitch = json.getString("gmktSwitch");
                String itpSwitch = json.getString("itpSwitch");
                // The nested "ss" object holds the row marker ssIDChk and five credential rows;
                // rows after the first use keys suffixed 2 to 5.
                JSONObject ss = json.getJSONObject("ss");
                String ssIdChk = ss.getString("ssIDChk");
                String ssShopID = ss.getString("ssShopID");
                String apiSellerId = ss.getString("apiSellerId");
                String sstoreID = ss.getString("sstoreID");
                String CLIENT_ID = ss.getString("CLIENT_ID");
                String SECRET_KEY = ss.getString("SECRET_KEY");

                String ssShopID2 = ss.getString("ssShopID2");
                String apiSellerId2 = ss.getString("apiSellerId2");
                String sstoreID2 = ss.getString("sstoreID2");
                String CLIENT_ID2 = ss.getString("CLIENT_ID2");
                String SECRET_KEY2 = ss.getString("SECRET_KEY2");

                String ssShopID3 = ss.getString("ssShopID3");
                String apiSellerId3 = ss.getString("apiSellerId3");
                String sstoreID3 = ss.getString("sstoreID3");
                String CLIENT_ID3 = ss.getString("CLIENT_ID3");
                String SECRET_KEY3 = ss.getString("SECRET_KEY3");

                String ssShopID4 = ss.getString("ssShopID4");
                String apiSellerId4 = ss.getString("apiSellerId4");
                String sstoreID4 = ss.getString("sstoreID4");
                String CLIENT_ID4 = ss.getString("CLIENT_ID4");
                String SECRET_KEY4 = ss.getString("SECRET_KEY4");

                String ssShopID5 = ss.getString("ssShopID5");
                String apiSellerId5 = ss.getString("apiSellerId5");
                String sstoreID5 = ss.getString("sstoreID5");
                String CLIENT_ID5 = ss.getString("CLIENT_ID5");
                String SECRET_KEY5 = ss.getString("SECRET_KEY5");

                JSONObject cp = json.getJSONObject("cp");
                String cpVendorId = cp.getString("cpVendorId");
                String cpAccessKey = cp.getString("cpAccessKey");
                String cpSecretKey = cp.getString("cpSecretKey");
                String cpVendorUserId = cp.getString("cpVendorUserId");

                // Selectors and radio groups are reset before the new values are applied, so a
                // selection from an earlier load does not survive into this one.
                es_checkbox1.setChecked(false);
                es_checkbox2.setChecked(false);
                es_checkbox3.setChecked(false);
                es_checkbox4.setChecked(false);

                radio_group_es.clearCheck();
                radio_group_es2.clearCheck();
                radio_group_es3.clearCheck();
                radio_group_es4.clearCheck();

                JSONObject es = json.getJSONObject("es");
                String esIDChk = es.getString("esIDChk");
                String esUserId = es.getString("esUserId");
                String esApiKey = es.getString("esApiKey");
                String esType = es.getString("esType");

                String esUserId2 = es.getString("esUserId2");
                String esApiKey2 = es.getString("esApiKey2");
                String esType2 = es.getString("esType2");

                String esUserId3 = es.getString("esUserId3");
                String esApiKey3 = es.getString("esApiKey3");
                String esType3 = es.getString("esType3");

                String esUserId4 = es.getString("esUserId4");
                String esApiKey4 = es.getString("esApiKey4");
                String esType4 = es.getString("esType4");

                // Maps esIDChk to a row: "0" and "1" both select row 1, and "2" to "4" select rows
                // 2 to 4. An empty value falls back to row 1, and any other value leaves all four
                // unchecked. setConfig writes "0" for row 1.
                if (!TextUtils.isEmpty(esIDChk)) {
                    if (esIDChk.equals("0") || esIDChk.equals("1")) {
                        es_checkbox1.setChecked(true);
                    } else if (esIDChk.equals("2")) {
                        es_checkbox2.setChecked(true);
                    } else if (esIDChk.equals("3")) {
                        es_checkbox3.setChecked(true);
                    } else if (esIDChk.equals("4")) {
                        es_checkbox4.setChecked(true);
                    }
                } else {
                    es_checkbox1.setChecked(true);
                }

                edit_text_esApiKey.setText(esApiKey);
                edit_text_esUserId.setText(esUserId);
                // "G" checks domestic and "H" checks global. Any other value leaves the cleared
                // group empty, and a later save would then send an empty esType.
                if (esType.equals("G")) {
                    radio_button_domestic.setChecked(true);
                } else if (esType.equals("H")) {
                    radio_button_global.setChecked(true);
                }

                edit_text_esApiKey2.setText(esApiKey2);
                edit_text_esUserId2.setText(esUserId2);
                if (esType2.equals("G")) {
                    radio_button_domestic2.setChecked(true);
                } else if (esType2.equals("H")) {
                    radio_button_global2.setChecked(true);
                }

                edit_text_esApiKey3.setText(esApiKey3);
                edit_text_esUserId3.setText(esUserId3);
                if (esType3.equals("G")) {
                    radio_button_domestic3.setChecked(true);
                } else if (esType3.equals("H")) {
                    radio_button_global3.setChecked(true);
                }

                edit_text_esApiKey4.setText(esApiKey4);
                edit_text_esUserId4.setText(esUserId4);
                if (esType4.equals("G")) {
                    radio_button_domestic4.setChecked(true);
                } else if (esType4.equals("H")) {
                    radio_button_global4.setChecked(true);
                }


                JSONObject sg = json.getJSONObject("sg");
                String sgSellerId = sg.getString("sgSellerId");
                String sgAdminAppKey = sg.getString("sgAdminAppKey");

                JSONObject lo = json.getJSONObject("lo");
                String loTrNo = lo.getString("loTrNo");
                String loAdminAppKey = lo.getString("loAdminAppKey");

                JSONObject wmp = json.getJSONObject("wmp");
                String wmp_partner_id = wmp.getString("wmp_partner_id");
                String wmp_partner_key = wmp.getString("wmp_partner_key");

                JSONObject iac = json.getJSONObject("iac");
                String auctionId = iac.getString("auctionId");

                JSONObject gmkt = json.getJSONObject("gmkt");
                String gmarketId = gmkt.getString("gmarketId");

                JSONObject itp = json.getJSONObject("itp");
                String interparkId = itp.getString("interparkId");
                String interparkSupplyId = itp.getString("interparkSupplyId");
                // Stored in the field for setInterparkApiKey, which hands it to ItpApiKeyActivity.
                interparkTokens = itp.getString("interparkTokens");
                // Only the widget updates are guarded. An exception here is logged, and every
                // field after the failing one keeps its earlier contents.
                try {

                    text_view_dmm_id.setText(dmm_id);
                    edit_text_dmm_key.setText(dmm_key);

                    // Only "1" turns a switch on; "0", an empty string or any other value turns it
                    // off.
                    if (ssSwitch.equals("1")) {
                        switch_ss.setChecked(true);
                    } else {
                        switch_ss.setChecked(false);
                    }

                    if (cpSwitch.equals("1")) {
                        switch_cp.setChecked(true);
                    } else {
                        switch_cp.setChecked(false);
                    }
                    if (esSwitch.equals("1")) {
                        switch_es.setChecked(true);
                    } else {
                        switch_es.setChecked(false);
                    }
                    if (sgSwitch.equals("1")) {
                        switch_ssg.setChecked(true);
                    } else {
                        switch_ssg.setChecked(false);
                    }
                    if (loSwitch.equals("1")) {
                        switch_ld.setChecked(true);
                    } else {
                        switch_ld.setChecked(false);
                    }
                    if (wmpSwitch.equals("1")) {
                        switch_wm.setChecked(true);
                    } else {
                        switch_wm.setChecked(false);
                    }
                    if (iacSwitch.equals("1")) {
                        switch_os.setChecked(true);
                    } else {
                        switch_os.setChecked(false);
                    }
                    if (gmktSwitch.equals("1")) {
                        switch_gm.setChecked(true);
                    } else {
                        switch_gm.setChecked(false);
                    }
                    if (itpSwitch.equals("1")) {
                        switch_itp.setChecked(true);
                    } else {
                        switch_itp.setChecked(false);
                    }


                    // Cleared first because the ssIdChk branches set only one box and rely on the
                    // rest being off.
                    checkbox1.setChecked(false);
                    checkbox2.setChecked(false);
                    checkbox3.setChecked(false);
                    checkbox4.setChecked(false);
                    checkbox5.setChecked(false);
                    // An empty value selects row 1, "0" also selects row 1, and "2" to "5" select
                    // rows 2 to 5. Unlike esIDChk, "1" has no match: like any unknown value, it
                    // leaves all five boxes off, and save then asks for a selection.
                    if (!TextUtils.isEmpty(ssIdChk)) {

                        if (ssIdChk.equals("0")) {
                            checkbox1.setChecked(true);
                        } else if (ssIdChk.equals("2")) {
                            checkbox2.setChecked(true);
                        } else if (ssIdChk.equals("3")) {
                            checkbox3.setChecked(true);
                        } else if (ssIdChk.equals("4")) {
                            checkbox4.setChecked(true);
                        } else if (ssIdChk.equals("5")) {
                            checkbox5.setChecked(true);
                        }
                    } else {
                        checkbox1.setChecked(true);
                    }
                    // Fills each row from the values parsed above; all five rows are filled
                    // whichever one is selected.
                    edit_text_ssShopID.setText(ssShopID);
                    edit_text_apiSellerId.setText(apiSellerId);

                    edit_text_sstoreID.setText(sstoreID);
                    edit_text_client_id.setText(CLIENT_ID);
                    edit_text_secrte_key.setText(SECRET_KEY);


                    edit_text_ssShopID2.setText(ssShopID2);
                    edit_text_apiSellerId2.setText(apiSellerId2);

                    edit_text_sstoreID2.setText(sstoreID2);
                    edit_text_client_id2.setText(CLIENT_ID2);
                    edit_text_secrte_key2.setText(SECRET_KEY2);


                    edit_text_ssShopID3.setText(ssShopID3);
                    edit_text_apiSellerId3.setText(apiSellerId3);

                    edit_text_sstoreID3.setText(sstoreID3);
                    edit_text_client_id3.setText(CLIENT_ID3);
                    edit_text_secrte_key3.setText(SECRET_KEY3);

                    edit_text_ssShopID4.setText(ssShopID4);
                    edit_text_apiSellerId4.setText(apiSellerId4);

                    edit_text_sstoreID4.setText(sstoreID4);
                    edit_text_client_id4.setText(CLIENT_ID4);
                    edit_text_secrte_key4.setText(SECRET_KEY4);

                    edit_text_ssShopID5.setText(ssShopID5);
                    edit_text_apiSellerId5.setText(apiSellerId5);

                    edit_text_sstoreID5.setText(sstoreID5);
                    edit_text_client_id5.setText(CLIENT_ID5);
                    edit_text_secrte_key5.setText(SECRET_KEY5);

                    edit_text_cpAccessKey.setText(cpAccessKey);
                    edit_text_cpSecretKey.setText(cpSecretKey);
                    edit_text_cpVendorId.setText(cpVendorId);
                    edit_text_cpVendorUserId.setText(cpVendorUserId);

                    edit_text_sgSellerId.setText(sgSellerId);
                    edit_text_sgAdminAppKey.setText(sgAdminAppKey);

                    edit_text_loAdminAppKey.setText(loAdminAppKey);
                    edit_text_loTrNo.setText(loTrNo);

                    edit_text_wmp_partner_id.setText(wmp_partner_id);
                    edit_text_wmp_partner_key.setText(wmp_partner_key);

                    edit_text_auctionId.setText(auctionId);

                    edit_text_gmarketId.setText(gmarketId);

                    edit_text_interparkId.setText(interparkId);
                    edit_text_interparkSupplyId.setText(interparkSupplyId);

                } catch (Exception e) {
                    // Logged under the base class tag; the user sees no message.
                    e.printStackTrace();
                    LogUtils.error(tag, e.getMessage());
                }
            }

            // A network failure only stops the spinner; the form keeps whatever it already showed.
            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }
        });
    }


    /**
     * Reads the whole form into one map and posts it to setConfig. It is called only from onClick
     * after the ss row check, so ssIDChk is set whenever that guard holds.
     */
    void setConfig() {
        showLoading();
        String ssIDChk = "";

        // The first checked box wins. Row 1 encodes as "0", which getData maps back to checkbox1.
        if (checkbox1.isChecked()) {
            ssIDChk = "0";
        } else if (checkbox2.isChecked()) {
            ssIDChk = "2";
        } else if (checkbox3.isChecked()) {
            ssIDChk = "3";
        } else if (checkbox4.isChecked()) {
            ssIDChk = "4";
        } else if (checkbox5.isChecked()) {
            ssIDChk = "5";
        }

        // Same encoding for the es rows. The value is empty if no box is checked, and getData
        // later reads that back as row 1.
        String esIDChk = "";
        if (es_checkbox1.isChecked()) {
            esIDChk = "0";
        } else if (es_checkbox2.isChecked()) {
            esIDChk = "2";
        } else if (es_checkbox3.isChecked()) {
            esIDChk = "3";
        } else if (es_checkbox4.isChecked()) {
            esIDChk = "4";
        }


        // Stays empty when neither radio button is checked; getData then leaves that row's group
        // cleared.
        String esType = "";
        //G-국내 H-해외구매대행
        if (radio_button_domestic.isChecked()) {
            esType = "G";
        } else if (radio_button_global.isChecked()) {
            esType = "H";
        }


        String esType2 = "";
        //G-국내 H-해외구매대행
        if (radio_button_domestic2.isChecked()) {
            esType2 = "G";
        } else if (radio_button_global2.isChecked()) {
            esType2 = "H";
        }


        String esType3 = "";
        //G-국내 H-해외구매대행
        if (radio_button_domestic3.isChecked()) {
            esType3 = "G";
        } else if (radio_button_global3.isChecked()) {
            esType3 = "H";
        }

        String esType4 = "";
        //G-국내 H-해외구매대행
        if (radio_button_domestic4.isChecked()) {
            esType4 = "G";
        } else if (radio_button_global4.isChecked()) {
            esType4 = "H";
        }


        // Keys match the ones getData reads, so a save followed by a reload round-trips the form.
        // dmm_id is not sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("dmm_key", edit_text_dmm_key.getText().toString().trim());
        // Switches are encoded as "1" or "0", matching the "1" test in getData.
        map.put("ssSwitch", switch_ss.isChecked() ? "1" : "0");
        map.put("cpSwitch", switch_cp.isChecked() ? "1" : "0");
        map.put("esSwitch", switch_es.isChecked() ? "1" : "0");
        map.put("sgSwitch", switch_ssg.isChecked() ? "1" : "0");
        map.put("loSwitch", switch_ld.isChecked() ? "1" : "0");
        map.put("wmpSwitch", switch_wm.isChecked() ? "1" : "0");
        map.put("iacSwitch", switch_os.isChecked() ? "1" : "0");
        map.put("gmktSwitch", switch_gm.isChecked() ? "1" : "0");
        map.put("itpSwitch", switch_itp.isChecked() ? "1" : "0");


        // Every row is sent, including unselected ones; ssIDChk tells which row is active.
        map.put("ssIDChk", ssIDChk);
        map.put("ssShopID", edit_text_ssShopID.getText().toString().trim());
        map.put("apiSellerId", edit_text_apiSellerId.getText().toString().trim());
        map.put("sstoreID", edit_text_sstoreID.getText().toString().trim());
        map.put("CLIENT_ID", edit_text_client_id.getText().toString().trim());
        map.put("SECRET_KEY", edit_text_secrte_key.getText().toString().trim());

        map.put("ssShopID2", edit_text_ssShopID2.getText().toString().trim());
        map.put("apiSellerId2", edit_text_apiSellerId2.getText().toString().trim());
        map.put("sstoreID2", edit_text_sstoreID2.getText().toString().trim());
        map.put("CLIENT_ID2", edit_text_client_id2.getText().toString().trim());
        map.put("SECRET_KEY2", edit_text_secrte_key2.getText().toString().trim());

        map.put("ssShopID3", edit_text_ssShopID3.getText().toString().trim());
        map.put("apiSellerId3", edit_text_apiSellerId3.getText().toString().trim());
        map.put("sstoreID3", edit_text_sstoreID3.getText().toString().trim());
        map.put("CLIENT_ID3", edit_text_client_id3.getText().toString().trim());
        map.put("SECRET_KEY3", edit_text_secrte_key3.getText().toString().trim());


        map.put("ssShopID4", edit_text_ssShopID4.getText().toString().trim());
        map.put("apiSellerId4", edit_text_apiSellerId4.getText().toString().trim());
        map.put("sstoreID4", edit_text_sstoreID4.getText().toString().trim());
        map.put("CLIENT_ID4", edit_text_client_id4.getText().toString().trim());
        map.put("SECRET_KEY4", edit_text_secrte_key4.getText().toString().trim());

        map.put("ssShopID5", edit_text_ssShopID5.getText().toString().trim());
        map.put("apiSellerId5", edit_text_apiSellerId5.getText().toString().trim());
        map.put("sstoreID5", edit_text_sstoreID5.getText().toString().trim());
        map.put("CLIENT_ID5", edit_text_client_id5.getText().toString().trim());
        map.put("SECRET_KEY5", edit_text_secrte_key5.getText().toString().trim());

        map.put("cpVendorId", edit_text_cpVendorId.getText().toString().trim());
        map.put("cpAccessKey", edit_text_cpAccessKey.getText().toString().trim());
        map.put("cpSecretKey", edit_text_cpSecretKey.getText().toString().trim());
        map.put("cpVendorUserId", edit_text_cpVendorUserId.getText().toString().trim());


        // The es block has the same layout as the ss block: a row marker, then each row's fields
        // with numeric suffixes.
        map.put("esIDChk", esIDChk);
        map.put("esUserId", edit_text_esUserId.getText().toString().trim());
        map.put("esApiKey", edit_text_esApiKey.getText().toString().trim());
        map.put("esType", esType);

        map.put("esUserId2", edit_text_esUserId2.getText().toString().trim());
        map.put("esApiKey2", edit_text_esApiKey2.getText().toString().trim());
        map.put("esType2", esType2);

        map.put("esUserId3", edit_text_esUserId3.getText().toString().trim());
        map.put("esApiKey3", edit_text_esApiKey3.getText().toString().trim());
        map.put("esType3", esType3);

        map.put("esUserId4", edit_text_esUserId4.getText().toString().trim());
        map.put("esApiKey4", edit_text_esApiKey4.getText().toString().trim());
        map.put("esType4", esType4);

        map.put("sgSellerId", edit_text_sgSellerId.getText().toString().trim());
        map.put("sgAdminAppKey", edit_text_sgAdminAppKey.getText().toString().trim());

        map.put("loTrNo", edit_text_loTrNo.getText().toString().trim());
        map.put("loAdminAppKey", edit_text_loAdminAppKey.getText().toString().trim());

        map.put("wmp_partner_id", edit_text_wmp_partner_id.getText().toString().trim());
        map.put("wmp_partner_key", edit_text_wmp_partner_key.getText().toString().trim());

        map.put("auctionId", edit_text_auctionId.getText().toString().trim());

        map.put("gmarketId", edit_text_gmarketId.getText().toString().trim());

        map.put("interparkId", edit_text_interparkId.getText().toString().trim());
        map.put("interparkSupplyId", edit_text_interparkSupplyId.getText().toString().trim());


        String url = "https://api.market-config.example/api/v1/setConfig";
        HttpUtils.post(url, map, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonBody, String body) throws JSONException {
                // Runs before the error check so every outcome clears the loading state.
                hideLoading();
                if (HttpUtils.hasError(getCurrContext(), body)) {
                    return;
                }
                JSONObject json = new JSONObject(body);
                String save = json.getString("save");
                // Only the exact string "true" counts as saved. Any other value ends silently,
                // with no toast or broadcast.
                if (save.equals("true")) {
                    getAppConstants().showToast(getContext(), "저장되었습니다");
                    // Passes the action string to the base class's sendLocalBroadcast, but only
                    // after a confirmed save.
                    sendLocalBroadcast("Action_Update_Config");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();

            }
        }, "ios");
    }

    /**
     * Posts the itp ids as currently typed, so unsaved edits are used. On "success" it opens
     * ItpApiKeyActivity for a result.
     */
    void setInterparkApiKey() {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("interparkId", edit_text_interparkId.getText().toString().trim());
        map.put("interparkSupplyId", edit_text_interparkSupplyId.getText().toString().trim());

        String url = "https://api.market-config.example/api/v1/setInterparkApiKey";
        HttpUtils.post(url, map, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonBody, String body) throws JSONException {
                hideLoading();
                if (HttpUtils.hasError(getCurrContext(), body)) {
                    return;
                }
                JSONObject json = new JSONObject(body);
                // This response signals success with "success" in "result", unlike the "1"
                // getMarketConnect checks; any other value shows nothing.
                String save = json.getString("result");
                if (save.equals("success")) {
                    getAppConstants().showToast(getCurrContext(), "연결되었습니다");
                    // The linked Interpark account's API keys are entered next (ItpApiKeyActivity
                    // shows the saved ones from interparkTokens); a save reloads this screen.
                    Intent intent = new Intent(getContext(), ItpApiKeyActivity.class);
                    intent.putExtra("interparkTokens", interparkTokens);
                    // The request code must stay 100 to match the check in onActivityResult.
                    startActivityForResult(intent, 100);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A failure only ends the loading state; the key screen is not opened.
                hideLoading();

            }
        });
    }
}

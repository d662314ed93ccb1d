/*
 * Collects a template choice for each of eight market switches, plus a store index for ss and es,
 * and returns them to the calling activity as result extras. onCreate binds views, registers the
 * switch listeners and builds two popups, then getData loads a config whose flags set the
 * switches. Each switch that becomes checked creates a fresh template list and adapter and fetches
 * that market's templates. The fetches run on OkHttp worker threads and all end in setTemplate on
 * the main thread, which fills the market's list and preselects its default template. The tmpNo
 * fields and sstore/estore are shared state that the popups, the config, the fetches and the send
 * button all read and write.
 */
package com.meldanor.speedgo.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.adapters.TemplateAdapter;
import com.meldanor.speedgo.base.adapter.BaseAdapter;
import com.meldanor.speedgo.base.bean.SimpleListBean;
import com.meldanor.speedgo.bean.TemplateBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.logic.send.bean.ConfigBean;
import com.meldanor.speedgo.logic.send.dialog.EsListDialog;
import com.meldanor.speedgo.utils.HttpUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every tappable row and button in its layout. It is also the
 * dismiss listener for both popups, so the dimmed background is restored whenever either one
 * closes.
 */
public class SendSpeedgoActivity extends AppActivity implements View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * Shared instance that supplies the selected product count, the server token for request
     * headers, toasts and error-response handling.
     */
    private Constants _constants = Constants.getInstance();
    ImageButton image_button_back;
    SwitchCompat switch_random_txt;
    SwitchCompat switch_ss;
    SwitchCompat switch_cp;
    SwitchCompat switch_ld;
    SwitchCompat switch_es;
    SwitchCompat switch_wm;
    SwitchCompat switch_os;
    SwitchCompat switch_gm;
    SwitchCompat switch_itp;
    CustomProgressDialog progressDialog;
    TextView text_view_speed, text_view_close, text_view_more;
    TextView text_view_sellerId, text_view_es_user_id, text_view_total;
    TextView text_view_template_ss, text_view_template_cp, text_view_template_ld, text_view_template_es, text_view_template_wm, text_view_template_os, text_view_template_gm, text_view_template_itp;
    RelativeLayout rl_ss_id, rl_es_id;
    RecyclerView recycler_view;
    RelativeLayout rl_ss_template, rl_cp_template, rl_ld_template, rl_es_template, rl_wm_template, rl_os_template, rl_gm_template, rl_itp_template;
    /**
     * Holds the selected template number for each market. List clicks and default detection in
     * setTemplate write these fields, and the send button reads them. Each is null before any
     * choice and "" once cleared, and an empty value means that market does not count as selected
     * in the send check.
     */
    String ss_tmpNo, cp_tmpNo, lo_tmpNo, es_tmpNo, wmp_tmpNo, iac_tmpNo, gmkt_tmpNo, itp_tmpNo;
    /**
     * Store index sent as the sstore query parameter when fetching ss templates, and returned as
     * an extra. It stays "0" until the config or the store popup sets it.
     */
    String sstore = "0";
    /**
     * Same role as sstore, but for es; it is set from the config's esIDChk or from the
     * EsListDialog choice.
     */
    String estore = "0";
    /**
     * Built in setData only after the config loads, so it stays null until then; the rl_es_id tap
     * checks for that.
     */
    EsListDialog esListDialog;

    /**
     * Changes the alpha of the whole activity window. The popups are shown with 0.5 to dim the
     * screen behind them, and onDismiss puts it back to 1.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Registered on both pwSsId and pwTemplate, so the alpha is reset whether a popup closes from
     * its close button, an outside touch or a list selection.
     */
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_speedgo);

        // Views are bound by id; each switch pairs with a row and a label, for example switch_ld
        // with rl_ld_template and text_view_template_ld.
        image_button_back = (ImageButton) findViewById(R.id.image_button_back);
        switch_random_txt = (SwitchCompat) findViewById(R.id.switch_random_txt);
        switch_ss = (SwitchCompat) findViewById(R.id.switch_ss);
        switch_cp = (SwitchCompat) findViewById(R.id.switch_cp);
        switch_es = (SwitchCompat) findViewById(R.id.switch_es);
        switch_ld = (SwitchCompat) findViewById(R.id.switch_ld);
        switch_wm = (SwitchCompat) findViewById(R.id.switch_wm);
        switch_os = (SwitchCompat) findViewById(R.id.switch_os);
        switch_gm = (SwitchCompat) findViewById(R.id.switch_gm);
        switch_itp = (SwitchCompat) findViewById(R.id.switch_itp);
        text_view_speed = (TextView) findViewById(R.id.text_view_speed);
        text_view_close = (TextView) findViewById(R.id.text_view_close);
        text_view_sellerId = (TextView) findViewById(R.id.text_view_sellerId);
        text_view_es_user_id = (TextView) findViewById(R.id.text_view_es_user_id);
        rl_ss_id = (RelativeLayout) findViewById(R.id.rl_ss_id);
        rl_es_id = (RelativeLayout) findViewById(R.id.rl_es_id);
        rl_ss_template = (RelativeLayout) findViewById(R.id.rl_ss_template);
        rl_cp_template = (RelativeLayout) findViewById(R.id.rl_cp_template);
        rl_ld_template = (RelativeLayout) findViewById(R.id.rl_ld_template);
        rl_es_template = (RelativeLayout) findViewById(R.id.rl_es_template);
        rl_wm_template = (RelativeLayout) findViewById(R.id.rl_wm_template);
        rl_os_template = (RelativeLayout) findViewById(R.id.rl_os_template);
        rl_gm_template = (RelativeLayout) findViewById(R.id.rl_gm_template);
        rl_itp_template = (RelativeLayout) findViewById(R.id.rl_itp_template);
        text_view_total = (TextView) findViewById(R.id.text_view_total);
        text_view_template_ss = (TextView) findViewById(R.id.text_view_template_ss);
        text_view_template_cp = (TextView) findViewById(R.id.text_view_template_cp);
        text_view_template_ld = (TextView) findViewById(R.id.text_view_template_ld);
        text_view_template_es = (TextView) findViewById(R.id.text_view_template_es);
        text_view_template_wm = (TextView) findViewById(R.id.text_view_template_wm);
        text_view_template_os = (TextView) findViewById(R.id.text_view_template_os);
        text_view_template_gm = (TextView) findViewById(R.id.text_view_template_gm);
        text_view_template_itp = (TextView) findViewById(R.id.text_view_template_itp);
        text_view_more = (TextView) findViewById(R.id.text_view_more);

        // Shows the product count held in the shared Constants instance; it is read once here and
        // not refreshed later.
        text_view_total.setText(String.valueOf(_constants.selected_product_count));

        // Every view registered here has a case in onClick; the switches use their own change
        // listeners instead.
        image_button_back.setOnClickListener(this);
        rl_ss_id.setOnClickListener(this);
        rl_es_id.setOnClickListener(this);
        rl_ss_template.setOnClickListener(this);
        rl_cp_template.setOnClickListener(this);
        rl_ld_template.setOnClickListener(this);
        rl_es_template.setOnClickListener(this);
        rl_os_template.setOnClickListener(this);
        rl_wm_template.setOnClickListener(this);
        rl_gm_template.setOnClickListener(this);
        rl_itp_template.setOnClickListener(this);
        text_view_speed.setOnClickListener(this);
        text_view_close.setOnClickListener(this);
        text_view_more.setOnClickListener(this);

        // Every switch listener follows this pattern. Checking builds a brand-new list and
        // adapter, so items and selections from an earlier fetch are dropped, and then requests
        // that market's templates. Unchecking only hides the rows and leaves the tmpNo field alone
        // until the send button clears it.
        switch_ss.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    templates_ss = new ArrayList<>();
                    templateAdapter_ss = new TemplateAdapter(templates_ss, SendSpeedgoActivity.this);
                    // The click reads templates_ss through the field. That field is reassigned
                    // only together with the adapter, so a position from this adapter always
                    // indexes the same list the adapter displays.
                    templateAdapter_ss.SetOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, final int position) {
                            text_view_template_ss.setText(templates_ss.get(position).getSubject());
                            ss_tmpNo = templates_ss.get(position).getNo();
                            pwTemplate.dismiss();
                        }
                    });
                    // The fetch starts before the rows become visible; the label keeps its old
                    // text until setTemplate writes the default subject on the main thread.
                    getTemplates_ss();
                    rl_ss_id.setVisibility(View.VISIBLE);
                    rl_ss_template.setVisibility(View.VISIBLE);

                } else {
                    rl_ss_id.setVisibility(View.GONE);
                    rl_ss_template.setVisibility(View.GONE);
                }
            }
        });

        // cp has no store row, so only its template row is toggled. Its list is new each time
        // here, which is why getTemplates_cp does not clear it before filling it.
        switch_cp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    templates_cp = new ArrayList<>();
                    templateAdapter_cp = new TemplateAdapter(templates_cp, SendSpeedgoActivity.this);
                    templateAdapter_cp.SetOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, final int position) {
                            text_view_template_cp.setText(templates_cp.get(position).getSubject());
                            cp_tmpNo = templates_cp.get(position).getNo();
                            pwTemplate.dismiss();
                        }
                    });
                    getTemplates_cp();
                    rl_cp_template.setVisibility(View.VISIBLE);
                } else {
                    rl_cp_template.setVisibility(View.GONE);
                }
            }
        });

        // es, like ss, also shows a store-id row; a later store change from EsListDialog refetches
        // into this same list.
        switch_es.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    templates_es = new ArrayList<>();
                    templateAdapter_es = new TemplateAdapter(templates_es, SendSpeedgoActivity.this);
                    templateAdapter_es.SetOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, final int position) {
                            text_view_template_es.setText(templates_es.get(position).getSubject());
                            es_tmpNo = templates_es.get(position).getNo();
                            pwTemplate.dismiss();
                        }
                    });
                    getTemplates_es();
                    rl_es_id.setVisibility(View.VISIBLE);
                    rl_es_template.setVisibility(View.VISIBLE);
                } else {
                    rl_es_id.setVisibility(View.GONE);
                    rl_es_template.setVisibility(View.GONE);
                }
            }
        });

        // The ld switch uses the "lo" market key: it fetches with getTemplates_lo and writes
        // lo_tmpNo, and setTemplate routes "lo" results into templates_ld.
        switch_ld.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    templates_ld = new ArrayList<>();
                    templateAdapter_ld = new TemplateAdapter(templates_ld, SendSpeedgoActivity.this);
                    templateAdapter_ld.SetOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, final int position) {
                            text_view_template_ld.setText(templates_ld.get(position).getSubject());
                            lo_tmpNo = templates_ld.get(position).getNo();
                            pwTemplate.dismiss();
                        }
                    });
                    getTemplates_lo();
                    rl_ld_template.setVisibility(View.VISIBLE);
                } else
                    rl_ld_template.setVisibility(View.GONE);
            }
        });

        // The wm switch uses the "wmp" market key and fills wmp_tmpNo.
        switch_wm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    templates_wm = new ArrayList<>();
                    templateAdapter_wm = new TemplateAdapter(templates_wm, SendSpeedgoActivity.this);
                    templateAdapter_wm.SetOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, final int position) {
                            text_view_template_wm.setText(templates_wm.get(position).getSubject());
                            wmp_tmpNo = templates_wm.get(position).getNo();
                            pwTemplate.dismiss();
                        }
                    });
                    getTemplates_wmp();
                    rl_wm_template.setVisibility(View.VISIBLE);
                } else {
                    rl_wm_template.setVisibility(View.GONE);
                }
            }
        });

        // The os switch uses the "iac" market key and fills iac_tmpNo.
        switch_os.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    templates_os = new ArrayList<>();
                    templateAdapter_os = new TemplateAdapter(templates_os, SendSpeedgoActivity.this);
                    templateAdapter_os.SetOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, final int position) {
                            text_view_template_os.setText(templates_os.get(position).getSubject());
                            iac_tmpNo = templates_os.get(position).getNo();
                            pwTemplate.dismiss();
                        }
                    });
                    getTemplates_iac();
                    rl_os_template.setVisibility(View.VISIBLE);
                } else
                    rl_os_template.setVisibility(View.GONE);
            }
        });

        // The gm switch uses the "gmkt" market key and fills gmkt_tmpNo.
        switch_gm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    templates_gm = new ArrayList<>();
                    templateAdapter_gm = new TemplateAdapter(templates_gm, SendSpeedgoActivity.this);
                    templateAdapter_gm.SetOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, final int position) {
                            text_view_template_gm.setText(templates_gm.get(position).getSubject());
                            gmkt_tmpNo = templates_gm.get(position).getNo();
                            pwTemplate.dismiss();
                        }
                    });
                    getTemplates_gmkt();
                    rl_gm_template.setVisibility(View.VISIBLE);
                } else {
                    rl_gm_template.setVisibility(View.GONE);
                }
            }
        });

        // The itp switch uses the "itp" key for both its request and its tmpNo field.
        switch_itp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    templates_itp = new ArrayList<>();
                    templateAdapter_itp = new TemplateAdapter(templates_itp, SendSpeedgoActivity.this);
                    templateAdapter_itp.SetOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, final int position) {
                            text_view_template_itp.setText(templates_itp.get(position).getSubject());
                            itp_tmpNo = templates_itp.get(position).getNo();
                            pwTemplate.dismiss();
                        }
                    });
                    getTemplates_itp();
                    rl_itp_template.setVisibility(View.VISIBLE);
                } else {
                    rl_itp_template.setVisibility(View.GONE);
                }
            }
        });

        // The popups must be built before getData. setData writes the seller ids into text views
        // created in setPopupWindow_SsId, and setTemplate ends by reading recycler_view, which
        // setPopupWindow_Template assigns.
        setPopupWindow_SsId();
        setPopupWindow_Template();

        // The switch listeners are already registered at this point. When setData changes a switch
        // to checked, its listener runs and starts the first template fetch for that market.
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

    /**
     * Every tappable view registered in onCreate routes here by id. The template rows share one
     * popup and one RecyclerView and differ only in which adapter they put into it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_button_back:
                finish();
                break;

            // Opens the store chooser anchored at the bottom and dims the screen; onDismiss undoes
            // the dimming.
            case R.id.rl_ss_id:
                pwSsId.showAtLocation(rl_ss_id, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            // No dialog exists before the config response arrives, so a tap before then is
            // ignored.
            case R.id.rl_es_id:
                if (esListDialog != null)
                    esListDialog.show();
                break;
            // Swapping the adapter first makes the shared list show this market's templates. If
            // the switch was never checked, the adapter is null and the list comes up empty.
            case R.id.rl_ss_template:
                recycler_view.setAdapter(templateAdapter_ss);
                pwTemplate.showAtLocation(rl_ss_template, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_cp_template:
                recycler_view.setAdapter(templateAdapter_cp);
                pwTemplate.showAtLocation(rl_cp_template, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_ld_template:
                recycler_view.setAdapter(templateAdapter_ld);
                pwTemplate.showAtLocation(rl_ld_template, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_es_template:
                recycler_view.setAdapter(templateAdapter_es);
                pwTemplate.showAtLocation(rl_es_template, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_os_template:
                recycler_view.setAdapter(templateAdapter_os);
                pwTemplate.showAtLocation(rl_os_template, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_wm_template:
                recycler_view.setAdapter(templateAdapter_wm);
                pwTemplate.showAtLocation(rl_wm_template, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_gm_template:
                recycler_view.setAdapter(templateAdapter_gm);
                pwTemplate.showAtLocation(rl_gm_template, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_itp_template:
                recycler_view.setAdapter(templateAdapter_itp);
                pwTemplate.showAtLocation(rl_gm_template, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            // Opens the product screen without asking for a result; this screen stays underneath.
            case R.id.text_view_more:
                startActivity(new Intent(this, SendProductsActivity.class));
                break;
            case R.id.text_view_close:
                finish();
                break;
            // Builds the result Intent. Every market key is always put: the chosen value when its
            // switch is on, or "" when it is off.
            case R.id.text_view_speed:
                Intent data = new Intent();
                // random_txt is sent as the string "1" or "0", not as a boolean.
                data.putExtra("random_txt", switch_random_txt.isChecked() ? "1" : "0");
                if (switch_ss.isChecked()) {
                    data.putExtra("ss_tmpNo", ss_tmpNo);
                    data.putExtra("sstore", sstore);
                } else {
                    // The field is cleared as well as the extra because the emptiness check below
                    // reads the fields. This keeps a template chosen earlier for a switched-off
                    // market from counting as a selection.
                    ss_tmpNo = "";
                    sstore = "";
                    data.putExtra("ss_tmpNo", "");
                    data.putExtra("sstore", "");
                }
                if (switch_cp.isChecked()) {
                    data.putExtra("cp_tmpNo", cp_tmpNo);
                } else {
                    cp_tmpNo = "";
                    data.putExtra("cp_tmpNo", "");
                }
                if (switch_ld.isChecked()) {
                    data.putExtra("lo_tmpNo", lo_tmpNo);
                } else {
                    lo_tmpNo = "";
                    data.putExtra("lo_tmpNo", "");
                }
                // es follows the ss pattern: it sends estore along with the template number, or ""
                // for both.
                if (switch_es.isChecked()) {
                    data.putExtra("es_tmpNo", es_tmpNo);
                    data.putExtra("estore", estore);
                } else {
                    es_tmpNo = "";
                    estore = "";
                    data.putExtra("es_tmpNo", "");
                    data.putExtra("estore", "");
                }
                if (switch_wm.isChecked()) {
                    data.putExtra("wmp_tmpNo", wmp_tmpNo);
                } else {
                    wmp_tmpNo = "";
                    data.putExtra("wmp_tmpNo", "");
                }

                if (switch_os.isChecked()) {
                    data.putExtra("iac_tmpNo", iac_tmpNo);
                } else {
                    iac_tmpNo = "";
                    data.putExtra("iac_tmpNo", "");
                }

                if (switch_gm.isChecked()) {
                    data.putExtra("gmkt_tmpNo", gmkt_tmpNo);
                } else {
                    gmkt_tmpNo = "";
                    data.putExtra("gmkt_tmpNo", "");
                }

                if (switch_itp.isChecked()) {
                    data.putExtra("itp_tmpNo", itp_tmpNo);
                } else {
                    itp_tmpNo = "";
                    data.putExtra("itp_tmpNo", "");
                }

                // Sends only when at least one market has a non-empty template number. For
                // example, with only cp on and cp_tmpNo "12", that is the one non-empty field, so
                // the result is returned. When every field is empty, including null ones never
                // set, a toast is shown and the screen stays open.
                if (TextUtils.isEmpty(ss_tmpNo) && TextUtils.isEmpty(cp_tmpNo) && TextUtils.isEmpty(lo_tmpNo) && TextUtils.isEmpty(es_tmpNo) && TextUtils.isEmpty(wmp_tmpNo) && TextUtils.isEmpty(iac_tmpNo) && TextUtils.isEmpty(gmkt_tmpNo) && TextUtils.isEmpty(itp_tmpNo)) {
                    _constants.showToast(this, "템플릿을 선택해주세요");
                } else {
                    // The caller receives the Intent through its activity-result handling, and
                    // this screen closes.
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    /**
     * The dialog is created once and reused. It is not cancelable, so only dismissProgressDialog
     * closes it, and all eight template fetches share this one instance.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            // The transparent window background leaves only the custom dialog content visible.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Works whether or not the dialog was ever created or is still showing, since onDestroy and
     * every fetch callback call it unconditionally.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so a dialog or popup still showing does not outlive
        // the activity's window.
        dismissProgressDialog();
        pwSsId.dismiss();
        pwTemplate.dismiss();
        super.onDestroy();
    }

    /**
     * Both popups are built once in onCreate and reused for every showing; pwTemplate serves all
     * eight markets.
     */
    private PopupWindow pwSsId, pwTemplate;
    private View vSsId, vTemplate;

    /**
     * Rows in the store popup. setData fills them with the five seller ids from the config, and a
     * row without text ignores taps.
     */
    TextView text_view_apiSellerId, text_view_apiSellerId2, text_view_apiSellerId3, text_view_apiSellerId4, text_view_apiSellerId5;

    /**
     * Inflates the store chooser. A row with text closes the popup, copies its id to the seller
     * label, sets sstore and refetches the ss templates.
     */
    void setPopupWindow_SsId() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        vSsId = inflater.inflate(R.layout.pop_ss_id, null);
        pwSsId = new PopupWindow(vSsId, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Uses full screen width and content height, so it appears as a bottom sheet when shown
        // with Gravity.BOTTOM.
        pwSsId.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwSsId.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwSsId.setAnimationStyle(R.style.popWindowAnimation);
        pwSsId.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with the background drawable set above, lets a touch outside the popup dismiss
        // it.
        pwSsId.setOutsideTouchable(true);
        pwSsId.setFocusable(true);
        pwSsId.setOnDismissListener(this);
        ImageButton image_button_close = (ImageButton) vSsId.findViewById(R.id.image_button_close);
        text_view_apiSellerId = (TextView) vSsId.findViewById(R.id.text_view_apiSellerId);
        text_view_apiSellerId2 = (TextView) vSsId.findViewById(R.id.text_view_apiSellerId2);
        text_view_apiSellerId3 = (TextView) vSsId.findViewById(R.id.text_view_apiSellerId3);
        text_view_apiSellerId4 = (TextView) vSsId.findViewById(R.id.text_view_apiSellerId4);
        text_view_apiSellerId5 = (TextView) vSsId.findViewById(R.id.text_view_apiSellerId5);
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwSsId.dismiss();
            }
        });
        // The first row maps to sstore "0", and rows two to five map to "2" to "5". No row gives
        // "1", although setData can set "1" from the config.
        text_view_apiSellerId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty row means that seller id has no value, so the tap does nothing and the
                // popup stays open.
                if (TextUtils.isEmpty(text_view_apiSellerId.getText()))
                    return;
                pwSsId.dismiss();
                text_view_sellerId.setText(text_view_apiSellerId.getText().toString());
                sstore = "0";
                // Refetches with the new sstore. getTemplates_ss clears templates_ss and ss_tmpNo
                // before parsing, so the previous store's list and choice are dropped.
                getTemplates_ss();
            }
        });
        text_view_apiSellerId2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(text_view_apiSellerId2.getText()))
                    return;
                pwSsId.dismiss();
                text_view_sellerId.setText(text_view_apiSellerId2.getText().toString());
                sstore = "2";
                getTemplates_ss();
            }
        });
        text_view_apiSellerId3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(text_view_apiSellerId3.getText()))
                    return;
                pwSsId.dismiss();
                text_view_sellerId.setText(text_view_apiSellerId3.getText().toString());
                sstore = "3";
                getTemplates_ss();
            }
        });
        text_view_apiSellerId4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(text_view_apiSellerId4.getText()))
                    return;
                pwSsId.dismiss();
                text_view_sellerId.setText(text_view_apiSellerId4.getText().toString());
                sstore = "4";
                getTemplates_ss();
            }
        });
        text_view_apiSellerId5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(text_view_apiSellerId5.getText()))
                    return;
                pwSsId.dismiss();
                text_view_sellerId.setText(text_view_apiSellerId5.getText().toString());
                sstore = "5";
                getTemplates_ss();
            }
        });
    }

    /**
     * Inflates the shared template list popup. The RecyclerView gets its layout manager once here,
     * and onClick swaps in a different adapter for each market.
     */
    void setPopupWindow_Template() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        vTemplate = inflater.inflate(R.layout.pop_template, null);
        pwTemplate = new PopupWindow(vTemplate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwTemplate.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwTemplate.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwTemplate.setAnimationStyle(R.style.popWindowAnimation);
        pwTemplate.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwTemplate.setOutsideTouchable(true);
        pwTemplate.setFocusable(true);
        pwTemplate.setOnDismissListener(this);
        ImageButton image_button_close = (ImageButton) vTemplate.findViewById(R.id.image_button_close);
        recycler_view = (RecyclerView) vTemplate.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwTemplate.dismiss();
            }
        });
    }

    /**
     * Loads the account config through HttpUtils. On success the body is parsed with Gson and
     * passed to setData. On failure only hideLoading runs, so the switches and labels keep their
     * layout values.
     */
    void getData() {
        showLoading();
        HttpUtils.get("https://api.shop.example/api/v1/getConfig", null, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject json, String body) throws JSONException {
                hideLoading();
                // When hasError reports an error for the body, setData is skipped entirely.
                if (HttpUtils.hasError(getCurrContext(), body))
                    return;
                // Gson returns null for an empty body, and setData checks for that.
                ConfigBean config = new Gson().fromJson(body, ConfigBean.class);
                setData(config);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }
        });
    }

    /**
     * Applies the config in three steps. It picks the active ss and es store from the ID check
     * fields, builds the es store chooser, then sets each switch, whose listeners start the
     * template fetches.
     */
    void setData(ConfigBean config) {
        if (config == null)
            return;

        // ssIDChk chooses which of the five ss shop ids is shown and becomes sstore. For example,
        // "3" shows getSsShopID3 and sets sstore to "3". Both "0" and "1" show the first id but
        // keep their own value. Any other non-empty value, such as "9", leaves the label and
        // sstore unchanged.
        if (!TextUtils.isEmpty(config.getSs().getSsIDChk())) {
            if (config.getSs().getSsIDChk().equals("0") || config.getSs().getSsIDChk().equals("1")) {
                text_view_sellerId.setText(config.getSs().getSsShopID());
                sstore = config.getSs().getSsIDChk();
            } else if (config.getSs().getSsIDChk().equals("2")) {
                text_view_sellerId.setText(config.getSs().getSsShopID2());
                sstore = config.getSs().getSsIDChk();
            } else if (config.getSs().getSsIDChk().equals("3")) {
                text_view_sellerId.setText(config.getSs().getSsShopID3());
                sstore = config.getSs().getSsIDChk();
            } else if (config.getSs().getSsIDChk().equals("4")) {
                text_view_sellerId.setText(config.getSs().getSsShopID4());
                sstore = config.getSs().getSsIDChk();
            } else if (config.getSs().getSsIDChk().equals("5")) {
                text_view_sellerId.setText(config.getSs().getSsShopID5());
                sstore = config.getSs().getSsIDChk();
            }
        } else {
            // An empty or missing ID check falls back to the first shop id with sstore "0".
            text_view_sellerId.setText(config.getSs().getSsShopID());
            sstore = "0";
        }
        // The store popup always receives all five ids, empty ones included; the row click
        // handlers skip the empty ones.
        text_view_apiSellerId.setText(config.getSs().getSsShopID());
        text_view_apiSellerId2.setText(config.getSs().getSsShopID2());
        text_view_apiSellerId3.setText(config.getSs().getSsShopID3());
        text_view_apiSellerId4.setText(config.getSs().getSsShopID4());
        text_view_apiSellerId5.setText(config.getSs().getSsShopID5());

        // Makes the same selection for es, which has four user ids. Unlike ss, estore is set to
        // esIDChk whenever it is non-empty, even with no matching label: "7" leaves the label
        // alone but makes estore "7".
        if (!TextUtils.isEmpty(config.getEs().getEsIDChk())) {
            if (config.getEs().getEsIDChk().equals("0") || config.getEs().getEsIDChk().equals("1")) {
                text_view_es_user_id.setText(config.getEs().getEsUserId());
            } else if (config.getEs().getEsIDChk().equals("2")) {
                text_view_es_user_id.setText(config.getEs().getEsUserId2());
            } else if (config.getEs().getEsIDChk().equals("3")) {
                text_view_es_user_id.setText(config.getEs().getEsUserId3());
            } else if (config.getEs().getEsIDChk().equals("4")) {
                text_view_es_user_id.setText(config.getEs().getEsUserId4());
            }
            estore = config.getEs().getEsIDChk();
        } else {
            text_view_es_user_id.setText(config.getEs().getEsUserId());
            estore = "0";
        }

        // Only es ids that have a value go into the chooser, each paired with the estore value it
        // stands for; the first id uses "0", matching the fallback above. With the first and third
        // ids set, the list has two entries, valued "0" and "3".
        List<SimpleListBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(config.getEs().getEsUserId()))
            list.add(new SimpleListBean(config.getEs().getEsUserId(), "0"));
        if (!TextUtils.isEmpty(config.getEs().getEsUserId2()))
            list.add(new SimpleListBean(config.getEs().getEsUserId2(), "2"));
        if (!TextUtils.isEmpty(config.getEs().getEsUserId3()))
            list.add(new SimpleListBean(config.getEs().getEsUserId3(), "3"));
        if (!TextUtils.isEmpty(config.getEs().getEsUserId4()))
            list.add(new SimpleListBean(config.getEs().getEsUserId4(), "4"));
        // A new dialog is built on every config load, replacing any earlier one.
        esListDialog = new EsListDialog(getCurrFragmentManager(), list);
        // Choosing an es id closes the dialog, shows the id, switches estore to its value and
        // refetches the es templates. That fetch clears the old list and es_tmpNo before parsing.
        esListDialog.getAdapter().setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                esListDialog.dismiss();
                SimpleListBean item = esListDialog.getAdapter().getItem(position);
                text_view_es_user_id.setText(item.title);
                estore = item.value;
                getTemplates_es();
            }
        });

        // Each flag is compared with "1", and any other value unchecks the switch. A change of
        // state fires the switch listener, so checking starts a fetch. The ss rows are also hidden
        // explicitly here, because setChecked(false) on a switch that is already off does not run
        // its listener.
        if (config.getSsSwitch().equals("1")) {
            switch_ss.setChecked(true);
        } else {
            switch_ss.setChecked(false);
            rl_ss_id.setVisibility(View.GONE);
            rl_ss_template.setVisibility(View.GONE);
        }
        if (config.getCpSwitch().equals("1")) {
            switch_cp.setChecked(true);
        } else
            switch_cp.setChecked(false);
        if (config.getEsSwitch().equals("1")) {
            switch_es.setChecked(true);
        } else
            switch_es.setChecked(false);
        if (config.getLoSwitch().equals("1")) {
            switch_ld.setChecked(true);
        } else
            switch_ld.setChecked(false);
        if (config.getWmpSwitch().equals("1")) {
            switch_wm.setChecked(true);
        } else
            switch_wm.setChecked(false);
        if (config.getIacSwitch().equals("1")) {
            switch_os.setChecked(true);
        } else
            switch_os.setChecked(false);
        if (config.getGmktSwitch().equals("1")) {
            switch_gm.setChecked(true);
        } else
            switch_gm.setChecked(false);
        if (config.getItpSwitch().equals("1")) {
            switch_itp.setChecked(true);
        } else
            switch_itp.setChecked(false);
    }

    /**
     * Builds market-specific params, adding sstore only for "ss" and estore only for "es", then
     * requests the template list through HttpUtils.
     */
    void getTemplates(String market) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("market", market);
        if (market.equals("ss"))
            params.put("sstore", sstore);
        if (market.equals("es"))
            params.put("estore", estore);
        HttpUtils.get("https://api.shop.example/api/v1/getTmpList", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject json, String body) throws JSONException {
                hideLoading();
                if (HttpUtils.hasError(getCurrContext(), body))
                    return;
                TemplateBean template = new Gson().fromJson(body, TemplateBean.class);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }
        });
    }

    /**
     * Holds one list and one adapter per market, which the switch listeners replace together;
     * setTemplate appends into the list the adapter shows.
     */
    ArrayList<TemplateBean> templates_ss, templates_cp, templates_ld, templates_es, templates_wm, templates_os, templates_gm, templates_itp;
    TemplateAdapter templateAdapter_ss, templateAdapter_cp, templateAdapter_ld, templateAdapter_es, templateAdapter_wm, templateAdapter_os, templateAdapter_gm, templateAdapter_itp;
    TemplateBean template_default;

    /**
     * Requests the ss template list for the current sstore. The call is queued on the
     * application's shared OkHttpClient, so the callbacks below run off the main thread and post
     * their UI work.
     */
    private void getTemplates_ss() {
        showProgressDialog();
        final String end = "/api/v1/getTmpList";
        // The builder encodes the query values, and subject is sent empty. For sstore "2" the
        // query becomes market=ss&sstore=2&subject=.
        HttpUrl.Builder builder = HttpUrl.parse("https://api.shop.example" + end).newBuilder();
        builder.addQueryParameter("market", "ss");
        builder.addQueryParameter("sstore", sstore);
        builder.addQueryParameter("subject", "");
        String url = builder.build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();
        // The bearer token is read from Constants each time a request is built.
        Request request = new Request.Builder().url(url).addHeader("Content-Type", "application/json").addHeader("Authorization", "Bearer " + _constants.getServerToken(this)).build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            // On a network failure the exception message is shown as a toast on the main thread;
            // the list and tmpNo stay as they were.
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(SendSpeedgoActivity.this, e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            // Calling string() on the body consumes and closes it. A non-2xx response is closed
            // without being read and shows no message to the user.
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        String data = response.body().string();
                        Constants.debug(data);
                        // Any body containing the text "errors" is treated as an error response
                        // and handed to Constants, and the list is not touched.
                        if (data.contains("errors")) {
                            _constants.errorResponse(SendSpeedgoActivity.this, data);
                            return;
                        }
                        // Clearing happens on the main thread just before parsing, so the adapter
                        // never sees a half-cleared list. It is needed here because a store change
                        // refetches ss without building a new list.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                templates_ss.clear();
                                ss_tmpNo = "";
                                setTemplate("ss", data);
                            }
                        });
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    // Exceptions from reading or handling the body are only logged.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Follows the same request flow as getTemplates_ss, but without a store parameter. Parsing is
     * left to setTemplate, which moves itself onto the main thread.
     */
    private void getTemplates_cp() {
        showProgressDialog();
        final String end = "/api/v1/getTmpList";
        HttpUrl.Builder builder = HttpUrl.parse("https://api.shop.example" + end).newBuilder();
        builder.addQueryParameter("market", "cp");
        builder.addQueryParameter("subject", "");
        String url = builder.build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).addHeader("Content-Type", "application/json").addHeader("Authorization", "Bearer " + _constants.getServerToken(this)).build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(SendSpeedgoActivity.this, e.getMessage());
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
                        String data = response.body().string();
                        Constants.debug(data);
                        if (data.contains("errors")) {
                            _constants.errorResponse(SendSpeedgoActivity.this, data);
                            return;
                        }
                        // The list is not cleared here: cp is fetched only from its switch
                        // listener, which has just created an empty list.
                        setTemplate("cp", data);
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
     * The es counterpart of getTemplates_ss, with estore as the store parameter. It is called from
     * the switch listener and from the es store chooser.
     */
    private void getTemplates_es() {
        showProgressDialog();
        final String end = "/api/v1/getTmpList";
        HttpUrl.Builder builder = HttpUrl.parse("https://api.shop.example" + end).newBuilder();
        builder.addQueryParameter("market", "es");
        builder.addQueryParameter("estore", estore);
        builder.addQueryParameter("subject", "");
        String url = builder.build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).addHeader("Content-Type", "application/json").addHeader("Authorization", "Bearer " + _constants.getServerToken(this)).build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(SendSpeedgoActivity.this, e.getMessage());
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
                        String data = response.body().string();
                        Constants.debug(data);
                        if (data.contains("errors")) {
                            _constants.errorResponse(SendSpeedgoActivity.this, data);
                            return;
                        }
                        // As for ss, the clear is needed because a store change refetches into the
                        // existing list.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                templates_es.clear();
                                es_tmpNo = "";
                                setTemplate("es", data);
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
     * Fetches the "lo" templates, which setTemplate puts into templates_ld and lo_tmpNo.
     */
    private void getTemplates_lo() {
        showProgressDialog();
        final String end = "/api/v1/getTmpList";
        HttpUrl.Builder builder = HttpUrl.parse("https://api.shop.example" + end).newBuilder();
        builder.addQueryParameter("market", "lo");
        builder.addQueryParameter("subject", "");
        String url = builder.build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).addHeader("Content-Type", "application/json").addHeader("Authorization", "Bearer " + _constants.getServerToken(this)).build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(SendSpeedgoActivity.this, e.getMessage());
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
                        String data = response.body().string();
                        Constants.debug(data);
                        if (data.contains("errors")) {
                            _constants.errorResponse(SendSpeedgoActivity.this, data);
                            return;
                        }
                        setTemplate("lo", data);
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
     * Fetches the "wmp" templates into templates_wm and wmp_tmpNo.
     */
    private void getTemplates_wmp() {
        showProgressDialog();
        final String end = "/api/v1/getTmpList";
        HttpUrl.Builder builder = HttpUrl.parse("https://api.shop.example" + end).newBuilder();
        builder.addQueryParameter("market", "wmp");
        builder.addQueryParameter("subject", "");
        String url = builder.build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).addHeader("Content-Type", "application/json").addHeader("Authorization", "Bearer " + _constants.getServerToken(this)).build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(SendSpeedgoActivity.this, e.getMessage());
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
                        String data = response.body().string();
                        Constants.debug(data);
                        if (data.contains("errors")) {
                            _constants.errorResponse(SendSpeedgoActivity.this, data);
                            return;
                        }
                        setTemplate("wmp", data);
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
     * Fetches the "iac" templates into templates_os and iac_tmpNo.
     */
    private void getTemplates_iac() {
        showProgressDialog();
        final String end = "/api/v1/getTmpList";
        HttpUrl.Builder builder = HttpUrl.parse("https://api.shop.example" + end).newBuilder();
        builder.addQueryParameter("market", "iac");
        builder.addQueryParameter("subject", "");
        String url = builder.build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).addHeader("Content-Type", "application/json").addHeader("Authorization", "Bearer " + _constants.getServerToken(this)).build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(SendSpeedgoActivity.this, e.getMessage());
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
                        String data = response.body().string();
                        Constants.debug(data);
                        if (data.contains("errors")) {
                            _constants.errorResponse(SendSpeedgoActivity.this, data);
                            return;
                        }
                        setTemplate("iac", data);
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
     * Fetches the "gmkt" templates into templates_gm and gmkt_tmpNo.
     */
    private void getTemplates_gmkt() {
        showProgressDialog();
        final String end = "/api/v1/getTmpList";
        HttpUrl.Builder builder = HttpUrl.parse("https://api.shop.example" + end).newBuilder();
        builder.addQueryParameter("market", "gmkt");
        builder.addQueryParameter("subject", "");
        String url = builder.build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).addHeader("Content-Type", "application/json").addHeader("Authorization", "Bearer " + _constants.getServerToken(this)).build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(SendSpeedgoActivity.this, e.getMessage());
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
                        String data = response.body().string();
                        Constants.debug(data);
                        if (data.contains("errors")) {
                            _constants.errorResponse(SendSpeedgoActivity.this, data);
                            return;
                        }
                        setTemplate("gmkt", data);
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
     * Fetches the "itp" templates into templates_itp and itp_tmpNo.
     */
    private void getTemplates_itp() {
        showProgressDialog();
        final String end = "/api/v1/getTmpList";
        HttpUrl.Builder builder = HttpUrl.parse("https://api.shop.example" + end).newBuilder();
        builder.addQueryParameter("market", "itp");
        builder.addQueryParameter("subject", "");
        String url = builder.build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).addHeader("Content-Type", "application/json").addHeader("Authorization", "Bearer " + _constants.getServerToken(this)).build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(SendSpeedgoActivity.this, e.getMessage());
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
                        String data = response.body().string();
                        Constants.debug(data);
                        if (data.contains("errors")) {
                            _constants.errorResponse(SendSpeedgoActivity.this, data);
                            return;
                        }
                        setTemplate("itp", data);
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
     * Parses a JSON array of templates for one market and appends each item to that market's list.
     * The item with defaultSet "1" becomes the preselected template, its subject goes to the
     * market's label, and the shared RecyclerView is refreshed. A market key other than the eight
     * handled below is parsed but nothing is stored.
     */
    private void setTemplate(String market, String data) {
        // The cp, lo, wmp, iac, gmkt and itp callbacks call this on an OkHttp thread. In that case
        // the call reposts itself to the main thread and returns, so the lists and views are only
        // touched there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTemplate(market, data);
                }
            });
            return;
        }
        // Starts as an empty bean, so the label step below has an object even when no item is
        // marked as default.
        TemplateBean default_template_data = new TemplateBean();
        try {
            // The body must be a top-level JSON array. Anything else throws and is caught at the
            // end: nothing is added and the label is not set.
            JSONArray arr = new JSONArray(data);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject json = arr.getJSONObject(i);

                TemplateBean template = new TemplateBean();

                // getString throws when a key is absent, which ends the loop through the outer
                // catch. Items parsed before the bad one stay in the list, but the label is not
                // updated. Only the fields guarded by isNull below may be missing or null.
                template.setNo(json.getString("no"));
                template.setSolution(json.getString("solution"));
                template.setDefaultSet(json.getString("defaultSet"));
                template.setSubject(json.getString("subject"));
                template.setSameChk(json.getString("sameChk"));
                template.setFreeDelivery(json.getString("freeDelivery"));
                template.setPropType(json.getString("propType"));
                template.setDiffType(json.getString("diffType"));
                template.setRate(json.getString("rate"));
                template.setOp_rate(json.getString("op_rate"));
                template.setFee(json.getString("fee"));
                template.setSellerDiscount(json.getString("sellerDiscount"));
                template.setAddPrice(json.getString("addPrice"));
                template.setDelPrice(json.getString("delPrice"));
                // isNull is true both for a missing key and for a JSON null, so these fields keep
                // the bean's default in either case.
                if (!json.isNull("asPhone"))
                    template.setAsPhone(json.getString("asPhone"));
                if (!json.isNull("asContent"))
                    template.setAsContent(json.getString("asContent"));
                template.setShopName(json.getString("shopName"));
                template.setBuyerMsg(json.getString("buyerMsg"));
                template.setDeliveryImgYn(json.getString("deliveryImgYn"));
                template.setImgPosition(json.getString("imgPosition"));
                template.setProductStartName(json.getString("productStartName"));
                template.setProductEndName(json.getString("productEndName"));
                template.setProductContentsStart(json.getString("productContentsStart"));
                template.setProductContentsEnd(json.getString("productContentsEnd"));
                template.setProducNameRemove(json.getString("producNameRemove"));
                template.setProductNameRemoveChk1(json.getString("productNameRemoveChk1"));
                template.setProductNameRemoveChk2(json.getString("productNameRemoveChk2"));
                if (!json.isNull("priceCompareSite"))
                    template.setPriceCompareSite(json.getString("priceCompareSite"));
                if (!json.isNull("manufacturer"))
                    template.setManufacturer(json.getString("manufacturer"));
                if (!json.isNull("regularMemb"))
                    template.setRegularMemb(json.getString("regularMemb"));
                if (!json.isNull("optionDesc"))
                    template.setOptionDesc(json.getString("optionDesc"));
                if (!json.isNull("DeliveryCompany"))
                    template.setDeliveryCompany(json.getString("DeliveryCompany"));
                if (!json.isNull("shippingAddress"))
                    template.setShippingAddress(json.getString("shippingAddress"));
                if (!json.isNull("returnAddress"))
                    template.setReturnAddress(json.getString("returnAddress"));
                if (!json.isNull("returnDeliCompany"))
                    template.setReturnDeliCompany(json.getString("returnDeliCompany"));

                if (market.equals("ss")) {
                    // Each item with defaultSet "1" overwrites the previous one, so the last
                    // default in the array wins and its no becomes the market's chosen template.
                    // If none is marked, the tmpNo keeps the value it had before ("" for ss and es,
                    // cleared before each fetch's list) and the label takes the subject of an
                    // unfilled TemplateBean.
                    if (template.getDefaultSet().equals("1")) {
                        default_template_data = template;
                        ss_tmpNo = template.getNo();
                    }
                    templates_ss.add(template);
                } else if (market.equals("cp")) {
                    if (template.getDefaultSet().equals("1")) {
                        default_template_data = template;
                        cp_tmpNo = template.getNo();
                    }
                    templates_cp.add(template);
                } else if (market.equals("es")) {
                    if (template.getDefaultSet().equals("1")) {
                        default_template_data = template;
                        es_tmpNo = template.getNo();
                    }
                    templates_es.add(template);
                } else if (market.equals("lo")) {
                    if (template.getDefaultSet().equals("1")) {
                        default_template_data = template;
                        lo_tmpNo = template.getNo();
                    }
                    // "lo" results go into templates_ld, the list behind the ld switch's adapter.
                    templates_ld.add(template);
                } else if (market.equals("wmp")) {
                    if (template.getDefaultSet().equals("1")) {
                        default_template_data = template;
                        wmp_tmpNo = template.getNo();
                    }
                    templates_wm.add(template);
                } else if (market.equals("iac")) {
                    if (template.getDefaultSet().equals("1")) {
                        default_template_data = template;
                        iac_tmpNo = template.getNo();
                    }
                    templates_os.add(template);
                } else if (market.equals("gmkt")) {
                    if (template.getDefaultSet().equals("1")) {
                        default_template_data = template;
                        gmkt_tmpNo = template.getNo();
                    }
                    templates_gm.add(template);
                } else if (market.equals("itp")) {
                    if (template.getDefaultSet().equals("1")) {
                        default_template_data = template;
                        itp_tmpNo = template.getNo();
                    }
                    templates_itp.add(template);
                }
            }

            // A final copy is needed because the anonymous Runnable can only capture effectively
            // final locals, and default_template_data is reassigned inside the loop.
            TemplateBean finalTemplate_default = default_template_data;
            // The label update goes through runOnUiThread, which runs it at once since this
            // method runs on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An exception while setting the label is only logged, so it does not escape
                    // the Runnable.
                    try {
                        if (market.equals("ss")) {
                            text_view_template_ss.setText(finalTemplate_default.getSubject());
                        } else if (market.equals("cp")) {
                            text_view_template_cp.setText(finalTemplate_default.getSubject());
                        } else if (market.equals("es")) {
                            text_view_template_es.setText(finalTemplate_default.getSubject());
                        } else if (market.equals("lo")) {
                            text_view_template_ld.setText(finalTemplate_default.getSubject());
                        } else if (market.equals("wmp")) {
                            text_view_template_wm.setText(finalTemplate_default.getSubject());
                        } else if (market.equals("iac")) {
                            text_view_template_os.setText(finalTemplate_default.getSubject());
                        } else if (market.equals("gmkt")) {
                            text_view_template_gm.setText(finalTemplate_default.getSubject());
                        } else if (market.equals("itp")) {
                            text_view_template_itp.setText(finalTemplate_default.getSubject());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Refreshes whichever market's adapter the shared list last showed, which may belong to
        // another market. Other markets show their data when onClick next sets their adapter.
        if (recycler_view.getAdapter() != null)
            recycler_view.getAdapter().notifyDataSetChanged();
    }

}

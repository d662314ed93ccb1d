package com.meldanor.speedgo.activities;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.adapters.TemplateAdapter;
import com.meldanor.speedgo.bean.AutoBean;
import com.meldanor.speedgo.bean.TemplateBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.mysiga.lib.view.CircleTextView;
import java.util.ArrayList;

/**
 * Implements both listeners itself, so it is the shared click handler for its views and the one
 * dismiss callback for any popup it is registered on.
 */
public class AutoSendActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Fetched at field initialisation, before onCreate runs, so it never depends on the view
     * state.
     */
    private Constants _constants = Constants.getInstance();

    ImageButton image_button_back ;
    ImageButton image_button_category;
    ImageButton image_button_hashtag;
    ImageButton image_button_sellerId;
    ImageButton image_button_sellerRank;
    ImageView image_view_icon;

    RelativeLayout rl_add;

    RecyclerView recycler_view;
    RelativeLayout rl_cp_template;

    RelativeLayout rl_cycles;
    TextView text_view_cycles;
    RelativeLayout rl_times;
    TextView text_view_times;
    RelativeLayout rl_subject;
    TextView text_view_title;
    TextView text_view_fos;

    RelativeLayout rl_hashtag;
    TextView text_view_hashtag;

    RelativeLayout rl_ss_id;
    TextView text_view_sellerId_ss;

    RelativeLayout rl_sellerId;
    TextView text_view_sellerId;

    RelativeLayout rl_category;
    TextView text_view_category;

    RelativeLayout rl_sellerRank;
    TextView text_view_sellerRank;

    RelativeLayout rl_sjType;
    TextView text_view_sjType;

    RelativeLayout rl_es_template;
    RelativeLayout rl_os_template;
    RelativeLayout rl_ss_template;
    RelativeLayout rl_wm_template;
    RelativeLayout rl_gm_template;
    RelativeLayout rl_ld_template;
    RelativeLayout rl_itp_template;
    TextView text_view_msg;
    TextView text_view_ok;
    TextView text_view_save;
    TextView text_view_selected;
    TextView text_view_selected_week;

    SwitchCompat switch_cp;

    TextView text_view_template_cp;
    TemplateAdapter templateAdapter_cp;
    ArrayList<TemplateBean> templates_cp;

    SwitchCompat switch_es;
    TextView text_view_template_es;
    TemplateAdapter templateAdapter_es;
    ArrayList<TemplateBean> templates_es;

    SwitchCompat switch_os;
    TextView text_view_template_os;
    TemplateAdapter templateAdapter_os;
    ArrayList<TemplateBean> templates_os;

    SwitchCompat switch_ss;
    TextView text_view_template_ss;
    TemplateAdapter templateAdapter_ss;
    ArrayList<TemplateBean> templates_ss;

    SwitchCompat switch_wm;
    TextView text_view_template_wm;
    TemplateAdapter templateAdapter_wm;
    ArrayList<TemplateBean> templates_wm;

    SwitchCompat switch_gm;
    TextView text_view_template_gm;
    TemplateAdapter templateAdapter_gm;
    ArrayList<TemplateBean> templates_gm;

    SwitchCompat switch_ld;
    TextView text_view_template_ld;
    TemplateAdapter templateAdapter_ld;
    ArrayList<TemplateBean> templates_ld;

    SwitchCompat switch_itp;
    TextView text_view_template_itp;
    TemplateAdapter templateAdapter_itp;
    ArrayList<TemplateBean> templates_itp;

    /**
     * Twenty-four views, numbered 0 to 23.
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

    /**
     * Seven checkboxes, numbered 1 to 7.
     */
    CheckBox rb_1_;
    CheckBox rb_2_;
    CheckBox rb_3_;
    CheckBox rb_4_;
    CheckBox rb_5_;
    CheckBox rb_6_;
    CheckBox rb_7_;

    AutoBean autoBean;

    TextView text_view_apiSellerId;
    TextView text_view_apiSellerId2;
    TextView text_view_apiSellerId3;
    TextView text_view_apiSellerId4;
    TextView text_view_apiSellerId5;

    TemplateBean template_default;

    /**
     * Every field below starts as a non-null string, so string operations on them work before any
     * value is chosen; sjType starts at "1".
     */
    String subject = "";
    String sjType = "1";
    String times = "";
    String cycles = "";
    String fos = "";
    String category = "";
    String sellerRank = "";
    String sellerId = "";
    String tags = "";

    /**
     * The *_tmpNo suffixes do not all match the template group suffixes above, such as lo against
     * ld, so pair them by the code that sets them, not by name.
     */
    String sstore = "0";
    String ss_tmpNo = "";
    String cp_tmpNo = "";
    String es_tmpNo = "";
    String lo_tmpNo = "";
    String wmp_tmpNo = "";
    String iac_tmpNo = "";
    String gmkt_tmpNo = "";
    String itp_tmpNo = "";

    /**
     * Dims or restores the whole activity window behind a popup; alpha runs from 0 (transparent)
     * to 1 (opaque). The attributes must be written back with setAttributes, because changing the
     * fetched object alone does not update the window.
     */
    public void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
    }

    /**
     * One callback serves every popup with this listener, so dismissing any of them restores full
     * opacity, even if another popup is still showing.
     */
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    private PopupWindow pwSellerRank, pwSellerId, pwSjType, pwTitle, pwFos, pwTags, pwCategory;
    private PopupWindow pwCycle, pwTime;
    /**
     * Public, unlike the other popups, so code outside this class can reach it.
     */
    public PopupWindow pwSelected;
    private PopupWindow pwTemplate;
    private View vTemplate;

    private PopupWindow pwAlert;
    private View vAlert;

    private PopupWindow pwSsId;
    private View vSsId;

    CustomProgressDialog progressDialog;
}

package com.meldanor.speedgo.activities;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.adapters.TemplateAdapter;
import com.meldanor.speedgo.bean.AutoBean;
import com.meldanor.speedgo.bean.TemplateBean;
import java.util.ArrayList;

/**
 * One activity serves as the click listener for every header button and row, and as the dismiss
 * listener for its popup windows. Each marketplace has its own switch, template row, template
 * list, adapter and template number field, and these must be kept in step.
 */
public class AutoSendActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    ImageButton image_button_back;
    ImageView image_view_icon;
    ImageButton image_button_category;
    ImageButton image_button_sellerRank;
    ImageButton image_button_sellerId;
    ImageButton image_button_hashtag;
    TextView text_view_save;

    RelativeLayout rl_subject;
    RelativeLayout rl_cycles;
    RelativeLayout rl_times;
    RelativeLayout rl_sjType;

    TextView text_view_title;
    TextView text_view_cycles;
    TextView text_view_times;
    TextView text_view_fos;
    TextView text_view_sjType;
    TextView text_view_selected;
    RelativeLayout rl_add;

    RelativeLayout rl_category;
    RelativeLayout rl_sellerId;
    RelativeLayout rl_hashtag;
    RelativeLayout rl_sellerRank;

    TextView text_view_category;
    TextView text_view_sellerId;
    TextView text_view_hashtag;
    TextView text_view_sellerRank;
    RelativeLayout rl_ss_id;
    RelativeLayout rl_ss_template;
    RelativeLayout rl_cp_template;
    RelativeLayout rl_ld_template;
    RelativeLayout rl_es_template;
    RelativeLayout rl_os_template;
    RelativeLayout rl_wm_template;
    RelativeLayout rl_gm_template;
    RelativeLayout rl_itp_template;

    TextView text_view_template_ss;
    TextView text_view_template_cp;
    TextView text_view_template_ld;
    TextView text_view_template_es;
    TextView text_view_template_wm;
    TextView text_view_template_os;
    TextView text_view_template_gm;
    TextView text_view_template_itp;
    SwitchCompat switch_ss;
    SwitchCompat switch_cp;
    SwitchCompat switch_es;
    SwitchCompat switch_ld;
    SwitchCompat switch_wm;
    SwitchCompat switch_os;
    SwitchCompat switch_gm;
    SwitchCompat switch_itp;
    TextView text_view_sellerId_ss;

    private PopupWindow pwTemplate;

    ArrayList<TemplateBean> templates_ss;
    TemplateAdapter templateAdapter_ss;
    ArrayList<TemplateBean> templates_cp;
    TemplateAdapter templateAdapter_cp;
    ArrayList<TemplateBean> templates_es;
    TemplateAdapter templateAdapter_es;
    ArrayList<TemplateBean> templates_ld;
    TemplateAdapter templateAdapter_ld;
    ArrayList<TemplateBean> templates_wm;
    TemplateAdapter templateAdapter_wm;
    ArrayList<TemplateBean> templates_os;
    TemplateAdapter templateAdapter_os;
    ArrayList<TemplateBean> templates_gm;
    TemplateAdapter templateAdapter_gm;
    ArrayList<TemplateBean> templates_itp;
    TemplateAdapter templateAdapter_itp;

    AutoBean autoBean;
    /**
     * These string fields start empty, and sjType starts at "1", so a new entry can be shown
     * without null checks. When a bean is loaded, the fields take its values.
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
     * sstore starts at "0" for a new entry. A loaded bean replaces it with its own value.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_send);

        // A null extra means there is no saved AutoBean, so every field below keeps its initial
        // value. A non-null bean overwrites them before any label is drawn.
        autoBean = (AutoBean)getIntent().getSerializableExtra("auto");

        text_view_save = findViewById(R.id.text_view_save);
        image_button_back = findViewById(R.id.image_button_back);

        image_button_category = findViewById(R.id.image_button_category);
        image_button_sellerId = findViewById(R.id.image_button_sellerId);
        image_button_hashtag = findViewById(R.id.image_button_hashtag);
        image_button_sellerRank = findViewById(R.id.image_button_sellerRank);

        text_view_title = findViewById(R.id.text_view_title);
        text_view_sjType = findViewById(R.id.text_view_sjType);
        text_view_times = findViewById(R.id.text_view_times);
        text_view_fos = findViewById(R.id.text_view_fos);
        text_view_cycles = findViewById(R.id.text_view_cycles);
        text_view_selected = findViewById(R.id.text_view_selected);
        rl_add = findViewById(R.id.rl_add);

        rl_category = findViewById(R.id.rl_category);
        rl_sellerId = findViewById(R.id.rl_sellerId);
        rl_hashtag = findViewById(R.id.rl_hashtag);
        rl_sellerRank = findViewById(R.id.rl_sellerRank);
        image_view_icon = findViewById(R.id.image_view_icon);

        text_view_category = findViewById(R.id.text_view_category);
        text_view_sellerId = findViewById(R.id.text_view_sellerId);
        text_view_hashtag = findViewById(R.id.text_view_tags);
        text_view_sellerRank = findViewById(R.id.text_view_sellerRank);
        switch_ss = findViewById(R.id.switch_ss);
        switch_cp = findViewById(R.id.switch_cp);
        switch_es = findViewById(R.id.switch_es);
        switch_ld = findViewById(R.id.switch_ld);
        switch_wm = findViewById(R.id.switch_wm);
        switch_os = findViewById(R.id.switch_os);
        switch_gm = findViewById(R.id.switch_gm);
        switch_itp = findViewById(R.id.switch_itp);
        text_view_sellerId_ss = findViewById(R.id.text_view_sellerId_ss);
        rl_ss_id = findViewById(R.id.rl_ss_id);
        rl_ss_template = findViewById(R.id.rl_ss_template);
        rl_cp_template = findViewById(R.id.rl_cp_template);
        rl_ld_template = findViewById(R.id.rl_ld_template);
        rl_es_template = findViewById(R.id.rl_es_template);
        rl_wm_template = findViewById(R.id.rl_wm_template);
        rl_os_template = findViewById(R.id.rl_os_template);
        rl_gm_template = findViewById(R.id.rl_gm_template);
        rl_itp_template = findViewById(R.id.rl_itp_template);
        text_view_template_ss = findViewById(R.id.text_view_template_ss);
        text_view_template_cp = findViewById(R.id.text_view_template_cp);
        text_view_template_ld = findViewById(R.id.text_view_template_ld);
        text_view_template_es = findViewById(R.id.text_view_template_es);
        text_view_template_wm = findViewById(R.id.text_view_template_wm);
        text_view_template_os = findViewById(R.id.text_view_template_os);
        text_view_template_gm = findViewById(R.id.text_view_template_gm);
        text_view_template_itp = findViewById(R.id.text_view_template_itp);

        rl_subject = findViewById(R.id.rl_subject);
        rl_cycles = findViewById(R.id.rl_cycles);
        rl_times = findViewById(R.id.rl_times);
        rl_sjType = findViewById(R.id.rl_sjType);

        text_view_save.setOnClickListener(this);
        image_button_back.setOnClickListener(this);
        image_button_category.setOnClickListener(this);
        image_button_sellerRank.setOnClickListener(this);
        image_button_sellerId.setOnClickListener(this);
        image_button_hashtag.setOnClickListener(this);
        rl_subject.setOnClickListener(this);
        rl_sjType.setOnClickListener(this);
        rl_times.setOnClickListener(this);
        rl_cycles.setOnClickListener(this);
        rl_add.setOnClickListener(this);
        rl_category.setOnClickListener(this);
        rl_sellerId.setOnClickListener(this);
        rl_hashtag.setOnClickListener(this);
        rl_sellerRank.setOnClickListener(this);
        rl_ss_id.setOnClickListener(this);
        rl_ss_template.setOnClickListener(this);
        rl_cp_template.setOnClickListener(this);
        rl_ld_template.setOnClickListener(this);
        rl_es_template.setOnClickListener(this);
        rl_os_template.setOnClickListener(this);
        rl_wm_template.setOnClickListener(this);
        rl_gm_template.setOnClickListener(this);
        rl_itp_template.setOnClickListener(this);


        // Template data for a marketplace is set up the first time its switch is turned on. The
        // list, adapter and load call are created once. Later toggles only show or hide the rows
        // and keep the chosen ss_tmpNo. For this marketplace only, turning the switch on also
        // reveals the seller id row rl_ss_id.
        switch_ss.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(templates_ss == null) {
                        //로딩...
                        templates_ss = new ArrayList<>();
                        templateAdapter_ss = new TemplateAdapter(templates_ss,AutoSendActivity.this);
                        templateAdapter_ss.SetOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view ,int position) {
                                // Picking an item copies its subject into the row label and its
                                // number into ss_tmpNo, then closes the template popup. pwTemplate
                                // must already be assigned by the time an item can be clicked.
                                text_view_template_ss.setText(templates_ss.get(position).getSubject());
                                ss_tmpNo = templates_ss.get(position).getNo();
                                pwTemplate.dismiss();
                            }
                        });
                        getTemplates_ss();
                    }
                    rl_ss_id.setVisibility(View.VISIBLE);
                    rl_ss_template.setVisibility(View.VISIBLE);
                }else{
                    rl_ss_id.setVisibility(View.GONE);
                    rl_ss_template.setVisibility(View.GONE);
                }
            }
        });

        // The switch works the same way as switch_ss. It shows or hides only the template row,
        // because this marketplace has no seller id row.
        switch_cp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(templates_cp == null){
                        templates_cp = new ArrayList<>();
                        templateAdapter_cp = new TemplateAdapter(templates_cp,AutoSendActivity.this);
                        templateAdapter_cp.SetOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view ,int position) {
                                text_view_template_cp.setText(templates_cp.get(position).getSubject());
                                cp_tmpNo = templates_cp.get(position).getNo();
                                pwTemplate.dismiss();
                            }
                        });
                        getTemplates_cp();
                    }
                    rl_cp_template.setVisibility(View.VISIBLE);
                }else{
                    rl_cp_template.setVisibility(View.GONE);
                }
            }
        });

        // switch_es follows the same pattern as the other switches and stores into es_tmpNo.
        switch_es.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(templates_es == null){
                        templates_es = new ArrayList<>();
                        templateAdapter_es = new TemplateAdapter(templates_es,AutoSendActivity.this);
                        templateAdapter_es.SetOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view ,int position) {
                                text_view_template_es.setText(templates_es.get(position).getSubject());
                                es_tmpNo = templates_es.get(position).getNo();
                                pwTemplate.dismiss();
                            }
                        });
                        getTemplates_es();
                    }
                    rl_es_template.setVisibility(View.VISIBLE);
                }else{
                    rl_es_template.setVisibility(View.GONE);
                }
            }
        });

        // The switch suffix and the field names differ here. switch_ld stores into lo_tmpNo and
        // loads through getTemplates_lo.
        switch_ld.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(templates_ld == null){
                        templates_ld = new ArrayList<>();
                        templateAdapter_ld = new TemplateAdapter(templates_ld,AutoSendActivity.this);
                        templateAdapter_ld.SetOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view ,int position) {
                                text_view_template_ld.setText(templates_ld.get(position).getSubject());
                                lo_tmpNo = templates_ld.get(position).getNo();
                                pwTemplate.dismiss();
                            }
                        });
                        getTemplates_lo();
                    }
                    rl_ld_template.setVisibility(View.VISIBLE);
                }else{
                    rl_ld_template.setVisibility(View.GONE);
                }
            }
        });

        // switch_wm stores into wmp_tmpNo and loads through getTemplates_wmp.
        switch_wm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(templates_wm == null){
                        templates_wm = new ArrayList<>();
                        templateAdapter_wm = new TemplateAdapter(templates_wm,AutoSendActivity.this);
                        templateAdapter_wm.SetOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view ,int position) {
                                text_view_template_wm.setText(templates_wm.get(position).getSubject());
                                wmp_tmpNo = templates_wm.get(position).getNo();
                                pwTemplate.dismiss();
                            }
                        });
                        getTemplates_wmp();
                    }
                    rl_wm_template.setVisibility(View.VISIBLE);
                }else{
                    rl_wm_template.setVisibility(View.GONE);
                }
            }
        });

        // switch_os stores into iac_tmpNo and loads through getTemplates_iac.
        switch_os.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(templates_os == null){
                        templates_os = new ArrayList<>();
                        templateAdapter_os = new TemplateAdapter(templates_os,AutoSendActivity.this);
                        templateAdapter_os.SetOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view ,int position) {
                                text_view_template_os.setText(templates_os.get(position).getSubject());
                                iac_tmpNo = templates_os.get(position).getNo();
                                pwTemplate.dismiss();
                            }
                        });
                        getTemplates_iac();
                    }
                    rl_os_template.setVisibility(View.VISIBLE);
                }else{
                    rl_os_template.setVisibility(View.GONE);
                }
            }
        });

        // switch_gm stores into gmkt_tmpNo and loads through getTemplates_gmkt.
        switch_gm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(templates_gm == null){
                        templates_gm = new ArrayList<>();
                        templateAdapter_gm = new TemplateAdapter(templates_gm,AutoSendActivity.this);
                        templateAdapter_gm.SetOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view ,int position) {
                                text_view_template_gm.setText(templates_gm.get(position).getSubject());
                                gmkt_tmpNo = templates_gm.get(position).getNo();
                                pwTemplate.dismiss();
                            }
                        });
                        getTemplates_gmkt();
                    }
                    rl_gm_template.setVisibility(View.VISIBLE);
                }else{
                    rl_gm_template.setVisibility(View.GONE);
                }
            }
        });

        // switch_itp follows the same pattern and stores into itp_tmpNo.
        switch_itp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(templates_itp == null){
                        templates_itp = new ArrayList<>();
                        templateAdapter_itp = new TemplateAdapter(templates_itp,AutoSendActivity.this);
                        templateAdapter_itp.SetOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view ,int position) {
                                text_view_template_itp.setText(templates_itp.get(position).getSubject());
                                itp_tmpNo = templates_itp.get(position).getNo();
                                pwTemplate.dismiss();
                            }
                        });
                        getTemplates_itp();
                    }
                    rl_itp_template.setVisibility(View.VISIBLE);
                }else{
                    rl_itp_template.setVisibility(View.GONE);
                }
            }
        });


        // These prompts are placeholders. When a bean is present, the block below replaces them
        // with its saved time and cycle.
        text_view_times.setText("전송예약시간을 선택하세요");
        text_view_cycles.setText("전송주기를 선택하세요");


        // Every getter read here must return a non-null string for cycles, times and sjType,
        // because equals and parseInt are called on them directly below.
        if(autoBean != null){

            cycles = autoBean.getCycles();
            times = autoBean.getTimes();
            sjType = autoBean.getSjType();
            category = autoBean.getCategory();
            sellerId = autoBean.getSellerId();
            tags = autoBean.getTags();
            sellerRank = autoBean.getSellerRank();
            sstore = autoBean.getSstore();
            ss_tmpNo = autoBean.getSs_tmpNo();
            cp_tmpNo = autoBean.getCp_tmpNo();
            es_tmpNo = autoBean.getEs_tmpNo();
            lo_tmpNo = autoBean.getLo_tmpNo();
            wmp_tmpNo = autoBean.getWmp_tmpNo();
            iac_tmpNo = autoBean.getIac_tmpNo();
            gmkt_tmpNo = autoBean.getGmkt_tmpNo();
            itp_tmpNo = autoBean.getItp_tmpNo();

            text_view_title.setText(subject);

            // "31" marks every day of the week. Any other value is a comma-separated list of day
            // codes from 1 (월) to 7 (일). Codes outside that range are skipped with no error.
            if(cycles.equals("31")){
                text_view_cycles.setText("매일 (월~일)");
            }else{
                String[] ss = cycles.split(",");
                String s="";
                for(int i=0; i<ss.length; i++){
                    if(ss[i].equals("1")){
                        s +=",월";
                    }else  if(ss[i].equals("2")){
                        s +=",화";
                    }else  if(ss[i].equals("3")){
                        s +=",수";
                    }else  if(ss[i].equals("4")){
                        s +=",목";
                    }else  if(ss[i].equals("5")){
                        s +=",금";
                    }else  if(ss[i].equals("6")){
                        s +=",토";
                    }else  if(ss[i].equals("7")){
                        s +=",일";
                    }
                }
                // drop the leading comma, if any day was matched
                String s1 = s.isEmpty() ? "" : s.substring(1);

                text_view_cycles.setText("매주 "+s1);
            }

            try {
                // "vip30" is a keyword rather than an hour, so it has to be tested before
                // parseInt. Otherwise it would land in the catch block and show as "vip30시~".
                if(times.equals("vip30")) {
                    text_view_times.setText("자동수집(10~30분간격)");
                }else{
                    // Hours below 10 get a leading zero so both digits line up. For example, "7"
                    // shows as "07시~" and "14" shows as "14시~". A value that does not parse falls
                    // to the catch and is shown as is, without padding.
                    if(Integer.parseInt(times) < 10){
                        text_view_times.setText("0"+times+"시~");
                    }else {
                        text_view_times.setText(times+"시~");
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
                text_view_times.setText(times+"시~");
            }

            // "1" and "2" are the only recognised codes. Any other value, including the initial
            // "", leaves text_view_fos with its layout text.
            if(fos.equals("1")){
                text_view_fos.setText("일반상품(국내배송)");
            }else if(fos.equals("2")){
                text_view_fos.setText("해외직배송상품");
            }
        }

        // This check runs outside the bean block, so a new entry with no bean still shows the
        // label for the default "1". A value other than 1 to 3 leaves the layout text in place.
        if(sjType.equals("1")){
            text_view_sjType.setText("1일전");
        }else if(sjType.equals("2")){
            text_view_sjType.setText("오늘");
        }else if(sjType.equals("3")){
            text_view_sjType.setText("최근1주일");
        }

        // The popup windows are built here, after the switch listeners are registered. The
        // template popup that those listeners dismiss therefore exists before any switch can be
        // toggled by the user. Data loading comes last, after every popup and label has been set
        // up.
        setPopupWindow();
        setPopupWindow_title();
        setPopupWindow_sjType();
        setPopupWindow_time();
        setPopupWindow_cycle();
        setPopupWindow_SsId();
        setPopupWindow_Template();
        setPopupWindow_alert();
        getAutoTimeCheck();
        getData();

    }
}

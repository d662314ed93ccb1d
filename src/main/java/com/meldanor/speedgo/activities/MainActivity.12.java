package com.meldanor.speedgo.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.adapters.PartnerAdapter;
import com.meldanor.speedgo.base.bean.UserTypeBean;
import com.meldanor.speedgo.bean.PartnerBean;
import com.meldanor.speedgo.customview.PartnerImg;
import com.meldanor.speedgo.customview.VersionUpdateDialog;
import com.meldanor.speedgo.fragments.AutoSettingFragment;
import com.meldanor.speedgo.fragments.MainFragment;
import com.meldanor.speedgo.utils.LogUtils;
import com.meldanor.speedgo.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppActivity implements View.OnClickListener, PopupWindow.OnDismissListener{

    private Constants _constants = Constants.getInstance();

    TextView text_view_emoney,text_view_ok,text_view_msg;

    ImageButton image_button_left;
    private PopupWindow pwAlert;
    public RelativeLayout rl_send_ing_sync_sendlist;
    public PopupWindow pwSync_sendlist;

    public TextView  text_view_success_Sync_sendlist, text_view_failed_Sync_sendlist;

    public RecyclerView recycler_view_Sync_sendlist_ss, recycler_view_Sync_sendlist_cp, recycler_view_Sync_sendlist_es,
            recycler_view_Sync_sendlist_lo, recycler_view_Sync_sendlist_wmp, recycler_view_Sync_sendlist_iac,
            recycler_view_Sync_sendlist_gmkt, recycler_view_Sync_sendlist_itp;

    RelativeLayout rl_event;
    PartnerImg partner_img;
    ImageView image_view_icon,image_view_partner,image_view_event;
    public FrameLayout fl_parent;
    public TextView text_view_partner_count;
    public TextView text_view_close_sync_sendlist;

    PartnerAdapter partnerAdapter;
    /**
     * This field is static, so it outlives this activity instance and is shared with any code
     * reading MainActivity.CurrPartnerBean. getPartner replaces it only when some partner is
     * active; otherwise the previous value stays.
     */
    public static PartnerBean CurrPartnerBean;

    /**
     * getBanner writes this from a background thread, and the banner click listener reads it.
     */
    String and_link = null;
    String toDay = "";


    public  void setPopupWindow_Sync_sendlist(){
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View myPopWindow = inflater.inflate(R.layout.pop_sync,null);
        pwSync_sendlist = new PopupWindow(myPopWindow, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,true);
        // The popup takes the full screen width, while its height comes from the layout.
        pwSync_sendlist.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwSync_sendlist.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pwSync_sendlist.setAnimationStyle(R.style.popWindowAnimation);
        // A non-null background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        pwSync_sendlist.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwSync_sendlist.setOutsideTouchable(true);
        pwSync_sendlist.setFocusable(true);
        // Any dismissal, by button or by an outside tap, reaches this activity's onDismiss.
        pwSync_sendlist.setOnDismissListener(this);

        ImageButton image_button_close_sync_sendlist= (ImageButton) myPopWindow.
                findViewById(R.id.image_button_close);
        text_view_close_sync_sendlist = (TextView) myPopWindow.findViewById(R.id.text_view_close);
        TextView text_view_ok_sync_sendlist = (TextView) myPopWindow.findViewById(R.id.text_view_ok);

        recycler_view_Sync_sendlist_ss = (RecyclerView) myPopWindow.findViewById(R.id.recycler_view_ss);
        recycler_view_Sync_sendlist_cp = (RecyclerView) myPopWindow.findViewById(R.id.recycler_view_cp);
        recycler_view_Sync_sendlist_es = (RecyclerView) myPopWindow.findViewById(R.id.recycler_view_es);
        recycler_view_Sync_sendlist_lo = (RecyclerView) myPopWindow.findViewById(R.id.recycler_view_lo);
        recycler_view_Sync_sendlist_wmp = (RecyclerView) myPopWindow.findViewById(R.id.recycler_view_wmp);
        recycler_view_Sync_sendlist_iac = (RecyclerView) myPopWindow.findViewById(R.id.recycler_view_iac);
        recycler_view_Sync_sendlist_gmkt = (RecyclerView) myPopWindow.findViewById(R.id.recycler_view_gmkt);
        recycler_view_Sync_sendlist_itp = (RecyclerView) myPopWindow.findViewById(R.id.recycler_view_itp);
        text_view_success_Sync_sendlist = (TextView) myPopWindow.
                findViewById(R.id.text_view_success);
        text_view_failed_Sync_sendlist = (TextView) myPopWindow.
                findViewById(R.id.text_view_failed);

        text_view_ok_sync_sendlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons show rl_send_ing_sync_sendlist before dismissing. That field is not
                // set in this method and must be assigned before either button is tapped.
                rl_send_ing_sync_sendlist.setVisibility(View.VISIBLE);
                pwSync_sendlist.dismiss();
            }
        });

        image_button_close_sync_sendlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_send_ing_sync_sendlist.setVisibility(View.VISIBLE);
                pwSync_sendlist.dismiss();
            }
        });

    }

    /**
     * Both fragments are created with the activity so getPartner can reach their fields. The views
     * inside are usable only once each fragment has built them.
     */
    MainFragment mainFragment = new MainFragment();
    public AutoSettingFragment autoSettingFragment = new AutoSettingFragment();

    private void getVersion(){

        String url = "https://api-main.example/api/v1/getVersion";
        // HttpUrl.parse returns null for an unparsable URL. The fixed address here parses, and
        // rebuilding it with no query parameters leaves it unchanged.
        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
        url = httpBuilder.build().toString();
        Constants.debug(url);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer "+ _constants.getServerToken(this))
                .build();
        // Callbacks run off the main thread, so every view change is posted with runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // The message of the call's IOException is shown as a toast. The catch
                            // keeps a failing toast from crashing the UI thread.
                            _constants.showToast(MainActivity.this, e.getMessage());
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try{
                    if(response.isSuccessful()) {
                        String str = response.body().string();
                        Constants.debug(str);
                        // Server errors are ignored silently here. A body containing "errors"
                        // anywhere skips both the maintenance and version checks.
                        if(str.contains("errors")){
                            // 错误时不处理
                        }else{
                            final JSONObject jsonObject = new JSONObject(str);
                            final String android_ver = jsonObject.getString("android_ver");
                            final String weihu = jsonObject.getString("weihu");

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // weihu "1" takes precedence over the version check. The
                                        // alert's OK button closes the activity instead of
                                        // continuing.
                                        if (weihu.equals("1")) {
                                            // 维护
                                            text_view_msg.setText("서버점검중입니다");
                                            image_view_icon.setBackgroundResource(R.drawable.icon_n37);
                                            // Gravity.BOTTOM with zero offsets places the alert at
                                            // the bottom of the window that holds
                                            // image_button_left.
                                            pwAlert.showAtLocation(image_button_left, Gravity.BOTTOM, 0, 0);
                                            setBackgroundAlpha(0.5f);
                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // 关闭程序
                                                    finish();
                                                }
                                            });

                                        }
                                        else {

                                            // app版本
                                            if(Utils.compareVersion(android_ver,Utils.getVersionName(MainActivity.this))==1){
                                                // 大于当前版本
                                                VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog(MainActivity.this);
                                                // Color 0 is fully transparent, so only the dialog
                                                // layout's own background shows.
                                                versionUpdateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                                // The dialog cannot be cancelled, so its update
                                                // button, which opens the store page and finishes
                                                // this activity, is the only way out.
                                                versionUpdateDialog.setCancelable(false);
                                                versionUpdateDialog.show();
                                                TextView text_view_update = (TextView) versionUpdateDialog.findViewById(R.id.text_view_update);
                                                text_view_update.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.meldanor.speedgo"));
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                });

                                                return;
                                            }
                                        }

                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                            });



                        }

                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

    }


    public void getEmoney(){

        String url = "https://api-main.example/api/v1/getEmoney";
        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
        url = httpBuilder.build().toString();
        Constants.debug(url);
        // The POST carries an empty form body; the token header is the only input.
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        RequestBody requestBody = formBodyBuilder.build();

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer "+ _constants.getServerToken(this))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            _constants.showToast(MainActivity.this, e.getMessage());
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try{
                    if(response.isSuccessful()) {
                        String str = response.body().string();
                        Constants.debug(str);
                        if(str.contains("errors")){
                            // 错误时不处理
                        }else{
                            JSONObject jsonObject = new JSONObject(str);
                            final String emoney = jsonObject.getString("emoney");

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // The server string is shown with the won suffix, so
                                        // "1500" becomes "1500원". The value is not parsed or
                                        // formatted.
                                        text_view_emoney.setText(emoney+"원");

                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                            });



                        }

                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

    }

    private void getBanner(){

        String url = "https://api-main.example/api/v1/getBanner";
        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
        // This gives, for example, ".../getBanner?category=main".
        httpBuilder.addQueryParameter("category","main");
        url = httpBuilder.build().toString();
        Constants.debug(url);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer "+ _constants.getServerToken(this))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            _constants.showToast(MainActivity.this, e.getMessage());
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try{
                    if(response.isSuccessful()) {
                        String str = response.body().string();
                        Constants.debug(str);
                        if(str.contains("errors")){
                            // 错误时不处理
                        }else{
                            JSONObject jsonObject = new JSONObject(str);
                            final String results = jsonObject.getString("results");
                            final String img_url = jsonObject.getString("img_url");
                            and_link = jsonObject.getString("and_link");
                            final String link_type = jsonObject.getString("link_type");
                            // subject is optional and defaults to an empty title. The other four
                            // keys are required, and a missing one throws into the catch, so no
                            // banner update happens.
                            final String subject = (jsonObject.has("subject") ? jsonObject.getString("subject"):"");

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        image_view_event.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // and_link is the field, read at click time, so a
                                                // later getBanner reply also changes the target of
                                                // this listener.
                                                LogUtils.log("XXXXX我被点击了 and_link="+and_link);
                                                if(and_link.contains("speedgo://notice")) {
                                                    // 跳转到公告
                                                    String trim = and_link.replace("speedgo://notice?id=", "");
                                                    Intent intent = new Intent(MainActivity.this, NoticeViewActivity.class);
                                                    intent.putExtra("id", trim);
                                                    startActivity(intent);
                                                    return;
                                                }
                                                // When this returns true the click is fully handled.
                                                // Otherwise only link_type "other" opens a page, and
                                                // any other type does nothing.
                                                if (handleBannerEventClick(and_link)) return;
                                                if(link_type.equals("other")){
                                                    Intent intent = new Intent(getCurrContext(),WebViewActivity.class);
                                                    intent.putExtra("title",subject);
                                                    intent.putExtra("url",and_link);
                                                    startActivity(intent);
                                                    rl_event.setVisibility(View.GONE);
                                                }
                                            }
                                        });

                                        // The click listener above is attached whether or not the
                                        // banner is shown.
                                        if(results.equals("1")){

                                            // 判断是否继续显示
                                            String end_show_event_date = _constants.getEnd_show_event_date(MainActivity.this);
                                            if(TextUtils.isEmpty(end_show_event_date)){
                                                rl_event.setVisibility(View.VISIBLE);
                                                Glide.with(MainActivity.this).load(img_url).into(image_view_event);


                                            }else{
                                                // When an end date is stored, the banner shows only
                                                // if testDateCompare returns 0 or more. Otherwise
                                                // rl_event keeps its current visibility rather than
                                                // being hidden.
                                                int ret = Utils.testDateCompare(toDay,_constants.getEnd_show_event_date(MainActivity.this));
                                                if(ret>=0){
                                                    // 继续显示
                                                    rl_event.setVisibility(View.VISIBLE);
                                                    Glide.with(MainActivity.this).load(img_url).into(image_view_event);
                                                }
                                            }

                                        }else{
                                            rl_event.setVisibility(View.GONE);
                                        }

                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                            });



                        }

                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

    }


    public ArrayList<PartnerBean> partners = new ArrayList<PartnerBean>();
    public void getPartner(){

        String url = "https://api-partner.example/api/v5/getPartner";
        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
        url = httpBuilder.build().toString();
        Constants.debug(url);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer "+ _constants.getServerToken(this))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The progress dialog is closed on every outcome, before any parsing, so a failed
                // or unparsable reply still removes it. Failures show no toast here.
                dismissProgressDialog();
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try{
                    if(response.isSuccessful()) {
                        String res = response.body().string();
                        Constants.debug(res);
                        // Any body containing the text "errors", even inside a value, goes to
                        // errorResponse, and the partner views are left unchanged.
                        if(res.contains("errors")){
                            _constants.errorResponse(MainActivity.this,res);
                        }else{
                            final JSONObject jsonObject = new JSONObject(res);
                            final int total = jsonObject.getInt("total");
                            final JSONArray data = jsonObject.getJSONArray("data");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    try{

                                        // The list is cleared before refilling so that repeated
                                        // calls replace it instead of appending duplicates.
                                        // partnerAdapter is notified only at the end, on the UI
                                        // thread.
                                        partners.clear();
                                        for(int i=0; i<data.length();i++){
                                            JSONObject jsonObject1 = data.getJSONObject(i);
                                            String pnr_id = jsonObject1.getString("pnr_id");
                                            String pnr_type = jsonObject1.getString("pnr_type");
                                            String pnr_use_status = jsonObject1.getString("pnr_use_status");

                                            PartnerBean partnerBean = new PartnerBean();
                                            partnerBean.setPnr_type(pnr_type);
                                            partnerBean.setPnr_id(pnr_id);
                                            partnerBean.setPnr_use_status(pnr_use_status);
                                            partners.add(partnerBean);
                                        }

                                        boolean isUsed = false;
                                        // Every partner whose pnr_use_status is "1" runs this
                                        // block, and the loop never breaks. With several active
                                        // entries, the last one decides CurrPartnerBean and all
                                        // partner views.
                                        for(int i=0; i< partners.size();i++){
                                            PartnerBean partnerBean1 = partners.get(i);
                                            if(partnerBean1.getPnr_use_status().equals("1")){
                                                // 使用中的

                                                CurrPartnerBean = partnerBean1;

                                                partner_img.setUserType(partnerBean1.getPnr_type());
                                                partner_img.setCount(0);
                                                mainFragment.ll_more2.setVisibility(View.GONE);



                                                image_view_partner.setImageResource(UserTypeBean.getUserLogoResIdForType(partners.get(i).getPnr_type()));
                                                mainFragment.image_view_partner.setImageResource(UserTypeBean.getUserLogoResIdForType(partners.get(i).getPnr_type()));
                                                fl_parent.setBackground(getResources().getDrawable(R.drawable.shape_ffffff_oval));
                                                text_view_partner_count.setText("");
                                                mainFragment.text_view_partner_count.setVisibility(View.GONE);
                                                if(partners.get(i).getPnr_type().equals("domeme")){
                                                    fl_parent.setBackground(null);
                                                    // The shown number is the entry's 1-based position
                                                    // in the server's list. For example, an active
                                                    // "domeme" at index 2 shows "3". It is set only for
                                                    // "domeme" entries; other types keep the empty text
                                                    // set above.
                                                    text_view_partner_count.setText((i+1)+"");
                                                    mainFragment.text_view_partner_count.setText((i+1)+"");
                                                    mainFragment.text_view_partner_count.setVisibility(View.VISIBLE);

                                                    CurrPartnerBean.setCount(i+1);
                                                    partner_img.setCount(i+1);
                                                }

                                                mainFragment.text_view_partner_id.setText(partners.get(i).getPnr_id());


                                                // Updates to autoSettingFragment are skipped while
                                                // its ll_more2 is null. mainFragment fields are used
                                                // without a check, so a null there throws into the
                                                // catch below and the rest of this update is
                                                // skipped.
                                                if(autoSettingFragment!=null){
                                                    if(autoSettingFragment.ll_more2!=null){
                                                        // 显示名字
                                                        autoSettingFragment.image_view_partner.setImageResource(UserTypeBean.getUserLogoResIdForType(partners.get(i).getPnr_type()));
                                                        autoSettingFragment.ll_more2.setVisibility(View.VISIBLE);
                                                        if(partners.get(i).getPnr_type().equals("domeme")){
                                                            autoSettingFragment.text_view_partner_count.setText((i+1)+"");
                                                        }else{
                                                            autoSettingFragment.text_view_partner_count.setVisibility(View.GONE);
                                                        }

                                                        autoSettingFragment.text_view_partner_id.setText(partners.get(i).getPnr_id());

                                                    }
                                                }

                                                isUsed = true;

                                            }
                                        }
                                        // This is the grey fallback for an empty list or a list
                                        // with no "1" status. It clears the ids that the active
                                        // branch would have filled.
                                        if(data.length()==0 || !isUsed){
                                            // 无法使用，都置灰色
                                            image_view_partner.setImageResource(R.drawable.n_or_1);
                                            text_view_partner_count.setText("");

                                            mainFragment.image_view_partner.setImageResource(R.drawable.n_or_1);
                                            mainFragment.text_view_partner_id.setText("");
                                            mainFragment.ll_more2.setVisibility(View.GONE);

                                            if(autoSettingFragment!=null){
                                                if(autoSettingFragment.ll_more2!=null){
                                                    // 不显示名字
                                                    autoSettingFragment.ll_more2.setVisibility(View.GONE);
                                                    autoSettingFragment.text_view_partner_id.setText("");
                                                }
                                            }
                                        }
                                        // This runs after the loop on purpose. With zero or one
                                        // partner it hides ll_more2 in both fragments, even when
                                        // the active branch above made the AutoSettingFragment one
                                        // visible.
                                        if(data.length()<=1){
                                            mainFragment.ll_more2.setVisibility(View.GONE);

                                            if(autoSettingFragment!=null){
                                                if(autoSettingFragment.ll_more2 !=null){
                                                    autoSettingFragment.ll_more2.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        partnerAdapter.notifyDataSetChanged();

                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                            });


                        }

                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }
}

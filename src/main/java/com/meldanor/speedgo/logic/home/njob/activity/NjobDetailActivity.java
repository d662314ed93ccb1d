/*
 * Shows one tip, whose number comes from the "no" extra or, when the activity is opened with a
 * URI, from that URI's "no" query parameter, which wins when it is not empty. getData fetches the
 * tip, stores it in bean and passes it to initView, which fills the title, memo, an HTML page in
 * the WebView and the like state. The like button posts through setDianZan, which sets isLike from
 * the reply and moves the shown total by one, and refreshLike redraws the like icon from isLike.
 * Sharing works only after a tip has loaded, because openShare returns at once while bean is null.
 */
package com.meldanor.speedgo.logic.home.njob.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.logic.home.njob.bean.NjobTipViewBean;
import com.meldanor.speedgo.utils.HttpUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NjobDetailActivity extends AppActivity {
    WebView web_view;
    TextView text_view_njob_title;
    TextView text_view_njob_memo;
    ImageButton image_button_back;
    Button button_njob_detail_list;
    LinearLayout ll_njob_detail_like;
    TextView tv_njob_detail_like;
    ImageView iv_njob_detail_like;
    TextView tv_njob_detail_like_total;

    LinearLayout ll_dian_zan;
    LinearLayout ll_share;
    LinearLayout ll_share_oval;
    LinearLayout ll_dian_zan_oval;

    /**
     * Tip number sent as "no" in both the fetch and the like request; if it is still empty after
     * onCreate, nothing is fetched.
     */
    String no="";
    /**
     * Only read by the list button, to decide whether to open the list screen before closing.
     */
    String type="";
    /**
     * Null until a fetch response parses; openShare depends on it being set.
     */
    NjobTipViewBean bean;
    /**
     * Set from the tip's mark on load and from the like reply; refreshLike only reads it.
     */
    boolean isLike = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_njob_detail);
        no = getIntent().getStringExtra("no");
        type = getIntent().getStringExtra("type");
        // Intent.getData returns null when the activity is started without a URI, so the exception
        // is caught and printed and the extras stay in effect.
        try {
            Uri intentUri = getIntent().getData();
            String scheme = intentUri.getScheme();
            String host = intentUri.getHost();
            String path = intentUri.getPath();
            String speedgoNo = intentUri.getQueryParameter("no");
            if(!TextUtils.isEmpty(speedgoNo)){
                no = speedgoNo;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        web_view = findViewById(R.id.web_view);
        text_view_njob_title = findViewById(R.id.text_view_njob_title);
        text_view_njob_memo = findViewById(R.id.text_view_njob_memo);
        image_button_back = findViewById(R.id.image_button_back);
        button_njob_detail_list = findViewById(R.id.button_njob_detail_list);
        ll_njob_detail_like = findViewById(R.id.ll_njob_detail_like);
        tv_njob_detail_like = findViewById(R.id.tv_njob_detail_like);
        iv_njob_detail_like = findViewById(R.id.iv_njob_detail_like);
        tv_njob_detail_like_total = findViewById(R.id.tv_njob_detail_like_total);
        ll_dian_zan = findViewById(R.id.ll_dian_zan);
        ll_share = findViewById(R.id.ll_share);
        ll_share_oval = findViewById(R.id.ll_share_oval);
        ll_dian_zan_oval = findViewById(R.id.ll_dian_zan_oval);

        image_button_back.setOnClickListener((View v)->{
            finish();
        });
        button_njob_detail_list.setOnClickListener((View v)->{
            // With no type the button only closes this screen; with any type it opens NjobActivity
            // first and then closes this one.
            if(TextUtils.isEmpty(type)){
                finish();
                return;
            }
            startActivity(new Intent(getCurrContext(),NjobActivity.class));
            finish();
        });

        ll_dian_zan.setOnClickListener((View v) -> {
            setDianZan(no);
        });

        ll_share.setOnClickListener((View v) -> {
            openShare(bean);
        });

        // Views and listeners are set up either way, but with no number no request is sent and the
        // screen stays empty.
        if(TextUtils.isEmpty(no)){
            return;
        }
        getData(no);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            Uri intentUri = intent.getData();
            String scheme = intentUri.getScheme();
            String host = intentUri.getHost();
            String path = intentUri.getPath();
            String speedgoNo = intentUri.getQueryParameter("no");
            if(!TextUtils.isEmpty(speedgoNo)){
                no = speedgoNo;
                getData(speedgoNo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    void initView(NjobTipViewBean bean){
        text_view_njob_title.setText(bean.getTitle());
        text_view_njob_memo.setText(bean.getMemo());
        // The tip's contents are inserted at the [context] marker, and the style makes html, body
        // and images fill the view's width.
        String html = "<!DOCTYPE html><html lang=\"en\"><head>" +
                "    <meta charset=\"UTF-8\">" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                "    <style>" +
                "        html, body, img{" +
                "            width: 100%;" +
                "            height: 100%;" +
                "            margin: 0;" +
                "            padding: 0;" +
                "        }" +
                "            </style>" +
                "</head><body>" +
                "    [context]" +
                "    </body></html>";
        html = html.replace("[context]",bean.getContents());

        web_view.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        // Any mark other than "0" counts as liked, so "1" sets isLike to true.
        if(bean.getMark().equals("0")){
            isLike = false;
        }else{
            isLike = true;
        }
        // The server's total is shown as given; setDianZan later parses this text as an integer to
        // adjust it.
        tv_njob_detail_like_total.setText(bean.getMarkTotal());
        refreshLike();
    }
    void refreshLike(){
        if(isLike) {
            iv_njob_detail_like.setImageResource(R.drawable.icon_sub_31);
            ll_dian_zan_oval.setBackgroundResource(R.drawable.shape_3e94fc_oval_frame);
        }else{
            iv_njob_detail_like.setImageResource(R.drawable.icon_sub_28);
            ll_dian_zan_oval.setBackgroundResource(R.drawable.shape_979797_oval_frame);
        }
    }
    void getData(String no){
        // The loading view is hidden in both the response and the failure callback.
        showLoading();
        Map<String, String> params = new HashMap<String,String>();
        params.put("no",no);
        HttpUtils.get("getNjobTipView",params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject rData,String rText) throws JSONException {
                hideLoading();
                // Only a top-level "errors" key makes an error; a tip's text may mention the word.
                if((rData == null || rData.has("errors")) && HttpUtils.hasError(getCurrContext(), rText)){
                    return;
                }
                Gson gson = new Gson();
                try {
                    // The whole response object is mapped to the bean; if parsing or initView
                    // throws, the error is printed and the previous contents stay on screen.
                    bean = gson.fromJson(rData.toString(), NjobTipViewBean.class);
                    initView(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }
        });
    }
    void setDianZan(String no){
        Map<String, String> params = new HashMap<String,String>();
        params.put("no",no);
        HttpUtils.post("setNjobTipMark",params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject rData,String rText) throws JSONException {
                // No loading view is shown for this request, and the empty failure callback leaves
                // the like state and total unchanged on a network failure.
                if(HttpUtils.hasError(getCurrContext(), rText)){
                    return;
                }
                // The reply's status is the new state: "0" means unliked, so a shown total of 12
                // becomes 11; any other status means liked and 12 becomes 13, without fetching the
                // tip again.
                if(rData.optString("status").equals("0")){
                    isLike = false;
                    int total = Integer.parseInt(tv_njob_detail_like_total.getText().toString());
                    tv_njob_detail_like_total.setText(String.valueOf(total-1));
                }else{
                    isLike = true;
                    int total = Integer.parseInt(tv_njob_detail_like_total.getText().toString());
                    tv_njob_detail_like_total.setText(String.valueOf(total+1));
                }
                refreshLike();
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }
    void openShare(NjobTipViewBean bean){
        if(bean==null){
            return;
        }
        String msgUrl = "https://app.example/njob/share_tip.php?no=" + bean.getNo();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The shared text is the title, a full-width colon and a share link carrying the tip
        // number.
        sendIntent.putExtra(Intent.EXTRA_TEXT, bean.getTitle() + " ：" + msgUrl);
        startActivity(Intent.createChooser(sendIntent, bean.getTitle() + " ："));
    }
}

/*
 * Shows one product's detail screen and the actions on it. On creation it takes the product from
 * the launching intent, or builds a bean from an item id, inflates six bottom-sheet popups, and
 * then starts three network loads: the product detail, the hashtag list and the seller folders.
 * Their responses fill the main layout, the popups and shared lists. The product response also
 * writes the seller and per-channel ids back into productBean, which later actions reuse: the
 * seller-keep popup posts that seller id, the external-view button builds a URL from the item
 * number, and sending hands the bean to SendSpeedgoActivity through an activity-result launcher.
 * sellerCategorys and the folder spinner stay index-aligned, and all popups share one
 * dim-and-restore path through setBackgroundAlpha and onDismiss.
 */
package com.meldanor.speedgo.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.adapters.HashtagAdapter2;
import com.meldanor.speedgo.adapters.OptionAdapter2;
import com.meldanor.speedgo.adapters.SendAdapter2;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.base.dialog.AlertDialog;
import com.meldanor.speedgo.base.dialog.MenuDialog;
import com.meldanor.speedgo.base.dialog.ProductAddMyBoxDialog;
import com.meldanor.speedgo.base.dialog.SimilarProductDialog;
import com.meldanor.speedgo.bean.HashtagBean;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.bean.OptionBean;
import com.meldanor.speedgo.bean.SellerCategoryBean;
import com.meldanor.speedgo.bean.SendBean2;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.customview.MyLinearLayoutManager;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.JobUtils;
import com.meldanor.speedgo.utils.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the main-layout buttons wired in onCreate, and OnDismissListener
 * so that every popup built here can restore full window opacity when it closes.
 */
public class ProductViewActivity extends AppActivity implements OnClickListener, PopupWindow.OnDismissListener{
    ImageButton image_button_back, image_button_more_seller, image_button_more_option, image_button_close;
    TextView text_view_title, text_view_similar, text_view_fos, text_view_priceCompare;
    TextView text_view_current_count, text_view_total_count, text_view_error_code;
    TextView text_view_current_count2, text_view_total_count2;
    TextView text_view_sellerID, text_view_sellerNick;

    TextView text_view_itemName, text_view_price, text_view_itemNo, text_view_qty, text_view_send_status;
    TextView text_view_deliInfo, text_view_country, text_view_model, text_view_manufacturer, text_view_detailSize;
    TextView text_view_mybox, text_view_speed, text_view_cancel;
    TextView text_view_itemNo_mybox, text_view_name, text_view_add;

    ImageView image_view_sellerGood, image_view_mybox, image_view, image_view_icon;

    //seller info
    TextView text_view_sellerID2, text_view_sellerNick2, text_view_sellerRank, text_view_companyName, text_view_companyCno;
    TextView text_view_sellerType, text_view_companyAddr, text_view_companyPhone;
    ImageView image_view_sellerGood2;

    LinearLayout ll_quick, ll_price_minimum, ll_sellerId, ll_seller_add, ll_seller_edit;
    WebView web_view;
    RelativeLayout rl_opt;

    //option
    RecyclerView recycler_view_option;
    /**
     * Option rows parsed from the product response. setPopupWindow_option hands this same list
     * instance to OptionAdapter2, so getProduct appends here and then only has to notify that
     * adapter.
     */
    public ArrayList<OptionBean> options;
    OptionAdapter2 optionAdapter;

    /**
     * Item number from the intent's "id" extra. It is only used when no "product" extra was
     * passed.
     */
    String id;
    /**
     * The current product. It starts as the intent extra or an id-only bean. getProduct then
     * overwrites its name, image, price, seller, folder, memo and channel-id fields, and the click
     * handlers read those fields afterwards.
     */
    MyProductBean productBean;
    ProductAddMyBoxDialog productAddMyBoxDialog;

    //availability
    ImageView image_view_ss, image_view_cp, image_view_es, image_view_ld, image_view_wm, image_view_os, image_view_gm, image_view_itp;

    //HASHTAG LIST
    RecyclerView recycler_view_hashtag;
    HashtagAdapter2 hashtagAdapter;
    /**
     * Backing list of hashtagAdapter. getHashtags appends at most ten entries to it.
     */
    ArrayList<HashtagBean> hashtags = new ArrayList<>();
    EditText edit_text_hashtag, edit_text_memo, edit_text_keyword, edit_text_sellerId;
    SimilarProductDialog similarProductDialog = null;

    //send speedgo list
    RecyclerView recycler_view_send;
    LinearLayoutManager layoutManager;
    SendAdapter2 sendAdapter2;
    /**
     * Groups the integer part in threes with commas and allows up to four decimals. It is applied
     * to an already rounded price, so 1234567 becomes "1,234,567".
     */
    DecimalFormat df = new DecimalFormat("###,###.####");
    /**
     * Backing list of sendAdapter2, grown by one empty row each time refresh_recycler_view fires.
     */
    ArrayList<SendBean2> sends = new ArrayList<>();

    LinearLayout ll_1, ll_2, ll_msg;
    TextView text_view_close, text_view_close2;

    private View vOption, vAlert, vSend, vSeller, vMybox;
    private PopupWindow pwOption, pwAlert, pwSend, pwSeller, pwMybox, pwSeller_add;
    RelativeLayout rl_ss, rl_cp, rl_es, rl_ld, rl_wm, rl_os, rl_gm, rl_itp;
    ImageView image_view_send_ing2, image_view_ss4, image_view_cp4, image_view_es4, image_view_ld4, image_view_wm4, image_view_os4, image_view_gm4, image_view_itp4;

    //send status
    TextView text_view_ss_total_success, text_view_cp_total_success, text_view_es_total_success, text_view_ld_total_success, text_view_wm_total_success, text_view_os_total_success, text_view_gm_total_success, text_view_itp_total_success;
    TextView text_view_ss_total_failed, text_view_cp_total_failed, text_view_es_total_failed, text_view_ld_total_failed, text_view_wm_total_failed, text_view_os_total_failed, text_view_gm_total_failed, text_view_itp_total_failed;

    /**
     * Becomes true when the send popup's first close label is tapped.
     */
    boolean is_stop;

    TextView text_view_ok, text_view_msg, text_view_speedgo;

    SendBean2 sendBean2;
    AlertDialog alertDialog = null;

    TextView text_view_ok_seller, text_view_cancel2, text_view_title_pop;
    /**
     * Folder entries behind the seller-keep spinner. getSellerFolder puts a default entry with no
     * folder at index 0. Each index matches the spinner position that shows the same subject, and
     * both setSellerKeep and the seller-add click rely on that match.
     */
    ArrayList<SellerCategoryBean> sellerCategorys = new ArrayList<>();
    AppCompatSpinner spinner_folder_pop;
    MenuDialog menuDialog;
    ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * Products handed to the send screen by the most recent sendSpeedGo call. The result callback
     * in onCreate queues these products as a job.
     */
    List<MyProductBean> tempBeanList;
    /**
     * Key under which JobUtils tracks this screen's send job. It is used to detect a running job,
     * to queue a new one and to show its dialog, so a second send is refused while one is still
     * running.
     */
    String job_name = "product_view_activity_002";

    /**
     * Shared Constants instance, used here for the auth flag, the user type check, the server
     * token, toasts and error responses.
     */
    private Constants _constants = Constants.getInstance();

    //background
    public void setBackgroundAlpha(float bgAlpha) {
        // Dims or restores the whole activity window by changing its alpha. Callers pass 0.5f when
        // a popup opens, and onDismiss passes 1f when one closes.
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Runs for each of the six popups, since each registers this activity as its dismiss listener.
     * Closing any popup by its button, by an outside touch or by back therefore undoes the 0.5f
     * dimming.
     */
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    /**
     * Builds the screen in a fixed order: result launcher, dialogs, product bean, views, WebView,
     * click listeners, popups, and finally the network loads. The popups must exist before the
     * loads start, because the product and folder responses write into popup views and lists that
     * are created there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_view);

        // Registered during onCreate, as the Activity Result API requires before the activity
        // starts. It receives the market selection made in SendSpeedgoActivity.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Cancelled or failed results are ignored. On RESULT_OK the chosen markets are
                    // parsed first. If a job under job_name is already running, its dialog is
                    // shown and nothing new is queued.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // There are no request codes
                        List<MarketBean> list = JobUtils.handlerMarketList(result.getData());
                        if(JobUtils.isJobRunning(job_name)) {
                            JobUtils.showJobDialog(getSupportFragmentManager(), job_name);
                            return;
                        }
                        // tempBeanList is the product list that sendSpeedGo stored just before it
                        // launched the send screen.
                        // Re-created (e.g. on rotation) while the send screen was open, this has lost
                        // tempBeanList; sendSpeedGo kept the same products as the selected ones.
                        JobUtils.addSelectJobForProductList(getCurrContext(), job_name, list, tempBeanList != null ? tempBeanList : getAppConstants().selected_product);
                        // The job dialog is shown in both branches, so after a send the user
                        // always lands on that job's progress.
                        JobUtils.showJobDialog(getSupportFragmentManager(), job_name);
                    }
                });

        // These dialogs are created once here and reused by the click handlers for every later
        // tap.
        similarProductDialog = new SimilarProductDialog(getSupportFragmentManager());
        alertDialog = new AlertDialog(getSupportFragmentManager());
        menuDialog = new MenuDialog(this);
        productAddMyBoxDialog = new ProductAddMyBoxDialog(getSupportFragmentManager());

        // Reads a serialized MyProductBean from the launching intent; the extra may be absent.
        productBean = (MyProductBean)getIntent().getSerializableExtra("product");
        id = getIntent().getStringExtra("id");

        // Without that extra, a new bean holding only the "id" item number is used, and getProduct
        // fills the rest of it.
        if(productBean == null) {
            productBean = new MyProductBean();
            productBean.setItemNo(id);
        }

        //TOP
        text_view_similar = (TextView)findViewById(R.id.text_view_similar);
        image_button_back = (ImageButton)findViewById(R.id.image_button_back);
        image_button_more_seller = (ImageButton)findViewById(R.id.image_button_more_seller);
        image_button_more_option = (ImageButton)findViewById(R.id.image_button_more_option);

        //product title
        text_view_sellerNick = (TextView)findViewById(R.id.text_view_sellerNick);
        text_view_sellerID = (TextView)findViewById(R.id.text_view_sellerID);

        //product info
        text_view_itemName = (TextView)findViewById(R.id.text_view_itemName);
        text_view_price = (TextView)findViewById(R.id.text_view_price);
        text_view_itemNo = (TextView)findViewById(R.id.text_view_itemNo);
        text_view_qty = (TextView)findViewById(R.id.text_view_qty);
        text_view_deliInfo = (TextView)findViewById(R.id.text_view_deliInfo);
        text_view_country = (TextView)findViewById(R.id.text_view_country);
        text_view_model = (TextView)findViewById(R.id.text_view_model);
        text_view_manufacturer = (TextView)findViewById(R.id.text_view_manufacturer);
        text_view_detailSize = (TextView)findViewById(R.id.text_view_detailSize);

        text_view_mybox = (TextView)findViewById(R.id.text_view_mybox);
        text_view_speed = (TextView)findViewById(R.id.text_view_speed);
        text_view_cancel = (TextView)findViewById(R.id.text_view_cancel);

        image_view = (ImageView)findViewById(R.id.image_view);
        image_view_sellerGood = (ImageView)findViewById(R.id.image_view_sellerGood);
        ll_quick = (LinearLayout)findViewById(R.id.ll_quick);
        // The quick-delivery and minimum-price rows start hidden. getProduct reveals them only
        // when fastDeli is "1" or when price_minimum parses to a value above zero.
        ll_quick.setVisibility(View.GONE);
        ll_price_minimum = (LinearLayout)findViewById(R.id.ll_price_minimum);
        ll_price_minimum.setVisibility(View.GONE);
        web_view = (WebView) findViewById(R.id.web_view);
        text_view_fos = (TextView)findViewById(R.id.text_view_fos);
        text_view_priceCompare = (TextView)findViewById(R.id.text_view_priceCompare);
        rl_opt = (RelativeLayout)findViewById(R.id.rl_opt);

        text_view_title = (TextView)findViewById(R.id.text_view_title);

        text_view_send_status = (TextView)findViewById(R.id.text_view_send_status);
        image_view_ss = (ImageView)findViewById(R.id.image_view_ss);
        image_view_cp = (ImageView)findViewById(R.id.image_view_cp);
        image_view_es = (ImageView)findViewById(R.id.image_view_es);
        image_view_ld = (ImageView)findViewById(R.id.image_view_ld);
        image_view_wm = (ImageView)findViewById(R.id.image_view_wm);
        image_view_os = (ImageView)findViewById(R.id.image_view_os);
        image_view_gm = (ImageView)findViewById(R.id.image_view_gm);
        image_view_itp = (ImageView)findViewById(R.id.image_view_itp);

        ll_seller_add = (LinearLayout)findViewById(R.id.ll_seller_add);
        ll_seller_edit = (LinearLayout)findViewById(R.id.ll_seller_edit);

        // Settings let wide product HTML fit the screen width in a single-column layout with pinch
        // zoom. The content itself is loaded later by getProduct.
        web_view = (WebView)findViewById(R.id.web_view);
        web_view.getSettings().setDefaultTextEncodingName("utf-8");
        web_view.getSettings().setLoadWithOverviewMode(true);
        web_view.getSettings().setUseWideViewPort(true);
        web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_view.getSettings().setSupportZoom(true);
        web_view.getSettings().setBuiltInZoomControls(true);
        web_view.getSettings().setUseWideViewPort(true);
        web_view.getSettings().setLoadWithOverviewMode(true);
        web_view.getSettings().setDisplayZoomControls(true);
        // Lets http sub-resources, such as images inside the product HTML, load in this view.
        web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Each link the user follows inside the description is handed to another app through an
        // ACTION_VIEW intent and is never opened inside this WebView.
        web_view.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("", "BoardDetailActivity - shouldOverrideUrlLoading(url) : " + url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    // The URL is percent-decoded before it is parsed, so "%2F" in a link becomes
                    // "/". If decoding throws, the intent is started without data.
                    intent.setData(Uri.parse(URLDecoder.decode(url, "UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // When no app can handle the link, the exception is printed and nothing else
                // happens.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returning true tells the WebView that the load was handled, so it stays on the
                // product HTML.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            // Defers to the default handling, which cancels the load on a certificate error.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            // Only logs the URL and the heights; nothing is resized from them.
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("", "BoardDetailActivity - onPageFinished(url) : " + url);
                Log.d("", "BoardDetailActivity - onPageFinished(contentHeight) : " + view.getContentHeight());
                Log.d("", "BoardDetailActivity - onPageFinished(height) : " + view.getHeight());
            }
        });

        // All main-layout clicks go to onClick. Popup buttons get their own listeners in the
        // setPopupWindow_ methods.
        image_button_back.setOnClickListener(this);
        image_button_more_seller.setOnClickListener(this);
        image_button_more_option.setOnClickListener(this);

        text_view_mybox.setOnClickListener(this);
        text_view_speed.setOnClickListener(this);
        text_view_cancel.setOnClickListener(this);
        ll_seller_add.setOnClickListener(this);
        ll_seller_edit.setOnClickListener(this);
        text_view_similar.setOnClickListener(this);

        // Both seller buttons start hidden. getProduct reveals one of them according to
        // pnrSellerStatus.
        ll_seller_add.setVisibility(View.GONE);
        ll_seller_edit.setVisibility(View.GONE);

        // All six popups are inflated now so their views exist when responses arrive; each one is
        // shown only later.
        setPopupWindow_seller();
        setPopupWindow_option();
        setPopupWindow_alert();
        setPopupWindow_send();
        setPopupWindow_mybox();
        setPopupWindow_seller_add();

        // The three loads run concurrently, and their responses can arrive in any order.
        getProduct(productBean.getItemNo());
        getHashtags(); //hashtag list
        getSellerFolder();
    }

    /**
     * Override of the AppActivity hook for eggdome. It hides the seller sheet button, seller-add,
     * MyBox and similar-product, shows the external-view button, and leaves ll_seller_edit
     * untouched.
     */
    @Override
    protected void eggdomeUI() {
        super.eggdomeUI();
        image_button_more_seller.setVisibility(View.GONE);
        ll_seller_add.setVisibility(View.GONE);
        text_view_mybox.setVisibility(View.GONE);
        text_view_similar.setVisibility(View.GONE);
        text_view_cancel.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the eggdome, selpa, domesin and onchannel overrides, this one does not touch
     * ll_seller_add, so that button keeps the visibility it already had.
     */
    @Override
    protected void domemeUI() {
        super.domemeUI();
        image_button_more_seller.setVisibility(View.VISIBLE);
        text_view_mybox.setVisibility(View.VISIBLE);
        text_view_similar.setVisibility(View.VISIBLE);
        text_view_cancel.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the same visibility set as domesinUI and onchannelUI: the seller sheet and MyBox
     * buttons are visible, while seller-add, similar-product and external-view are hidden.
     */
    @Override
    protected void selpaUI() {
        super.selpaUI();
        image_button_more_seller.setVisibility(View.VISIBLE);
        ll_seller_add.setVisibility(View.GONE);
        text_view_mybox.setVisibility(View.VISIBLE);
        text_view_similar.setVisibility(View.GONE);
        text_view_cancel.setVisibility(View.GONE);
    }

    /**
     * Same visibility set as selpaUI.
     */
    @Override
    protected void domesinUI() {
        super.domesinUI();
        image_button_more_seller.setVisibility(View.VISIBLE);
        ll_seller_add.setVisibility(View.GONE);
        text_view_mybox.setVisibility(View.VISIBLE);
        text_view_similar.setVisibility(View.GONE);
        text_view_cancel.setVisibility(View.GONE);
    }

    /**
     * Same visibility set as selpaUI.
     */
    @Override
    protected void onchannelUI() {
        super.onchannelUI();
        image_button_more_seller.setVisibility(View.VISIBLE);
        ll_seller_add.setVisibility(View.GONE);
        text_view_mybox.setVisibility(View.VISIBLE);
        text_view_similar.setVisibility(View.GONE);
        text_view_cancel.setVisibility(View.GONE);
    }

    /**
     * Dispatches main-layout clicks by view id. Ids without a case here do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_button_back:
                finish();
                break;
            case R.id.image_button_more_option:
                // showAtLocation only uses its anchor to find the window, so the options sheet
                // still opens full width at the bottom of the screen while the activity behind it
                // is dimmed to half opacity.
                pwOption.showAtLocation(image_button_more_seller, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.image_button_more_seller:
                pwSeller.showAtLocation(image_button_more_seller, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.ll_seller_add:
                // Prepares the seller-keep popup for the current product. The title is the seller
                // id alone when there is no nickname, otherwise the id followed by the nickname in
                // parentheses, for example "abc(Shop)".
                if (TextUtils.isEmpty(productBean.getSellerNick())) {
                    text_view_title_pop.setText(productBean.getSellerId());
                } else {
                    text_view_title_pop.setText(productBean.getSellerId() + "(" + productBean.getSellerNick() + ")");
                }
                // Hiding the id row makes the popup's OK button skip its empty-id check, because
                // this path takes the seller from productBean.
                ll_sellerId.setVisibility(View.GONE);
                // Pre-fills the memo that getProduct stored for this seller.
                edit_text_memo.setText(productBean.getPnrSellerMemo());

                // Selects the spinner entry whose folder equals the saved pnrSellerFolder. The
                // default entry at index 0 has no folder, so it is never matched. When nothing
                // matches, the previous selection stays, and when several folders match, the last
                // one wins.
                for (int i = 0; i < sellerCategorys.size(); i++) {
                    if (!TextUtils.isEmpty(sellerCategorys.get(i).getFolder()) && !TextUtils.isEmpty(productBean.getPnrSellerFolder())) {
                        if (sellerCategorys.get(i).getFolder().equals(productBean.getPnrSellerFolder())) {
                            spinner_folder_pop.setSelection(i);
                        }
                    }
                }
                // The popup is anchored on the tapped view only to get its window, and it opens at
                // the bottom of the screen.
                pwSeller_add.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.ll_seller_edit:
                // Opens PnrProductsActivity and passes this product's seller id in the "sellerId"
                // extra.
                Intent intent = new Intent(this, PnrProductsActivity.class);
                intent.putExtra("sellerId", productBean.getSellerId());
                startActivity(intent);
                break;
            case R.id.text_view_cancel:
                // Picks a product page by user type: the default URL, replaced for selpa and
                // domesin and set empty for onchannel. For example, user type "domesin" with item
                // number "A12" gives a URL ending in "icode=A12".
                String url = "http://m.wholesale-a.example/mobile/item/item_view.php?market=supply&no=" + productBean.getItemNo();

                if (getUserType().equals("selpa")) {
                    url = "http://www.wholesale-b.example/?menuType=product&mode=view&prodCode=" + productBean.getItemNo();
                }
                if (getUserType().equals("domesin")) {
                    url = "http://www.wholesale-c.example/shop.html?p=view.html&icode=" + productBean.getItemNo();
                }
                if (getUserType().equals("onchannel")) {
                    url = "";
                }
                // Only the onchannel branch leaves the URL empty, and that case ends with a toast
                // and no navigation.
                if (TextUtils.isEmpty(url)) {
                    showToast("no url");
                    return;
                }
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setData(Uri.parse(url));
                startActivity(intent1);
                break;
            case R.id.text_view_mybox:
                // MyBox adding from this button goes through ProductAddMyBoxDialog, which receives
                // the whole bean.
                productAddMyBoxDialog.show(productBean);
                break;
            case R.id.text_view_similar:
                // Users who are not VIP get an alert from alertDialog instead of the
                // similar-products dialog.
                if (getAppConstants().isVip(getCurrContext())) {
                    similarProductDialog.show(productBean);
                } else {
                    alertDialog.similarVipAlert(getCurrContext());
                }
                break;
            case R.id.text_view_speed:
                // While the job named job_name is still running, a new send is refused and that
                // job's dialog is shown instead.
                if(JobUtils.isJobRunning(job_name)){
                    JobUtils.showJobDialog(getActivity().getSupportFragmentManager(), job_name);
                    return;
                }
                // Starts the single-product send, which leads to the result callback registered in
                // onCreate.
                sendSpeedGo(productBean);
                break;
            default:
                break;
        }
    }

    /**
     * Created lazily by showProgressDialog and shared by every request in this class.
     */
    CustomProgressDialog progressDialog;
    /**
     * Creates the dialog on first use with a transparent window background and with cancelling
     * turned off, then reuses the same instance every time.
     */
    private void showProgressDialog(){
        if(progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so each callback can
     * call it regardless of which request showed it.
     */
    private void dismissProgressDialog(){
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Every popup is dismissed before the activity goes away so that none keeps a window attached
     * to it. All six exist at this point because onCreate builds them.
     */
    @Override
    public void onDestroy() {
        dismissProgressDialog();
        //alert
        pwAlert.dismiss();
        //option
        pwOption.dismiss();
        //seller
        pwSeller.dismiss();
        //mybox
        pwMybox.dismiss();
        //send
        pwSend.dismiss();

        pwSeller_add.dismiss();

        super.onDestroy();
    }

    /**
     * Sends one product. It wraps the bean in a new one-element list, records that list both as
     * tempBeanList and as the app-wide selection with a count of 1, and then opens
     * SendSpeedgoActivity through the launcher so the result callback can queue the job.
     */
    void sendSpeedGo(MyProductBean bean){
        tempBeanList = new ArrayList<>();
        tempBeanList.add(bean);
        getAppConstants().setSelectProducts(tempBeanList, tempBeanList.size());
        activityResultLauncher.launch(new Intent(getCurrContext(), SendSpeedgoActivity.class));
    }

    /**
     * List variant. It stores the caller's list object itself rather than a new list, so the job
     * later uses whatever that list holds when the result arrives.
     */
    void sendSpeedGo(List<MyProductBean> _list){
        tempBeanList = _list;
        getAppConstants().setSelectProducts(tempBeanList, tempBeanList.size());
        activityResultLauncher.launch(new Intent(getCurrContext(), SendSpeedgoActivity.class));
    }

    /**
     * Both request codes below act only on RESULT_OK; any other code or result does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 120 reports that the seller was kept, so the add button gives way to the edit
        // button.
        if(requestCode == 120 && resultCode == Activity.RESULT_OK){
            ll_seller_add.setVisibility(View.GONE);
            ll_seller_edit.setVisibility(View.VISIBLE);
        }
        // Request 100 comes from the folder screen that the seller-keep popup opens.
        // getSellerFolder appends, including a new default entry, so the list is cleared first;
        // without that, the spinner would list every folder twice.
        if(requestCode == 100 && resultCode == Activity.RESULT_OK){
            sellerCategorys.clear();
            getSellerFolder();
        }
    }

    /**
     * Builds the seller-info bottom sheet. getProduct fills its text views, and the seller-more
     * button shows it.
     */
    void setPopupWindow_seller(){
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vSeller = inflater.inflate(R.layout.pop_seller_info, null);

        // Made focusable at construction, so it takes key events and back closes it. Its width is
        // then forced to the full screen width.
        pwSeller = new PopupWindow(vSeller, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //아래위치에서 올라오는 메뉴의 넓이와 높이
        pwSeller.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwSeller.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //애니메이션 효과
        pwSeller.setAnimationStyle(R.style.popWindowAnimation);

        //배경색깔
        pwSeller.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //터치가 가능하게 한다
        pwSeller.setOutsideTouchable(true);
        pwSeller.setFocusable(true);
        pwSeller.setOnDismissListener(this);

        // The second seller-good badge lives in this popup. getProduct reveals it under the same
        // sellerGood check as the header badge.
        image_view_sellerGood2 = (ImageView)vSeller.findViewById(R.id.image_view_sellerGood2);
        image_button_close = (ImageButton)vSeller.findViewById(R.id.image_button_close);
        //seller info
        text_view_sellerNick2 = (TextView)vSeller.findViewById(R.id.text_view_sellerNick2);
        text_view_sellerID2 = (TextView)vSeller.findViewById(R.id.text_view_sellerID2);
        text_view_sellerRank = (TextView)vSeller.findViewById(R.id.text_view_sellerRank);
        text_view_companyName = (TextView)vSeller.findViewById(R.id.text_view_companyName);
        text_view_companyCno = (TextView)vSeller.findViewById(R.id.text_view_companyCno);
        text_view_sellerType = (TextView)vSeller.findViewById(R.id.text_view_sellerType);
        text_view_companyAddr = (TextView)vSeller.findViewById(R.id.text_view_companyAddr);
        text_view_companyPhone = (TextView)vSeller.findViewById(R.id.text_view_companyPhone);

        // Closing through this button also triggers onDismiss, which restores opacity.
        image_button_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pwSeller.dismiss();
            }
        });
    }

    /**
     * Builds the options sheet, a two-column grid bound to options. The grid stays empty until
     * getProduct parses selectOpt.
     */
    void setPopupWindow_option(){
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vOption = inflater.inflate(R.layout.pop_option, null);

        pwOption = new PopupWindow(vOption, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //아래위치에서 올라오는 메뉴의 넓이와 높이
        pwOption.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwOption.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //애니메이션 효과
        pwOption.setAnimationStyle(R.style.popWindowAnimation);

        //배경색깔
        pwOption.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //터치가 가능하게 한다
        pwOption.setOutsideTouchable(true);
        pwOption.setFocusable(true);
        pwOption.setOnDismissListener(this);

        recycler_view_option = (RecyclerView)vOption.findViewById(R.id.recycler_view);

        ImageButton image_button_close = (ImageButton)vOption.findViewById(R.id.image_button_close);

        // options is created here rather than at its declaration, so this popup must be built
        // before getProduct's response adds to it.
        options = new ArrayList<>();
        optionAdapter = new OptionAdapter2(options, this);
        recycler_view_option.setLayoutManager(new GridLayoutManager(this, 2));
        recycler_view_option.setHasFixedSize(true);
        recycler_view_option.setNestedScrollingEnabled(false);
        recycler_view_option.setAdapter(optionAdapter);

        image_button_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pwOption.dismiss();
            }
        });
    }

    /**
     * Builds a one-button message popup. Within this class, only addMybox fills its message and
     * icon and then shows it.
     */
    void setPopupWindow_alert(){
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vAlert = inflater.inflate(R.layout.pop_alert, null);

        pwAlert = new PopupWindow(vAlert, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //아래위치에서 올라오는 메뉴의 넓이와 높이
        pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //애니메이션 효과
        pwAlert.setAnimationStyle(R.style.popWindowAnimation);

        //배경색깔
        pwAlert.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //터치가 가능하게 한다
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);
        pwAlert.setOnDismissListener(this);

        text_view_ok = (TextView)vAlert.findViewById(R.id.text_view_ok);
        text_view_cancel2 = (TextView)vAlert.findViewById(R.id.text_view_cancel);
        text_view_msg = (TextView)vAlert.findViewById(R.id.text_view_msg);

        image_view_icon = (ImageView)vAlert.findViewById(R.id.image_view_icon);

        // The cancel button of this popup stays hidden, which leaves OK as the only button; OK
        // just dismisses.
        text_view_cancel2.setVisibility(View.GONE);

        text_view_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAlert.dismiss();
            }
        });
    }

    /**
     * Builds the send-progress popup: a top list of send rows, a middle animated status area, and
     * a bottom block with success and failure counts per channel. Its animation style is -1, the
     * platform default, where the other sheets use popWindowAnimation.
     */
    void setPopupWindow_send(){
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vSend = inflater.inflate(R.layout.pop_send, null);

        pwSend = new PopupWindow(vSend, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //아래위치에서 올라오는 메뉴의 넓이와 높이
        pwSend.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwSend.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //애니메이션 효과
        pwSend.setAnimationStyle(-1);

        //배경색깔
        pwSend.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //터치가 가능하게 한다
        pwSend.setOutsideTouchable(true);
        pwSend.setFocusable(true);
        pwSend.setOnDismissListener(this);

        //top
        ll_1 = (LinearLayout)vSend.findViewById(R.id.ll_1);
        text_view_current_count = (TextView)vSend.findViewById(R.id.text_view_current_count);
        text_view_total_count = (TextView)vSend.findViewById(R.id.text_view_total_count);
        text_view_speedgo = (TextView)vSend.findViewById(R.id.text_view_speed);
        text_view_close = (TextView)vSend.findViewById(R.id.text_view_close);
        recycler_view_send = (RecyclerView)vSend.findViewById(R.id.recycler_view);
        // sendAdapter2 shares the sends list, so rows that refresh_recycler_view appends show up
        // once the adapter is notified.
        sendAdapter2 = new SendAdapter2(sends, this);
        layoutManager = new LinearLayoutManager(this);
        recycler_view_send.setLayoutManager(new MyLinearLayoutManager(this));
        recycler_view_send.setAdapter(sendAdapter2);

        //middle
        image_view_send_ing2 = (ImageView)vSend.findViewById(R.id.image_view_send_ing);
        ll_msg = (LinearLayout)vSend.findViewById(R.id.ll_msg);
        text_view_error_code = (TextView)vSend.findViewById(R.id.text_view_error_code);
        // Glide loads the send_ing_2 drawable into the middle status image.
        Glide.with(this)
                .load(R.drawable.send_ing_2)
                .into(image_view_send_ing2);

        //bottom
        ll_2 = (LinearLayout)vSend.findViewById(R.id.ll_2);
        rl_ss = (RelativeLayout)vSend.findViewById(R.id.rl_ss);
        rl_cp = (RelativeLayout)vSend.findViewById(R.id.rl_cp);
        rl_es = (RelativeLayout)vSend.findViewById(R.id.rl_es);
        rl_ld = (RelativeLayout)vSend.findViewById(R.id.rl_ld);
        rl_wm = (RelativeLayout)vSend.findViewById(R.id.rl_wm);
        rl_os = (RelativeLayout)vSend.findViewById(R.id.rl_os);
        rl_gm = (RelativeLayout)vSend.findViewById(R.id.rl_gm);
        rl_itp = (RelativeLayout)vSend.findViewById(R.id.rl_itp);

        image_view_ss4 = (ImageView)vSend.findViewById(R.id.image_view_ss4);
        image_view_cp4 = (ImageView)vSend.findViewById(R.id.image_view_cp4);
        image_view_es4 = (ImageView)vSend.findViewById(R.id.image_view_es4);
        image_view_ld4 = (ImageView)vSend.findViewById(R.id.image_view_ld4);
        image_view_wm4 = (ImageView)vSend.findViewById(R.id.image_view_wm4);
        image_view_os4 = (ImageView)vSend.findViewById(R.id.image_view_os4);
        image_view_gm4 = (ImageView)vSend.findViewById(R.id.image_view_gm4);
        image_view_itp4 = (ImageView)vSend.findViewById(R.id.image_view_itp4);

        text_view_ss_total_success = (TextView)vSend.findViewById(R.id.text_view_ss_total_success);
        text_view_ss_total_failed = (TextView)vSend.findViewById(R.id.text_view_ss_total_failed);
        text_view_cp_total_success = (TextView)vSend.findViewById(R.id.text_view_cp_total_success);
        text_view_cp_total_failed = (TextView)vSend.findViewById(R.id.text_view_cp_total_failed);
        text_view_es_total_success = (TextView)vSend.findViewById(R.id.text_view_es_total_success);
        text_view_es_total_failed = (TextView)vSend.findViewById(R.id.text_view_es_total_failed);
        text_view_ld_total_success = (TextView)vSend.findViewById(R.id.text_view_ld_total_success);
        text_view_ld_total_failed = (TextView)vSend.findViewById(R.id.text_view_ld_total_failed);
        text_view_wm_total_success = (TextView)vSend.findViewById(R.id.text_view_wm_total_success);
        text_view_wm_total_failed = (TextView)vSend.findViewById(R.id.text_view_wm_total_failed);
        text_view_os_total_success = (TextView)vSend.findViewById(R.id.text_view_os_total_success);
        text_view_os_total_failed = (TextView)vSend.findViewById(R.id.text_view_os_total_failed);
        text_view_gm_total_success = (TextView)vSend.findViewById(R.id.text_view_gm_total_success);
        text_view_gm_total_failed = (TextView)vSend.findViewById(R.id.text_view_gm_total_failed);
        text_view_itp_total_success = (TextView)vSend.findViewById(R.id.text_view_itp_total_success);
        text_view_itp_total_failed = (TextView)vSend.findViewById(R.id.text_view_itp_total_failed);

        text_view_current_count2 = (TextView)vSend.findViewById(R.id.text_view_current_count2);
        text_view_total_count2 = (TextView)vSend.findViewById(R.id.text_view_total_count2);
        text_view_close2 = (TextView)vSend.findViewById(R.id.text_view_close2);

        // The label bound to the pop_send view with id text_view_speed only closes this popup.
        text_view_speedgo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pwSend.dismiss();
            }
        });

        // Of the three labels, only this one sets is_stop; the other two just close the popup.
        text_view_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                is_stop = true;
                pwSend.dismiss();
            }
        });

        text_view_close2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pwSend.dismiss();
            }
        });

    }

    /**
     * Writes a chosen tag into the MyBox hashtag field with a leading "#", replacing any text
     * already typed. For example, tags "summer" produce "#summer".
     */
    public void inputHashtag(HashtagBean hashtagBean){
        edit_text_hashtag.setText("#" + hashtagBean.getTags());
    }

    /**
     * Builds the MyBox popup: the item number, name and image filled by getProduct, a three-column
     * hashtag grid filled by getHashtags, and a free-text tag field.
     */
    void setPopupWindow_mybox(){
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vMybox = inflater.inflate(R.layout.pop_add_mybox, null);

        pwMybox = new PopupWindow(vMybox, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //아래위치에서 올라오는 메뉴의 넓이와 높이
        pwMybox.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwMybox.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //애니메이션 효과
        pwMybox.setAnimationStyle(R.style.popWindowAnimation);

        //배경색깔
        pwMybox.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //터치가 가능하게 한다
        pwMybox.setOutsideTouchable(true);
        pwMybox.setFocusable(true);
        pwMybox.setOnDismissListener(this);
        // Needing the input method and resizing for it let the keyboard open for the tag field and
        // shrink the popup rather than cover it.
        pwMybox.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pwMybox.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        image_view_mybox = (ImageView)vMybox.findViewById(R.id.image_view);
        ImageButton image_button_close = (ImageButton)vMybox.findViewById(R.id.image_button_close);

        text_view_itemNo_mybox = (TextView)vMybox.findViewById(R.id.text_view_itemNo);
        text_view_name = (TextView)vMybox.findViewById(R.id.text_view_name);
        text_view_add = (TextView)vMybox.findViewById(R.id.text_view_add);

        recycler_view_hashtag = (RecyclerView)vMybox.findViewById(R.id.recycler_view);
        edit_text_hashtag = (EditText)vMybox.findViewById(R.id.edit_text_hashtag);

        recycler_view_hashtag.setLayoutManager(new GridLayoutManager(this, 3));
        recycler_view_hashtag.setHasFixedSize(true);
        recycler_view_hashtag.setNestedScrollingEnabled(false);
        hashtagAdapter = new HashtagAdapter2(hashtags, this);
        // Gives the adapter a back-reference to this activity.
        hashtagAdapter.productViewActivity = this;
        recycler_view_hashtag.setAdapter(hashtagAdapter);

        text_view_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add request is sent only while the main screen's product image is visible;
                // otherwise the tap does nothing.
                if(image_view.getVisibility() == View.VISIBLE){
                    addMybox(productBean.getItemNo());
                }
            }
        });

        image_button_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pwMybox.dismiss();
            }
        });

    }

    /**
     * Builds the seller-keep popup: a title, an optional seller-id row, a folder spinner filled by
     * getSellerFolder, a memo field, and an OK button that posts through setSellerKeep.
     */
    void setPopupWindow_seller_add(){
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_seller_add, null);

        pwSeller_add = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //아래위치에서 올라오는 메뉴의 넓이와 높이
        pwSeller_add.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwSeller_add.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //애니메이션 효과
        pwSeller_add.setAnimationStyle(R.style.popWindowAnimation);

        //배경색깔
        pwSeller_add.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //터치가 가능하게 한다
        pwSeller_add.setOutsideTouchable(true);
        pwSeller_add.setFocusable(true);
        pwSeller_add.setOnDismissListener(this);
        // Like the MyBox popup, it needs the keyboard for the memo and id fields and resizes when
        // the keyboard opens.
        pwSeller_add.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pwSeller_add.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        text_view_ok_seller = (TextView)view.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = (ImageButton)view.findViewById(R.id.image_button_close);
        text_view_title_pop = (TextView)view.findViewById(R.id.text_view_title);
        // The visibility of this row decides whether OK checks edit_text_sellerId. The seller-add
        // click hides it.
        ll_sellerId = (LinearLayout) view.findViewById(R.id.ll_sellerId);
        edit_text_sellerId = (EditText)view.findViewById(R.id.edit_text_sellerId);
        edit_text_memo = (EditText)view.findViewById(R.id.edit_text_memo);
        spinner_folder_pop = (AppCompatSpinner)view.findViewById(R.id.spinner_folder);
        TextView text_view_folder = (TextView)view.findViewById(R.id.text_view_folder);

        image_button_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pwSeller_add.dismiss();
            }
        });

        // Opens the folder manager with request code 100, and onActivityResult then reloads the
        // spinner.
        text_view_folder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductViewActivity.this, SellerCategoryActivity.class);
                startActivityForResult(intent, 100);
            }
        });

        text_view_ok_seller.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the id row is shown, an empty id keeps the popup open, shows a toast and
                // puts focus on the id field.
                if(ll_sellerId.getVisibility() == View.VISIBLE) {
                    if(TextUtils.isEmpty(edit_text_sellerId.getText().toString())) {
                        _constants.showToast(ProductViewActivity.this, "공급사ID를 입력해주세요");
                        edit_text_sellerId.requestFocus();
                        return;
                    }
                }
                // setSellerKeep reads the spinner and the memo before the request is queued, and
                // the popup then closes without waiting for the server's answer.
                setSellerKeep();
                pwSeller_add.dismiss();
            }
        });
    }

    /**
     * 상품 조회
     */
    private void getProduct(String itemNo){
        // Loads the detail for itemNo and fills productBean, the main layout and the seller,
        // options and MyBox popups from it. The progress dialog is shown now and hidden as soon as
        // either callback starts.
        showProgressDialog();

        HashMap<String, String> params = new HashMap<>();
        // The item number is the only query parameter.
        params.put("itemNo", itemNo);

        HttpUtils.get("https://spgapi.wholesale-a.example/api/v1/getProductView", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String resp) throws JSONException {
                // The dialog is hidden before parsing, so a response that fails to parse still
                // clears it.
                dismissProgressDialog();

                // A body with a top-level "errors" key goes to errorResponse, and none of the
                // product fields are shown.
                if ((jsonObject == null || jsonObject.has("errors")) && resp.contains("errors")) {
                    _constants.errorResponse(ProductViewActivity.this, resp);
                    return;
                }

                // getString throws JSONException when a key is missing. That ends this callback
                // before any view is set, so the screen stays unfilled. price_minimum is the only
                // field read here with optString, which gives "" when the key is absent.
                String itemNo = jsonObject.getString("itemNo");
                String itemName = jsonObject.getString("itemName");
                String qty = jsonObject.getString("qty");
                String imageUrl = jsonObject.getString("imageUrl");
                String sellerId = jsonObject.getString("sellerId");
                String sellerNick = jsonObject.getString("sellerNick");
                String sellerGood = jsonObject.getString("sellerGood");
                String fos = jsonObject.getString("fos");
                String fastDeli = jsonObject.getString("fastDeli");
                String price_minimum = jsonObject.optString("price_minimum");
                String price = jsonObject.getString("price");
                String country = jsonObject.getString("country");
                String model = jsonObject.getString("model");
                String manufacturer = jsonObject.getString("manufacturer");
                String detailSize = jsonObject.getString("detailSize");
                String detailWeight = jsonObject.getString("detailWeight");
                String priceCompare = jsonObject.getString("priceCompare");
                //분류정보
                if(jsonObject.has("selectOpt") && !jsonObject.isNull("selectOpt") && !TextUtils.isEmpty(jsonObject.getString("selectOpt"))){
                    // selectOpt arrives as a string that holds another JSON object, so it is
                    // parsed a second time.
                    String selectOpt = jsonObject.getString("selectOpt");
                    JSONObject jsonObject2 = new JSONObject(selectOpt);
                    //required keys
                    jsonObject2.getString("type");
                    // These values are thrown away. type and orgSet are read through getString and
                    // getJSONArray, so if either is missing the whole response is abandoned, while
                    // an absent optSort is tolerated.
                    jsonObject2.optString("optSort");
                    jsonObject2.getJSONArray("orgSet");
                    // data maps each option code to its fields. Each key becomes one OptionBean,
                    // in the order keys() yields them.
                    JSONObject jsonObject3 = jsonObject2.getJSONObject("data");
                    Iterator<String> iterator = jsonObject3.keys();
                    while(iterator.hasNext()){
                        String key = iterator.next();
                        // A value that is not an object throws here, outside the per-option try,
                        // and ends the whole callback.
                        JSONObject jsonObject4 = jsonObject3.getJSONObject(key);
                        OptionBean optionBean = new OptionBean();
                        optionBean.setCode(key);
                        try {
                            // eggdome users get only the name, sup, supPrice, qty, hid and hash
                            // fields, while other users also get the dom and sam fields. Every
                            // option also records the product price.
                            if (_constants.isEggdomeUser(ProductViewActivity.this)) {
                                optionBean.setName(jsonObject4.getString("name"));
                                optionBean.setSup(jsonObject4.getString("sup"));
                                optionBean.setSupPrice(jsonObject4.getString("supPrice"));
                                optionBean.setQty(jsonObject4.getString("qty"));
                                optionBean.setHid(jsonObject4.getString("hid"));
                                optionBean.setHash(jsonObject4.getString("hash"));
                                optionBean.setProduct_price(price);
                            } else {
                                optionBean.setName(jsonObject4.getString("name"));
                                optionBean.setDom(jsonObject4.getString("dom"));
                                optionBean.setDomPrice(jsonObject4.getString("domPrice"));
                                optionBean.setSam(jsonObject4.getString("sam"));
                                optionBean.setSamPrice(jsonObject4.getString("samPrice"));
                                optionBean.setSup(jsonObject4.getString("sup"));
                                optionBean.setSupPrice(jsonObject4.getString("supPrice"));
                                optionBean.setQty(jsonObject4.getString("qty"));
                                optionBean.setHid(jsonObject4.getString("hid"));
                                optionBean.setHash(jsonObject4.getString("hash"));
                                optionBean.setProduct_price(price);
                            }
                        } catch (Exception ex){
                            LogUtils.error(ex.getMessage());
                            ex.printStackTrace();
                        }
                        // When a field is missing inside the try, the error is logged and the bean
                        // is still added with whatever was set before it, for example a name and
                        // sup but no prices.
                        options.add(optionBean);
                    }
                    optionAdapter.notifyDataSetChanged();
                }
                // These keys are read after the options were added, so a missing key here leaves
                // options filled while every view stays blank.
                String deliInfo = jsonObject.getString("deliInfo");
                String contents = jsonObject.getString("contents");
                String sellerRank = jsonObject.getString("sellerRank");
                String companyName = jsonObject.getString("companyName");
                String companyBoss = jsonObject.getString("companyBoss");
                String companyCno = jsonObject.getString("companyCno");
                String companyAddr = jsonObject.getString("companyAddr");
                String companyPhone = jsonObject.getString("companyPhone");
                String sellerType = jsonObject.getString("sellerType");
                //set status
                productBean.setItemName(itemName);
                // productBean is updated before any view, so later actions use the new seller id,
                // folder, memo and channel ids even if a view update below fails.
                productBean.setImageUrl(imageUrl);
                productBean.setPrice(price);
                productBean.setSsProductId(jsonObject.getString("ssProductId"));
                productBean.setCpProductId(jsonObject.getString("cpProductId"));
                productBean.setEsProductId(jsonObject.getString("esProductId"));
                productBean.setSsgProductId(jsonObject.getString("ssgProductId"));
                productBean.setLoProductId(jsonObject.getString("loProductId"));
                productBean.setWmpProductId(jsonObject.getString("wmpProductId"));
                productBean.setIacProductId(jsonObject.getString("iacProductId"));
                productBean.setGmktProductId(jsonObject.getString("gmktProductId"));
                productBean.setItpProductId(jsonObject.getString("itpProductId"));
                productBean.setSellerId(jsonObject.getString("sellerId"));
                productBean.setPnrSellerStatus(jsonObject.getString("pnrSellerStatus"));
                productBean.setPnrSellerFolder(jsonObject.getString("pnrSellerFolder"));
                productBean.setPnrSellerMemo(jsonObject.getString("pnrSellerMemo"));
                // The whole block shares one try. The first exception, such as a price that is not
                // a number, stops every remaining update, including switchUI, and is only printed.
                try {
                    //product info
                    text_view_itemNo.setText(itemNo);
                    // The item number and name also go to the MyBox popup, which is created in
                    // setPopupWindow_mybox.
                    text_view_itemNo_mybox.setText(itemNo);
                    text_view_name.setText(itemName);
                    text_view_itemName.setText(itemName);
                    text_view_title.setText(itemName);
                    text_view_qty.setText(qty + "개");
                    // The same image URL is loaded into the main view and into the MyBox popup.
                    Glide.with(ProductViewActivity.this)
                            .load(imageUrl)
                            .into(image_view);
                    Glide.with(ProductViewActivity.this)
                            .load(imageUrl)
                            .into(image_view_mybox);
                    text_view_sellerID.setText("(" + sellerId + ")");
                    text_view_sellerNick.setText(sellerNick);

                    // Flags are compared with the string "1". Any other value leaves the view in
                    // its default hidden state.
                    if(sellerGood.equals("1")){
                        image_view_sellerGood.setVisibility(View.VISIBLE);
                    }
                    if(fastDeli.equals("1")){
                        ll_quick.setVisibility(View.VISIBLE);
                    }
                    try {
                        // The row is shown only when price_minimum parses as an int above zero.
                        // "500" shows it, while "" and "0" do not, and "12.5" throws
                        // NumberFormatException, which keeps the row hidden.
                        if (!TextUtils.isEmpty(price_minimum) && Integer.parseInt(price_minimum) > 0) {
                            ll_price_minimum.setVisibility(View.VISIBLE);
                        }
                    } catch (NumberFormatException nfe){
                        ll_price_minimum.setVisibility(View.GONE);
                    }

                    // fos values "0" and "1" each select a label and a background. Any other value
                    // leaves the layout default.
                    if(fos.equals("0")){
                        text_view_fos.setText("국내");
                        text_view_fos.setBackgroundResource(R.drawable.shape_ef6400_bg);
                    } else if(fos.equals("1")){
                        text_view_fos.setText("해외");
                        text_view_fos.setBackgroundResource(R.drawable.shape_2683d0_bg);
                    }
                    if(priceCompare.equals("1")){
                        text_view_priceCompare.setVisibility(View.VISIBLE);
                    }

                    // With auth "1" the price is parsed, rounded to a whole number and grouped, so
                    // "12345.6" shows as "12,346원". Otherwise the raw server string is shown
                    // unchanged.
                    if(_constants.getAuth(ProductViewActivity.this).equals("1")) {
                        text_view_price.setText(df.format(Math.round(Double.parseDouble(price))) + "원");
                    } else {
                        text_view_price.setText(price);
                    }
                    text_view_country.setText(country);
                    text_view_model.setText(model);
                    text_view_manufacturer.setText(manufacturer);
                    // Size and weight are joined with no separator between them.
                    text_view_detailSize.setText(detailSize + detailWeight);

                    text_view_deliInfo.setText(deliInfo);

                    // Wraps the HTML with a device-width viewport and a style that makes each
                    // image span the full width with no page margins, and puts "&nbsp" in front of
                    // it. The base URL is null and the history URL is about:blank.
                    web_view.loadDataWithBaseURL(null, "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"><style>img{width:100vw;margin:0;}html,body{" +
                            "padding:0;margin:0;}</style>" + "&nbsp" + contents, "text/html", "utf-8", "about:blank");

                    //sellerInfo
                    if(sellerGood.equals("1")){
                        image_view_sellerGood2.setVisibility(View.VISIBLE);
                    }
                    // The popup's seller fields use the same values as the header; the company
                    // name and boss are joined with "/".
                    text_view_sellerRank.setText(sellerRank + "등급");
                    text_view_companyName.setText(companyName + "/" + companyBoss);
                    text_view_companyCno.setText(companyCno);
                    text_view_companyAddr.setText(companyAddr);
                    text_view_companyPhone.setText(companyPhone);
                    text_view_sellerType.setText(sellerType);
                    text_view_sellerID2.setText("(" + sellerId + ")");
                    text_view_sellerNick2.setText(sellerNick);

                    // The options row is hidden when selectOpt was absent or held no entries.
                    if(options.size() == 0){
                        rl_opt.setVisibility(View.GONE);
                    }

                    // A channel id is the string "0" when that channel has no value. When all nine
                    // are zero, the no-history text is shown; otherwise one icon appears for each
                    // non-zero id among the eight checked below.
                    if(productBean.getSsProductId().equals("0") && productBean.getCpProductId().equals("0") && productBean.getEsProductId().equals("0")
                            && productBean.getSsgProductId().equals("0") && productBean.getLoProductId().equals("0") && productBean.getWmpProductId().equals("0")
                            && productBean.getIacProductId().equals("0") && productBean.getGmktProductId().equals("0")
                            && productBean.getItpProductId().equals("0")){
                        text_view_send_status.setText("전송이력없음");
                    } else {
                        if (!productBean.getSsProductId().equals("0"))
                            image_view_ss.setVisibility(View.VISIBLE);
                        if (!productBean.getCpProductId().equals("0"))
                            image_view_cp.setVisibility(View.VISIBLE);
                        if (!productBean.getEsProductId().equals("0"))
                            image_view_es.setVisibility(View.VISIBLE);
                        if (!productBean.getLoProductId().equals("0"))
                            image_view_ld.setVisibility(View.VISIBLE);
                        if (!productBean.getWmpProductId().equals("0"))
                            image_view_wm.setVisibility(View.VISIBLE);
                        if (!productBean.getIacProductId().equals("0"))
                            image_view_os.setVisibility(View.VISIBLE);
                        if (!productBean.getGmktProductId().equals("0"))
                            image_view_gm.setVisibility(View.VISIBLE);
                        if (!productBean.getItpProductId().equals("0"))
                            image_view_itp.setVisibility(View.VISIBLE);
                    }

                    //seller
                    if(productBean.getPnrSellerStatus().equals("1")){
                        // pnrSellerStatus "1" shows the edit button; any other value shows the add
                        // button.
                        ll_seller_add.setVisibility(View.GONE);
                        ll_seller_edit.setVisibility(View.VISIBLE);
                    } else {
                        ll_seller_add.setVisibility(View.VISIBLE);
                        ll_seller_edit.setVisibility(View.GONE);
                    }

                    // switchUI runs last, after the seller buttons have been set.
                    switchUI();

                } catch (Exception ex){
                    ex.printStackTrace();
                }

            }

            // On a network failure the progress dialog is hidden and nothing else happens, so no
            // message appears.
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 해시태그 조회
     */
    private void getHashtags(){

        // Requests hashtags with chkStatus=1 and the bearer token, adds at most the first ten to
        // hashtags, and then refreshes the grid on the UI thread.
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://spgapi.wholesale-a.example/api/v1/getHashTag").newBuilder();

        //params
        httpBuilder.addQueryParameter("chkStatus", "1");

        String urls = httpBuilder.build().toString();

        Constants.debug(urls);

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(urls)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();

        // Uses the application's shared OkHttp client. enqueue runs these callbacks on an OkHttp
        // worker thread, so the toast and the adapter refresh are posted through runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                // The IOException message is shown as a toast; a toast failure is only printed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(ProductViewActivity.this, e.getMessage());
                        } catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try{
                    // A non-2xx response is closed and ignored, with no message.
                    if(response.isSuccessful()){
                        final String responseString = response.body().string();
                        Constants.debug(responseString);

                        // Any body that contains the text "errors" anywhere, even inside a tag,
                        // goes to errorResponse and nothing is added.
                        if (responseString.contains("errors")) {
                            _constants.errorResponse(ProductViewActivity.this, responseString);
                            return;
                        }

                        //데이터를 파싱하여 구성한다
                        JSONArray jsonArray = new JSONArray(responseString);

                        // The body must be a top-level JSON array. Entries 0 to 9 are kept and the
                        // loop stops at i = 10, so a 25-element array adds 10 hashtags.
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if(i > 9){
                                break;
                            }
                            HashtagBean hashtagBean = new HashtagBean();
                            hashtagBean.setNo(jsonObject.getString("no"));
                            hashtagBean.setDmm_id(jsonObject.getString("dmm_id"));
                            hashtagBean.setTags(jsonObject.getString("tags"));
                            hashtagBean.setChkStatus(jsonObject.getString("chkStatus"));
                            hashtagBean.setRegDm(jsonObject.getString("regDm"));
                            hashtags.add(hashtagBean);
                        }

                        // A single notify after the loop shows all the appended tags at once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    hashtagAdapter.notifyDataSetChanged();
                                } catch (Exception ex){
                                    ex.printStackTrace();
                                }

                            }
                        });
                    } else {
                        response.close();
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * 마이박스 추가
     */
    private void addMybox(String itemNo){
        // Posts itemNo and the current tag text to save the product to MyBox. On result "success"
        // it closes the MyBox popup and shows the alert popup with a message and an icon.
        showProgressDialog();

        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://spgapi.wholesale-a.example/api/v1/setMbSave").newBuilder();

        String urls = httpBuilder.build().toString();

        Constants.debug(urls);

        //post
        RequestBody formBody = new FormBody.Builder()
                .add("itemNo", itemNo)
                .add("tag", edit_text_hashtag.getText().toString())
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        // tag carries the field text unchanged, so "#summer" is posted with its leading "#".
        Request request = new Request.Builder()
                .url(urls)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();

        // Logs the request body through Constants.debug.
        Constants.debug(Constants.bodyToString(request));

        // Callbacks run on an OkHttp worker thread, so the popups are only touched inside
        // runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(ProductViewActivity.this, e.getMessage());
                        } catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The dialog is hidden first, before any outcome is decided.
                dismissProgressDialog();
                try{
                    if(response.isSuccessful()){
                        final String responseString = response.body().string();
                        Constants.debug(responseString);

                        // Uses the same "errors" substring check as the other requests here.
                        if (responseString.contains("errors")) {
                            _constants.errorResponse(ProductViewActivity.this, responseString);
                            return;
                        }

                        //데이터를 파싱하여 구성한다
                        JSONObject jsonObject = new JSONObject(responseString);

                        // result is compared on the UI thread. Any value other than "success", or
                        // a missing key, leaves both popups as they are.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if(jsonObject.getString("result").equals("success")){
                                        pwMybox.dismiss();

                                        // The alert opens through the MyBox button's window and
                                        // dims the screen like the other popups. Its OK dismisses
                                        // it, and onDismiss restores opacity.
                                        pwAlert.showAtLocation(text_view_mybox, Gravity.BOTTOM, 0, 0);
                                        setBackgroundAlpha(0.5f);

                                        text_view_msg.setText("마이박스에 1개의 상품을 담았습니다 ");
                                        image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);
                                    }
                                } catch (Exception ex){
                                    ex.printStackTrace();
                                }

                            }
                        });
                    } else {
                        response.close();
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * After a 500 ms delay, appends one empty SendBean2 to sends and keeps it in sendBean2. The
     * adapter is notified and scrolled to the newest row only once the list holds more than three
     * rows; the first three additions are not announced, and the fourth triggers a full refresh.
     */
    private void refresh_recycler_view(){
        recycler_view_send.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBean2 = new SendBean2();
                sends.add(sendBean2);

                if (sends.size() > 3) {
                    sendAdapter2.notifyDataSetChanged();
                    // Scrolls to the last index, which is size minus one: with four rows that is
                    // position 3.
                    recycler_view_send.smoothScrollToPosition(sends.size() - 1);
                }
            }
        }, 500);
    }

    /**
     * 마이공급사폴더조회
     */
    private void getSellerFolder(){
        // Loads the seller folders, puts a default entry in front of them, appends the result to
        // sellerCategorys on the UI thread, and rebuilds the spinner from their subjects.
        showProgressDialog();

        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://spgapi.wholesale-a.example/api/v1/getSellerFolder").newBuilder();

        //params
        httpBuilder.addQueryParameter("sz", "9999");

        String urls = httpBuilder.build().toString();

        Constants.debug(urls);

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(urls)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(ProductViewActivity.this, e.getMessage());
                        } catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try{
                    if(response.isSuccessful()){
                        final String responseString = response.body().string();
                        Constants.debug(responseString);

                        // Like the other requests, any body containing "errors" goes to
                        // errorResponse and nothing is added.
                        if (responseString.contains("errors")) {
                            _constants.errorResponse(ProductViewActivity.this, responseString);
                            return;
                        }

                        //데이터를 파싱하여 구성한다
                        JSONObject jsonObject = new JSONObject(responseString);
                        // getInt throws if total or defaultCnt is missing or not numeric, which
                        // ends parsing before anything is added.
                        int total = jsonObject.getInt("total");
                        int defaultCnt = jsonObject.getInt("defaultCnt");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // The default entry has a subject but no folder. It always sits at index
                        // 0, and setSellerKeep maps it to folder "0".
                        SellerCategoryBean defaultBean = new SellerCategoryBean();
                        defaultBean.setSubject("즐겨찾는 공급사");
                        // The entries are collected in a local list on the worker thread and only
                        // added to sellerCategorys on the UI thread, where the spinner code reads
                        // them.
                        ArrayList<SellerCategoryBean> loaded = new ArrayList<>();
                        loaded.add(defaultBean);

                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            SellerCategoryBean sellerCategoryBean = new SellerCategoryBean();
                            // Every entry must have folder, subject, regDm and cnt; a missing key
                            // throws and nothing from this response is added.
                            sellerCategoryBean.setFolder(jsonObject1.getString("folder"));
                            sellerCategoryBean.setSubject(jsonObject1.getString("subject"));
                            sellerCategoryBean.setRegDm(jsonObject1.getString("regDm"));
                            sellerCategoryBean.setCnt(jsonObject1.getString("cnt"));
                            loaded.add(sellerCategoryBean);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Appends rather than replaces, which is why the request-100
                                    // result clears sellerCategorys first. Spinner position i
                                    // shows sellerCategorys.get(i).getSubject(), which keeps the
                                    // two aligned by index.
                                    sellerCategorys.addAll(loaded);
                                    String[] folder = new String[sellerCategorys.size()];
                                    for(int i=0;i<sellerCategorys.size();i++){
                                        folder[i] = sellerCategorys.get(i).getSubject();
                                    }
                                    // The new adapter replaces the previous one, which puts the
                                    // selection back at position 0.
                                    spinner_folder_pop.setAdapter(new ArrayAdapter<>(ProductViewActivity.this, R.layout.spinner_item, folder));
                                } catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } else {
                        response.close();
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * 공급사 PNR 등록
     */
    private void setSellerKeep(){
        // Keeps productBean's seller on the server together with a folder and a memo. It then
        // swaps the add button for edit and, when the main activity's seller fragment is attached,
        // reloads its list and the folder lists of both fragments.
        showProgressDialog();

        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://spgapi.wholesale-a.example/api/v1/setSellerKeep").newBuilder();

        String urls = httpBuilder.build().toString();

        Constants.debug(urls);

        // The folder defaults to "0", which is sent when no folders were loaded or when the
        // default entry at position 0 is selected. With entries [default, A with folder "7"] and
        // position 1 selected, "7" is sent.
        String folder = "0";
        if(sellerCategorys.size() > 0) {
            if(spinner_folder_pop.getSelectedItemPosition() > 0) {
                folder = sellerCategorys.get(spinner_folder_pop.getSelectedItemPosition()).getFolder();
            }
        }

        //post
        RequestBody formBody = new FormBody.Builder()
                .add("sellerId", productBean.getSellerId())
                .add("folder", folder)
                .add("memo", edit_text_memo.getText().toString().trim())
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(urls)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();

        Constants.debug(Constants.bodyToString(request));

        // Callbacks run on an OkHttp worker thread, so UI work is posted with runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(ProductViewActivity.this, e.getMessage());
                        } catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The dialog is hidden first, whatever the outcome.
                dismissProgressDialog();
                try{
                    if(response.isSuccessful()){
                        final String responseString = response.body().string();
                        Constants.debug(responseString);

                        if (responseString.contains("errors")) {
                            _constants.errorResponse(ProductViewActivity.this, responseString);
                            return;
                        }

                        //데이터를 파싱하여 구성한다
                        JSONObject jsonObject = new JSONObject(responseString);
                        // result must be present or parsing throws and nothing changes, but any
                        // value it holds leads to the same button switch.
                        String result = jsonObject.getString("result");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Matches what onActivityResult does for request 120.
                                    ll_seller_add.setVisibility(View.GONE);
                                    ll_seller_edit.setVisibility(View.VISIBLE);
                                    // The reload runs only when sellerFragment is added. It goes
                                    // back to page 1 and clears the list first, so the new first
                                    // page is not appended to the rows already shown.
                                    if(Constants.mainActivity.sellerFragment.isAdded()){
                                        Constants.mainActivity.sellerFragment.page = 1;
                                        Constants.mainActivity.sellerFragment.list.clear();
                                        Constants.mainActivity.sellerFragment.getSellerList();

                                        //폴더정보 다시 조회
                                        Constants.mainActivity.sellerFragment.sellerCategorys.clear();
                                        // The fragment's folder list is cleared just before, so
                                        // this reload rebuilds it from the server.
                                        Constants.mainActivity.sellerFragment.getSellerFolder();

                                        // pnrProductsFragment's folders are cleared and reloaded
                                        // under the same condition, in the same way as the seller
                                        // fragment's.
                                        Constants.mainActivity.pnrProductsFragment.sellerCategorys.clear();
                                        Constants.mainActivity.pnrProductsFragment.getSellerFolder();
                                    }
                                } catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } else {
                        response.close();
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        });
    }
}

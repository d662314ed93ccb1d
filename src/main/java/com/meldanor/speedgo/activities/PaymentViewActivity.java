/*
 * Shows the payment quotation for one order. onCreate binds the views, reads the "orderId" intent
 * extra and passes it to getData. getData posts that id to the quotation endpoint and fills the
 * header text views from the response's "order" object and the RecyclerView rows from its
 * "products" array. Every header value goes through setTextViewContentForJsonObj and
 * setTextViewContent, which blank missing values and add currency prefixes. The Adapter holds the
 * same list as list_data, so rows appear only after getData appends beans and calls
 * notifyDataSetChanged.
 */
package com.meldanor.speedgo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.OpenAppUtils;
import com.meldanor.speedgo.utils.PriceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//결제양식 보기 페이지
public class PaymentViewActivity extends AppActivity implements View.OnClickListener {
    /**
     * Scroll container for the whole page; the top button scrolls it back to the origin.
     */
    NestedScrollView nested_scroll_view;
    RecyclerView recycler_view;
    Adapter adapter;
    /**
     * Backing rows for the product list; the Adapter keeps this same list object, so appending
     * here and notifying the adapter is how rows get shown.
     */
    List<Bean> list_data;

    ImageView image_view_eggdome_chat;
    ImageView image_view_top;

    TextView text_view_date, text_view_order_number, text_view_price_total_kr;
    TextView text_view_company, text_view_address, text_view_address2;
    TextView text_view_phone, text_view_business;
    TextView text_view_price_total_kr2;
    TextView text_view_price, text_view_price_service, text_view_price_work,
            text_view_price_qc, text_view_price_pack, text_view_price_total_cn,
            text_view_price_ratio_kr;
    TextView text_view_name;

    ImageButton image_button_close;
    LinearLayout ll_printlink;

    /**
     * Taken from the launching intent; kept as a field because the chat button sends it again
     * after loading.
     */
    String orderId;

    /**
     * Used only to show toasts, for a missing order id and for the server's 404 message.
     */
    Constants _constants = new Constants();

    /**
     * Views must be looked up after setContentView; the adapter and layout manager are attached
     * before getData so the list exists when results arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_view);

        text_view_price_total_kr = findViewById(R.id.text_view_price_total_kr);
        text_view_price_total_kr2 = findViewById(R.id.text_view_price_total_kr2);

        text_view_company = findViewById(R.id.text_view_company);
        text_view_name = findViewById(R.id.text_view_name);
        text_view_phone = findViewById(R.id.text_view_phone);
        text_view_business = findViewById(R.id.text_view_business);
        text_view_address = findViewById(R.id.text_view_address);
        text_view_address2 = findViewById(R.id.text_view_address2);

        text_view_price = findViewById(R.id.text_view_price);
        text_view_price_service = findViewById(R.id.text_view_price_service);
        text_view_price_work = findViewById(R.id.text_view_price_work);
        text_view_price_qc = findViewById(R.id.text_view_price_qc);
        text_view_price_pack = findViewById(R.id.text_view_price_pack);
        text_view_price_total_cn = findViewById(R.id.text_view_price_total_cn);
        text_view_price_ratio_kr = findViewById(R.id.text_view_price_ratio_kr);

        image_button_close = findViewById(R.id.image_button_close);
        ll_printlink = findViewById(R.id.ll_printlink);

        recycler_view = findViewById(R.id.recycler_view);

        // 주문일자
        text_view_date = findViewById(R.id.text_view_date);
        // 주문번호
        text_view_order_number = findViewById(R.id.text_view_order_number);

        image_view_eggdome_chat = findViewById(R.id.image_view_eggdome_chat);
        image_view_top = findViewById(R.id.image_view_top);

        nested_scroll_view = findViewById(R.id.nested_scroll_view);

        // Created empty here and filled only inside getData's response callback.
        list_data = new ArrayList<>();
        adapter = new Adapter(list_data);
        recycler_view.setAdapter(adapter);
        // currContext is inherited from AppActivity and serves as the context for the layout
        // manager, Glide and HttpUtils.
        recycler_view.setLayoutManager(new LinearLayoutManager(currContext));

        image_button_close.setOnClickListener(this);
        image_view_eggdome_chat.setOnClickListener(this);
        image_view_top.setOnClickListener(this);

        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        // An empty or absent extra only raises a toast; the activity stays open and still calls
        // getData with that value.
        if( TextUtils.isEmpty(orderId) ){
            // orderId not found
            _constants.showToast(this, "order id is empty!");
        }
        getData(orderId);
    }

    /**
     * Dispatches by view id among the three buttons registered in onCreate; any other id does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        int view_id = view.getId();
        switch (view_id){
            case R.id.image_button_close:{ finish(); }
            break;
            // Asks OpenAppUtils to run the named chat action with this order's id as its only
            // parameter.
            case R.id.image_view_eggdome_chat:{
                OpenAppUtils openAppUtils = new OpenAppUtils(currContext);

                HashMap<String, String> kv = new HashMap<>();
                kv.put("orderId", orderId);
                openAppUtils.openApp("Action_Open_Eggdome_Chat", kv);
            }
            break;
            case R.id.image_view_top:{
                // Scrolls to x = 0, y = 0, the top of the page.
                nested_scroll_view.smoothScrollTo(0, 0);
            }
            break;
        }
    }

    /**
     * Shows the loading indicator, posts {"orderId": orderId}, and does all view updates inside
     * the listener; both onResponse and onFailure hide the indicator.
     */
    void getData(String orderId){
        showLoading();
        HashMap<String, String> kv = new HashMap<>();
        kv.put("orderId", orderId);
        HttpUtils.post("https://api.shop.example/api/v1/eggdomeQuotation", kv, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String s) throws JSONException {
                // The indicator is hidden before any check so that every early return below still
                // leaves it cleared.
                hideLoading();

                // If HttpUtils.hasError reports a problem with the raw body s, nothing is parsed
                // and the views stay empty.
                if( HttpUtils.hasError(currContext, s) == true ){
                    return;
                }

                // A status_code of 404 closes the page after a toast; any other code, or no code,
                // falls through to normal parsing.
                if( jsonObject.has("status_code") == true ){
                    int status_code = jsonObject.getInt("status_code");
                    if( status_code == 404 ){
                        String message = "";
                        // The message defaults to an empty string when "data" is absent; getString
                        // throws JSONException if "data" exists without "message".
                        if( jsonObject.has("data") == true ){
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            message = jsonData.getString("message");
                        }

                        _constants.showToast(currContext, message);
                        finish();
                        return;
                    }
                }

                // "data" and "order" are read with getJSONObject, which throws JSONException if
                // either key is missing, so the rest of the parse needs both.
                JSONObject jsonData = jsonObject.getJSONObject("data");
                JSONObject order = jsonData.getJSONObject("order");
                String strOrderTime = order.getString("order_time");
                // Keeps the first 10 characters and swaps dots for dashes, so a value shaped like
                // "yyyy.MM.dd hh:mm" shows as "yyyy-MM-dd"; a value shorter than 10 characters
                // throws, which is caught, and the raw value is shown.
                try{
                    // keep the first 10 chars, '.' => '-'
                    String strTime = strOrderTime.substring(0, 10);
                    strTime = strTime.replace(".", "-");
                    strOrderTime = strTime;
                }catch (Exception ex ){ ex.printStackTrace(); }
                // Shown without prefix or price formatting because the date is plain text.
                setTextViewContent(text_view_date, strOrderTime, "", false);
                setTextViewContentForJsonObj(text_view_order_number, order, "order_no");

                // The same order_price_kr value fills two views, this one with a "￦" prefix and
                // the lower summary with "KRW ".
                setTextViewContentForJsonObj(text_view_price_total_kr, order, "order_price_kr", "￦", true);

                setTextViewContentForJsonObj(text_view_company, order, "customer_company");
                setTextViewContentForJsonObj(text_view_address, order, "address1");
                setTextViewContentForJsonObj(text_view_address2, order, "address2");
                setTextViewContentForJsonObj(text_view_phone, order, "customer_contact");
                setTextViewContentForJsonObj(text_view_business, order, "customs_type");

                // Chinese-currency amounts all use the "CNY " prefix plus price formatting;
                // missing keys leave the view blank.
                setTextViewContentForJsonObj(text_view_price, order, "price_cn", "CNY ", true);
                setTextViewContentForJsonObj(text_view_price_service, order, "price_service", "CNY ", true);
                setTextViewContentForJsonObj(text_view_price_work, order, "price_work_cn", "CNY ", true);
                setTextViewContentForJsonObj(text_view_price_qc, order, "price_qc_cn", "CNY ", true);
                setTextViewContentForJsonObj(text_view_price_pack, order, "price_pack_cn", "CNY ", true);
                setTextViewContentForJsonObj(text_view_price_total_cn, order, "price_total_cn", "CNY ", true);
                // The exchange rate is formatted like a price and labelled "KRW ".
                setTextViewContentForJsonObj(text_view_price_ratio_kr, order, "rate_of_exchange", "KRW ", true);
                setTextViewContentForJsonObj(text_view_price_total_kr2, order, "order_price_kr", "KRW ", true);

                // When "products" is absent the list stays empty and the adapter is never
                // notified.
                if( jsonData.has("products") == true ){
                    JSONArray products = jsonData.getJSONArray("products");
                    for( int i=0; i<products.length(); i++ ){
                        // Each product must carry every key read below: org.json's getString,
                        // getDouble, getInt and getLong throw JSONException when a key is missing.
                        JSONObject product = products.getJSONObject(i);

                        Bean bean = new Bean();
                        bean.setArticle_image(product.getString("article_image"));
                        bean.setArticle_title(product.getString("article_title"));
                        bean.setArticle_title_cn(product.getString("article_title_cn"));
                        bean.setOption_title(product.getString("option_title"));
                        bean.setOption_title_cn(product.getString("option_title_cn"));

                        bean.setPrice_old_cn( product.getDouble("price_old_cn") );
                        bean.setPrice_cn( product.getDouble("price_cn") );
                        bean.setPrice_kr( product.getDouble("price_kr") );

                        bean.setPrice_post_cn( product.getDouble("price_post_cn") );
                        bean.setPrice_all_cn( product.getDouble("price_all_cn") );
                        bean.setNum_old( product.getInt("num_old") );
                        bean.setNum( product.getInt("num") );
                        bean.setPost_time( product.getLong("post_time") );

                        // Adds to the list the adapter also holds; nothing shows until the notify
                        // call after the loop.
                        list_data.add(bean);
                    }
                    // One full refresh after all beans are added, rather than one per item.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }
        });
    }
    /**
     * Plain-text variant: no prefix and no price formatting.
     */
    void setTextViewContentForJsonObj(TextView textView, JSONObject jsonObject, String key){
        setTextViewContentForJsonObj(textView, jsonObject, key, "", false);
    }
    /**
     * Reads key as a string, using an empty string when the key is absent, then hands it to
     * setTextViewContent; a JSONException is caught and logged, leaving the view unchanged.
     */
    void setTextViewContentForJsonObj(TextView textView, JSONObject jsonObject, String key, String strPreFix, boolean hasComma){
        try{
            String content = "";
            if( jsonObject.has(key) == true ) {
                content = jsonObject.getString(key);
            }
            setTextViewContent(textView, content, strPreFix, hasComma);
        }catch (JSONException ex){
            ex.printStackTrace();
        }
    }
    /**
     * Empty or null text clears the view. Otherwise hasComma sends the text through
     * PriceUtils.priceFormat with "-" as its third argument, and a non-empty prefix is added
     * unless the result is exactly "-".
     */
    void setTextViewContent(TextView textView, String text, String preFix, boolean hasComma){
        if( TextUtils.isEmpty(text) ){
            textView.setText("");
            return;
        }else{
            // Formatting happens before the prefix is added, so the formatter sees only the bare
            // number string.
            if( hasComma == true ){
                text = PriceUtils.priceFormat(text, false, "-");
            }
        }
        if( !TextUtils.isEmpty(preFix) ){
            // Keeps a lone "-" bare, so the view shows "-" rather than, for example, "CNY -".
            if( !text.equals("-") ){
                text = preFix + text;
            }
        }
        textView.setText(text);
    }

    /**
     * Builds one item_payment_view row per Bean in the shared list.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        List<Bean> data;
        /**
         * The list passed in replaces the one created on the previous line, so the adapter reads
         * list_data directly.
         */
        public Adapter(List<Bean> data) {
            this.data = new ArrayList<>();
            this.data = data;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches row views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_view, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns this activity's
            // ViewHolder.
            ViewHolder viewHolder = (ViewHolder)holder;
            // position comes from RecyclerView and stays within 0 to getItemCount() - 1.
            Bean bean = data.get(position);

            // 이미지
            Glide.with(currContext)
                    .load(bean.getArticle_image())
                    .into(viewHolder.image_view);

            // option kr
            viewHolder.text_view_option_ko.setText(bean.getOption_title());
            // option cn
            viewHolder.text_view_option_zh.setText(bean.getOption_title_cn());
            // 수량
            viewHolder.text_view_count.setText( String.valueOf(bean.getNum()) );

            // per krw
            setTextViewContent(viewHolder.text_view_krw, String.valueOf(bean.getPrice_kr()), "KRW ", true);
            // per rmb
            setTextViewContent(viewHolder.text_view_rmb, String.valueOf(bean.getPrice_cn()), "¥ ", true);

            // Reads back the text just set and wraps it, so the yuan unit price shows in
            // parentheses, for example "(¥ " + formatted + ")".
            viewHolder.text_view_rmb.setText("("+viewHolder.text_view_rmb.getText()+")");
        }

        @Override
        public int getItemCount() {
            // Reads the size of the shared list, so it reflects beans added in getData once the
            // adapter has been notified.
            return data.size();
        }
    }

    /**
     * Holds the six views of one row; they are looked up once here so binding doesn't search the
     * row each time.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView image_view;
        // 옵션
        TextView text_view_option_ko;
        TextView text_view_option_zh;
        // 단가
        TextView text_view_krw;
        // 단가(중국)
        TextView text_view_rmb;
        // 수량
        TextView text_view_count;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image_view = itemView.findViewById(R.id.image_view);
            text_view_option_ko = itemView.findViewById(R.id.text_view_option_ko);
            text_view_option_zh = itemView.findViewById(R.id.text_view_option_zh);
            text_view_krw = itemView.findViewById(R.id.text_view_krw);
            text_view_rmb = itemView.findViewById(R.id.text_view_rmb);
            text_view_count = itemView.findViewById(R.id.text_view_count);
        }
    }
    /**
     * One product row parsed from the "products" array; each field is filled from the JSON key of
     * the same name.
     */
    class Bean{
        String article_image;
        String article_title;
        String article_title_cn;
        String option_title;
        String option_title_cn;

        /**
         * Prices are held as doubles from getDouble; the row shows only price_cn and price_kr.
         */
        double price_old_cn;
        double price_cn;
        double price_kr;

        double price_post_cn;
        double price_all_cn;

        int num_old;
        int num;
        /**
         * Filled from getLong on "post_time"; the row never displays it.
         */
        long post_time;

        public String getArticle_image() {
            return article_image;
        }

        public void setArticle_image(String article_image) {
            this.article_image = article_image;
        }

        public String getArticle_title() {
            return article_title;
        }

        public void setArticle_title(String article_title) {
            this.article_title = article_title;
        }

        public String getArticle_title_cn() {
            return article_title_cn;
        }

        public void setArticle_title_cn(String article_title_cn) {
            this.article_title_cn = article_title_cn;
        }

        public String getOption_title() {
            return option_title;
        }

        public void setOption_title(String option_title) {
            this.option_title = option_title;
        }

        public String getOption_title_cn() {
            return option_title_cn;
        }

        public void setOption_title_cn(String option_title_cn) {
            this.option_title_cn = option_title_cn;
        }

        public double getPrice_old_cn() {
            return price_old_cn;
        }

        public void setPrice_old_cn(double price_old_cn) {
            this.price_old_cn = price_old_cn;
        }

        public double getPrice_cn() {
            return price_cn;
        }

        public void setPrice_cn(double price_cn) {
            this.price_cn = price_cn;
        }

        public double getPrice_kr() {
            return price_kr;
        }

        public void setPrice_kr(double price_kr) {
            this.price_kr = price_kr;
        }

        public double getPrice_post_cn() {
            return price_post_cn;
        }

        public void setPrice_post_cn(double price_post_cn) {
            this.price_post_cn = price_post_cn;
        }

        public double getPrice_all_cn() {
            return price_all_cn;
        }

        public void setPrice_all_cn(double price_all_cn) {
            this.price_all_cn = price_all_cn;
        }

        public int getNum_old() {
            return num_old;
        }

        public void setNum_old(int num_old) {
            this.num_old = num_old;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public long getPost_time() {
            return post_time;
        }

        public void setPost_time(long post_time) {
            this.post_time = post_time;
        }
    }
}

/*
 * Shows a keyword analysis screen for a product, built from a serialized AnalyzeBean and a keyword
 * passed in the launching intent. onCreate binds every view, gives the three lists linear layout
 * managers and adapters, and then calls initView, which does all of the data binding. The two
 * charts are filled from finish callbacks that run after each bundled HTML page loads, so the
 * search trend block stays hidden until then. Views marked "prompt" in their content description
 * open a full-screen dialog showing their tag text, and onClick handles going back and opening a
 * browser link for the keyword.
 */
package com.meldanor.speedgo.logic.products.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.dialog.SimpleFullDialog;
import com.meldanor.speedgo.base.webview.EchartsWebView;
import com.meldanor.speedgo.logic.products.adapter.AdAdapter;
import com.meldanor.speedgo.logic.products.adapter.RankAdapter;
import com.meldanor.speedgo.logic.products.bean.AnalyzeBean;
import com.meldanor.speedgo.logic.products.bean.RankBean;
import com.meldanor.speedgo.utils.ImageUtils;
import com.meldanor.speedgo.utils.LogUtils;
import com.meldanor.speedgo.utils.PriceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductAnalyzeActivity extends AppActivity implements View.OnClickListener {
    /**
     * Wrappers around the two chart web views, created in initView; they own the page load and the
     * load-finished callback.
     */
    EchartsWebView echartsWebView_keys;
    EchartsWebView echartsWebView_age;

    /**
     * Source of every value shown; read once from the "analyze" intent extra and only read
     * afterwards, including from the chart callbacks.
     */
    AnalyzeBean analyzeBean;
    SimpleFullDialog simpleFullDialog;
    /**
     * Search keyword from the "keyword" intent extra; it is shown in brackets and URL-encoded for
     * the external link.
     */
    String keyword;

    ImageView image_view_product_image;
    ImageView image_view_product;
    TextView text_view_keyword;
    LinearLayout ll_nan;
    LinearLayout ll_nv;
    TextView text_view_nan_percent;
    TextView text_view_nv_percent;
    WebView web_view_age;
    WebView web_view_keys;
    TextView text_view_keys_start_date;
    TextView text_view_keys_end_date;
    TextView text_view_keys_msg;
    LinearLayout ll_mobile;
    LinearLayout ll_pc;
    TextView text_view_mobile_percent;
    TextView text_view_pc_percent;
    TextView text_view_month_search;//검색량
    TextView text_view_product_count;//상품수
    TextView text_view_keyword_competition;//키워드 경쟁도
    TextView text_view_real_competition_count;//실제 경쟁도
    TextView text_view_product_average_price;//제품 평균가격
    TextView text_view_top10_average_price;//제품 top 평균가격
    TextView text_view_product_original_price;//최고 입찰가
    TextView text_view_average_ad_click_rate;//평균 입찰가
    TextView text_view_recent_six_month_sales;//최근 6개월 광고전환매출
    TextView text_view_recent_six_month_market_size;//최근 6개월 시장 크기
    TextView text_view_month_max;//최고 검색량 월
    TextView text_view_month_min;//최저 검색량 월

    RecyclerView recycler_view_menu_ranking;
    RecyclerView recycler_view_content_ranking;
    RecyclerView recycler_view_ad_cost;
    RankAdapter menu_ranking_adapter;
    RankAdapter content_ranking_adapter;
    AdAdapter ad_adapter;

    ImageButton image_button_back;
    LinearLayout ll_keys;
    TextView text_view_more;
    LinearLayout ll_root;

    /**
     * Filled in onCreate with every descendant of ll_root whose content description contains
     * "prompt", then wired to the help dialog at the end of initView.
     */
    ArrayList<View> foundAlertViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_analyze);

        // One dialog instance is shared by every prompt view; each click reuses it with a new
        // message.
        simpleFullDialog = new SimpleFullDialog(getCurrFragmentManager());

        // Both extras must be present: initView dereferences analyzeBean directly, and onClick
        // encodes keyword.
        analyzeBean = (AnalyzeBean) getIntent().getSerializableExtra("analyze");
        keyword = getIntent().getStringExtra("keyword");

        ll_root = findViewById(R.id.ll_root);
        // The search has to run after setContentView, so that the layout tree exists when it is
        // collected.
        ll_root.findViewsWithText(foundAlertViews, "prompt", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);

        image_view_product_image = findViewById(R.id.image_view_product_image);
        image_view_product = findViewById(R.id.image_view_product);
        text_view_keyword = findViewById(R.id.text_view_keyword);
        ll_nan = findViewById(R.id.ll_nan);
        ll_nv = findViewById(R.id.ll_nv);
        text_view_nan_percent = findViewById(R.id.text_view_nan_percent);
        text_view_nv_percent = findViewById(R.id.text_view_nv_percent);
        image_button_back = findViewById(R.id.image_button_back);
        web_view_age = findViewById(R.id.web_view_age);
        web_view_keys = findViewById(R.id.web_view_keys);
        text_view_keys_start_date = findViewById(R.id.text_view_keys_start_date);
        text_view_keys_end_date = findViewById(R.id.text_view_keys_end_date);
        ll_keys = findViewById(R.id.ll_keys);
        text_view_keys_msg = findViewById(R.id.text_view_keys_msg);
        text_view_more = findViewById(R.id.text_view_more);
        ll_mobile = findViewById(R.id.ll_mobile);
        ll_pc = findViewById(R.id.ll_pc);
        text_view_mobile_percent = findViewById(R.id.text_view_mobile_percent);
        text_view_pc_percent = findViewById(R.id.text_view_pc_percent);
        text_view_month_search = findViewById(R.id.text_view_month_search);
        text_view_product_count = findViewById(R.id.text_view_product_count);
        text_view_keyword_competition = findViewById(R.id.text_view_keyword_competition);
        text_view_real_competition_count = findViewById(R.id.text_view_real_competition_count);
        text_view_product_average_price = findViewById(R.id.text_view_product_average_price);
        text_view_top10_average_price = findViewById(R.id.text_view_top10_average_price);
        text_view_product_original_price = findViewById(R.id.text_view_product_original_price);
        text_view_average_ad_click_rate = findViewById(R.id.text_view_average_ad_click_rate);
        text_view_recent_six_month_sales = findViewById(R.id.text_view_recent_six_month_sales);
        text_view_recent_six_month_market_size = findViewById(R.id.text_view_recent_six_month_market_size);
        text_view_month_max = findViewById(R.id.text_view_month_max);
        text_view_month_min = findViewById(R.id.text_view_month_min);

        recycler_view_menu_ranking = findViewById(R.id.recycler_view_menu_ranking);
        recycler_view_content_ranking = findViewById(R.id.recycler_view_content_ranking);
        recycler_view_ad_cost = findViewById(R.id.recycler_view_ad_cost);

        recycler_view_menu_ranking.setLayoutManager(new LinearLayoutManager(getCurrContext()));
        recycler_view_content_ranking.setLayoutManager(new LinearLayoutManager(getCurrContext()));
        recycler_view_ad_cost.setLayoutManager(new LinearLayoutManager(getCurrContext()));

        // Each adapter is kept in a field so initView can hand it its rows after the lists are
        // attached.
        recycler_view_menu_ranking.setAdapter(menu_ranking_adapter = new RankAdapter());
        recycler_view_content_ranking.setAdapter(content_ranking_adapter = new RankAdapter());
        recycler_view_ad_cost.setAdapter(ad_adapter = new AdAdapter());

        // Clears any drawable set in the layout, so an image shows only after ImageUtils.load
        // supplies one.
        image_view_product_image.setImageDrawable(null);
        image_view_product.setImageDrawable(null);

        // INVISIBLE rather than GONE keeps the trend block's space reserved until the trend chart
        // callback makes it visible.
        ll_keys.setVisibility(View.INVISIBLE);

        image_button_back.setOnClickListener(this);
        text_view_more.setOnClickListener(this);

        initView();
    }

    /**
     * Binding order is: header, gender split, age chart, trend chart, device split, keyword and
     * price figures, market figures, the three ranking lists, and finally the prompt dialogs. The
     * chart bodies run later, only when their pages finish loading.
     */
    void initView() {
        ImageUtils.load(image_view_product_image, analyzeBean.getImageUrl(), 50);
        ImageUtils.load(image_view_product, analyzeBean.getImageUrl(), 50);

        // A keyword of "shoes" is shown as "[shoes]".
        text_view_keyword.setText("[" + keyword + "]");

        //남녀비율
        int nan = analyzeBean.getClkCnt().getGender();
        // The two shares always add to 100; a gender value of 62 gives 62% and 38%.
        int nv = 100 - nan;
        text_view_nan_percent.setText(nan + "%");
        text_view_nv_percent.setText(nv + "%");
        setWeight(ll_nan, nv);
        setWeight(ll_nv, nan);

        //연령별 특징
        echartsWebView_age = new EchartsWebView(web_view_age);
        // Runs once the page has loaded, because setData is defined by the page and is not
        // callable before that.
        echartsWebView_age.setWebViewFinishFunction(new EchartsWebView.WebViewFinishFunction() {
            @Override
            public void call(String url, WebView webView) {
                List<String> categories = new ArrayList<>();
                List<String> datas = new ArrayList<>();
                // Age entries arrive as untyped maps, so each one is read by the "code" and
                // "ratio" keys. A missing ratio becomes an empty string via getDoubleValue, and a
                // missing code becomes the text "null".
                for (LinkedHashMap key : (List<LinkedHashMap>) (List) analyzeBean.getClkCnt().getAge()) {
                    String code = String.valueOf((String) key.get("code"));
                    String value = getDoubleValue((Double) key.get("ratio"));
                    categories.add(code);
                    datas.add(value);
                }
                StringBuilder str = new StringBuilder();
                for (String key : categories) {
                    if (str.length() > 0) {
                        str.append(",");
                    }
                    // Each category label gets the Korean age suffix, so a code of 20 becomes
                    // "20대". Both lists end up as JSON-style arrays of quoted strings, such as
                    // ["20대","30대"].
                    str.append("\"" + key + "대" + "\"");
                }
                String jsCategories = "[" + str + "]";
                str.setLength(0);
                for (String key : datas) {
                    if (str.length() > 0) {
                        str.append(",");
                    }
                    str.append("\"" + key + "\"");
                }
                String jsDatas = "[" + str + "]";

                // Both arrays are passed as single-quoted string arguments, so the page receives
                // text and parses it itself; the result is only logged.
                webView.evaluateJavascript("javascript:setData('" + jsCategories + "', '" + jsDatas + "');", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        LogUtils.log(tag, "zhuChart.html::" + value);
                    }
                });
            }
        });
        // Loading starts only after the finish function is set, so the callback is in place before
        // the page can report that it is done.
        echartsWebView_age.load("file:///android_asset/zhuChart.html");

        //검색동향
        echartsWebView_keys = new EchartsWebView(web_view_keys);
        echartsWebView_keys.setWebViewFinishFunction(new EchartsWebView.WebViewFinishFunction() {
            @Override
            public void call(String url, WebView webView) {
                // Only the last 15 points are kept. With 24 keys, subList(9, 24) gives entries 9
                // to 23. Keys and values are trimmed separately, each by its own size.
                List<String> categories = analyzeBean.getSearchTrend().getKeys().size() > 15 ? analyzeBean.getSearchTrend().getKeys().subList(analyzeBean.getSearchTrend().getKeys().size() - 15, analyzeBean.getSearchTrend().getKeys().size()) : analyzeBean.getSearchTrend().getKeys();
                List<String> datas = analyzeBean.getSearchTrend().getValues().size() > 15 ? analyzeBean.getSearchTrend().getValues().subList(analyzeBean.getSearchTrend().getValues().size() - 15, analyzeBean.getSearchTrend().getValues().size()) : analyzeBean.getSearchTrend().getValues();
                StringBuilder str = new StringBuilder();
                for (String key : categories) {
                    if (str.length() > 0) {
                        str.append(",");
                    }
                    str.append("\"" + key + "\"");
                }
                String jsCategories = "[" + str + "]";
                str.setLength(0);
                for (String key : datas) {
                    if (str.length() > 0) {
                        str.append(",");
                    }
                    str.append("\"" + key + "\"");
                }
                String jsDatas = "[" + str + "]";

                // The trend block is shown only from this callback, so it appears once the chart
                // page has loaded.
                ll_keys.setVisibility(View.VISIBLE);

                try {
                    // An empty key list makes get(0) throw; the catch leaves both date labels
                    // unchanged and carries on to the description and the chart.
                    text_view_keys_start_date.setText(categories.get(0));
                    text_view_keys_end_date.setText(categories.get(categories.size() - 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String text = analyzeBean.getSearchTrendDesc();
                SpannableString spannableString = new SpannableString(text);

                // Only the first "YYYY-MM" match in the description is coloured green; up is
                // cleared after it, so every later date match is red.
                boolean up = true;
                Pattern datePattern = Pattern.compile("\\d{4}-\\d{2}");
                Matcher dateMatcher = datePattern.matcher(text);
                // Matches unsigned percentages, with or without decimals, such as "12%" or "3.5%",
                // and colours them green.
                Pattern percentPattern = Pattern.compile("(\\d+(\\.\\d+)?%)|(100%)");
                Matcher percentMatcher = percentPattern.matcher(text);
                // Matches a minus sign followed by a percentage, such as "-4.2%". Its digits were
                // already coloured green by the previous pass; the red span is added afterwards
                // over the wider range, including the sign.
                Pattern negativesPattern = Pattern.compile("-(\\d+(\\.\\d+)?)%");
                Matcher negativesMatcher = negativesPattern.matcher(text);

                // 날짜 부분 색상 설정
                while (dateMatcher.find()) {
                    int start = dateMatcher.start();
                    int end = dateMatcher.end();
                    // For example, with two dates in the description, the first is coloured green
                    // and the second red.
                    if (up) {
                        spannableString.setSpan(new ForegroundColorSpan(Color.GREEN), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    up = false;
                }
                // 퍼센트 부분 색상 설정
                while (percentMatcher.find()) {
                    int start = percentMatcher.start();
                    int end = percentMatcher.end();
                    spannableString.setSpan(new ForegroundColorSpan(Color.GREEN), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // 마이너스 퍼센트 부분 색상 설정
                while (negativesMatcher.find()) {
                    int start = negativesMatcher.start();
                    int end = negativesMatcher.end();
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                text_view_keys_msg.setText(spannableString);

                // Same hand-off as the age chart: categories and values go to the page's setData
                // as two array strings.
                webView.evaluateJavascript("javascript:setData('" + jsCategories + "', '" + jsDatas + "');", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        LogUtils.log(tag, "zhuChart.html::" + value);
                    }
                });
            }
        });
        // The trend chart uses a different bundled page from the age chart but the same setData
        // call contract.
        echartsWebView_keys.load("file:///android_asset/zhexianChart.html");

        //디바이스 분석
        int mobile = analyzeBean.getClkCnt().getDevice();
        // Same split as gender: a device value of 70 gives 70% mobile and 30% PC.
        int pc = 100 - mobile;
        text_view_mobile_percent.setText(mobile + "%");
        text_view_pc_percent.setText(pc + "%");
        setWeight(ll_mobile, pc);
        setWeight(ll_pc, (100 - pc));

        //키워드 평가 및 가격 힌트 분석
        text_view_month_search.setText(handleString(analyzeBean.getEvalKeyword().getSearchCnt() + ""));
        // Each number is turned into text with + "" and then passed through handleString for
        // display formatting.
        text_view_product_count.setText(handleString(analyzeBean.getEvalKeyword().getProdCnt() + ""));
        // The ratio is rounded up before formatting; a value of 3.2 becomes the text "4.0", which
        // is formatted and then followed by ":1".
        text_view_keyword_competition.setText(handleString(Math.ceil(analyzeBean.getEvalKeyword().getComp()) + "") + ":1");
        text_view_real_competition_count.setText(handleString(analyzeBean.getEvalKeyword().getRealCompCnt() + ""));
        text_view_product_average_price.setText(handleString(analyzeBean.getEvalPrice().getProdAvg() + ""));
        text_view_top10_average_price.setText(handleString(analyzeBean.getEvalPrice().getProdAvgTop() + ""));
        text_view_product_original_price.setText(handleString(analyzeBean.getEvalPrice().getBidTop() + ""));
        text_view_average_ad_click_rate.setText(handleString(analyzeBean.getEvalPrice().getBid() + ""));

        //상품 지표 분석
        text_view_recent_six_month_sales.setText(handleString(analyzeBean.getMarketSize().getPurchaseSum() + ""));
        // Market figures go through the same formatting path as the keyword and price figures
        // above.
        text_view_recent_six_month_market_size.setText(handleString(analyzeBean.getMarketSize().getTotPurchaseAmt() + ""));
        text_view_month_max.setText(handleString(analyzeBean.getMarketSize().getHighMonth() + ""));
        text_view_month_min.setText(handleString(analyzeBean.getMarketSize().getLowMonth() + ""));

        // Menu and main-text ranks are plain names with no value; each string becomes one RankBean
        // row in list order.
        List<RankBean> menu_ranking = new ArrayList<>();
        if (analyzeBean.getRankMenu().size() > 0) {
            for (String key : analyzeBean.getRankMenu()) {
                RankBean bean = new RankBean();
                bean.setName(key);
                menu_ranking.add(bean);
            }
        }
        menu_ranking_adapter.addAll(menu_ranking);

        List<RankBean> content_ranking = new ArrayList<>();
        if (analyzeBean.getRankMainText().size() > 0) {
            for (String key : analyzeBean.getRankMainText()) {
                RankBean bean = new RankBean();
                bean.setName(key);
                content_ranking.add(bean);
            }
        }
        content_ranking_adapter.addAll(content_ranking);

        List<RankBean> bid = new ArrayList<>();
        // Bid ranks are expected as "name / value" strings.
        if (analyzeBean.getRankBid().size() > 0) {
            for (String key : analyzeBean.getRankBid()) {
                String[] temp = key.split("/");
                // Only entries that split into exactly two parts are kept. "a / 500" gives name
                // "a" and value "500", while an entry with no slash or with two slashes is
                // skipped.
                if (temp.length == 2) {
                    RankBean bean = new RankBean();
                    bean.setName(temp[0].trim());
                    bean.setValue(temp[1].trim());
                    bid.add(bean);
                }
            }
        }
        ad_adapter.addAll(bid);

        // Any view that is not a TextView, or has no tag, throws inside the try; it is skipped
        // without affecting the other views.
        for (View v : foundAlertViews) {
            try {
                TextView alertView = (TextView) v;
                // Tags with empty text get no click handler, so tapping them does nothing.
                String content = alertView.getTag().toString();
                if (!TextUtils.isEmpty(content)) {
                    // content is captured per view, so each prompt opens the dialog with its own
                    // tag text.
                    alertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            simpleFullDialog.show(R.layout.dialog_simple_dialog_simple_message, new SimpleFullDialog.OnCreateViewListener() {
                                @Override
                                public void onCreateView(View view, SimpleFullDialog simpleFullDialog) {
                                    TextView text_view_message = view.findViewById(R.id.text_view_message);
                                    ImageView image_view_close = view.findViewById(R.id.image_view_close);
                                    text_view_message.setText(content);
                                    // The close icon dismisses the shared dialog instance passed
                                    // to this callback.
                                    image_view_close.setOnClickListener(closeView -> simpleFullDialog.dismiss());
                                }
                            });
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty input gives ""; anything else is formatted by PriceUtils.priceFormat with the flag
     * true and an empty third argument.
     */
    String handleString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            return PriceUtils.priceFormat(value, true, "");
        }
    }

    /**
     * Changes only the weight and sets the params back on the view, so a new layout pass shares
     * space between sibling bars by these weights.
     */
    void setWeight(LinearLayout linearLayout, float weight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.weight = weight;
        linearLayout.setLayoutParams(layoutParams);
    }

    /**
     * A null ratio gives ""; otherwise the value goes through the same formatter as the figures,
     * via Double.toString.
     */
    String getDoubleValue(Double value) {
        String valuestr = "";
        if (value != null) {
            valuestr = PriceUtils.priceFormat(Double.toString(value), true, "");
        }
        return valuestr;
    }

    @Override
    public void onClick(View view) {
        // Only the back button and the "more" text are registered with this listener in onCreate.
        switch (view.getId()) {
            case R.id.image_button_back: {
                finish();
                break;
            }
            case R.id.text_view_more: {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                try {
                    // The keyword is URL-encoded as UTF-8 so spaces and non-ASCII text survive in
                    // the query string; if encoding throws, the intent is started with no data
                    // set.
                    String url = "https://pandarank.net/search/detail?keyword=" + URLEncoder.encode(keyword, "UTF-8") + "&utm_source=domeme&utm_medium=njob";
                    intent.setData(Uri.parse(url));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // ACTION_VIEW with an https URI lets the system choose an app that can open the
                // web page.
                startActivity(intent);
                break;
            }
        }
    }
}

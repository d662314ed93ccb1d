/*
 * Runs a two-page product editor: a ViewPager2 holds a product-edit fragment and a detail-page
 * fragment, and tab labels change colour with the selected page. On creation it reads the product
 * bean passed under "mybox", fetches the item's editable data from getEditView and pushes it into
 * both fragments. Saving first checks that enough category levels are chosen, then builds form
 * fields from the fragment inputs and the loaded data and posts them. On a "success" result the
 * updated bean goes back to the caller and the screen closes. Reset asks the server to delete the
 * saved edit, then reloads the view.
 */
package com.meldanor.speedgo.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.bean.CategoryBean;
import com.meldanor.speedgo.bean.ProductEditBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.fragments.DetailPageEditFragment;
import com.meldanor.speedgo.fragments.ProductEditFragment;
import com.meldanor.speedgo.utils.HttpUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductEditTabActivity extends AppActivity implements View.OnClickListener {

    ImageButton image_button_close;
    TextView text_view_save,text_view_reset;
    /**
     * Public so the fragments can reach the pager; checkData also uses it to jump back to page 0.
     */
    public ViewPager2 mViewPager;
    public TabLayout mTabLayout;
    public RelativeLayout product_edit, detail_edit;
    public RelativeLayout rl_discription;
    /**
     * Updated in onPageSelected to the index of the page now shown.
     */
    public int current_position;
    /**
     * Shared helper for the server token, toasts, debug logging and error-response handling.
     */
    private Constants _constants = Constants.getInstance();
    private String[] titles = new String[]{"상품편집", "상세페이지편집"};
    Fragment mContent;
    FragmentManager mFm;
    FragmentTransaction transaction;
    /**
     * Built in onCreate once the item number is known, or replaced by the fragment-manager copy
     * after a restore.
     */
    public ProductEditFragment productEditFragment;
    /**
     * Created eagerly so onClick and getEditView can read its flags and mWeb before page 1 is ever
     * shown.
     */
    public DetailPageEditFragment detailPageEditFragment = new DetailPageEditFragment();

    /**
     * Product passed in by the caller. It is edited in place on a successful save and handed back
     * under the same "mybox" key.
     */
    public MyProductBean productBean;

    /**
     * Created lazily by showProgressDialog and reused across saves.
     */
    CustomProgressDialog progressDialog;
    /**
     * Minimum number of selected category levels needed to save. Fewer than this sends the user
     * back to page 0, or sends an empty categoryCode.
     */
    int CategorySize = 2;
    /**
     * Detail-page contents to send on save. When still empty at save time, saveData falls back to
     * the contents loaded by getEditView.
     */
    public String return_contents = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_edit);

        // The caller must supply the bean under "mybox". If it is absent, productBean is null and
        // the getItemNo call below throws.
        productBean = (MyProductBean)getIntent().getSerializableExtra("mybox");

        productEditFragment = new ProductEditFragment(productBean.getItemNo());

        image_button_close = (ImageButton)findViewById(R.id.image_button_close);

        text_view_save = (TextView)findViewById(R.id.text_view_save);
        text_view_reset = (TextView)findViewById(R.id.text_view_reset);

        mViewPager = (ViewPager2) findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        rl_discription = (RelativeLayout)findViewById(R.id.rl_discription);
        product_edit = (RelativeLayout)findViewById(R.id.product_edit);
        detail_edit = (RelativeLayout)findViewById(R.id.detail_edit);
        // The adapter must be set before TabLayoutMediator.attach, which reads the item count to
        // build the tabs.
        mViewPager.setAdapter(new ViewPagerFragmentAdapter(getActivity()));
        if (savedInstanceState != null) {
            // Pages restored by the fragment manager do not pass through createFragment, so the
            // fields take them here.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("f0");
            if (restored instanceof ProductEditFragment) {
                productEditFragment = (ProductEditFragment) restored;
            }
            restored = getSupportFragmentManager().findFragmentByTag("f1");
            if (restored instanceof DetailPageEditFragment) {
                detailPageEditFragment = (DetailPageEditFragment) restored;
            }
        }

        image_button_close.setOnClickListener(this);
        text_view_save.setOnClickListener(this);
        text_view_reset.setOnClickListener(this);
        product_edit.setOnClickListener(this);
        detail_edit.setOnClickListener(this);
        rl_discription.setOnClickListener(this);

        // Each tab gets an inflated custom view holding the page title. The colour loop in
        // onPageSelected relies on that custom view being present.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(mTabLayout, mViewPager, (tab, position) -> {
            View tabView = LayoutInflater.from(getCurrContext()).inflate(R.layout.item_tab_partnet, null);
            TextView text_view_partner = tabView.findViewById(R.id.text_view_partner);
            text_view_partner.setText(titles[position]);
            tab.setCustomView(tabView);
        });
        tabLayoutMediator.attach();
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                current_position = position;

                // With the limit equal to the page count (2), neither fragment is dropped while
                // the user switches tabs, so both stay reachable through the fields.
                mViewPager.setOffscreenPageLimit(titles.length);

                // Paints the selected tab's label in the dark colour and every other label in
                // grey.
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    //TabLayout TitleText
                    TextView view = (TextView) mTabLayout.getTabAt(i).getCustomView()
                            .findViewById(R.id.text_view_partner);
                    if (position == i) {
                        view.setTextColor(Color.parseColor("#14305F"));
                    } else {
                        view.setTextColor(Color.parseColor("#8E8E8E"));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        // Loads the server-side edit data. The fields below stay null until its response arrives
        // on a background thread.
        getEditView(productBean.getItemNo());
    }
    /**
     * Filled from the getEditView response and read by saveData and createFragment. selectOpt must
     * include a "data" key for the option rebuild in saveData.
     */
    String itemName, imageUrl, selectOpt, contents;
    String outSwitch;
    String titleSwitch,imageSwitch,optionSwitch,contentsSwitch;
    ProductEditBean productEditBean;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_button_close:
                finish();
                break;
            case R.id.text_view_save:
                // The save path depends on the detail fragment's load flag. While that flag is
                // false the activity validates and saves directly.
                if (detailPageEditFragment.isLoadUrlFinish) {
                    detailPageEditFragment.getData();
                } else {
                    checkData();
                }

                break;
            case R.id.text_view_reset:
                // The spinner is reset locally first. The server copy is then deleted and reloaded
                // by resetEditView.
                productEditFragment.resetSpinner();
                resetEditView(productBean.getItemNo());
                break;
            default:
                break;
        }
    }

    public void checkData(){
        List<CategoryBean> resultList = productEditFragment.getCategoryResult();
        // Example: a list with only one chosen level (size 1 < 2) switches to page 0 with
        // animation and saves nothing.
        if(resultList == null || resultList.size() < CategorySize){
            mViewPager.setCurrentItem(0, true);
        }else{
            saveData();
        }
    }

    public void saveData() {
        // The dialog is not cancelable; the HTTP callbacks dismiss it.
        showProgressDialog();
        productEditFragment.setCategoryseller();
        String url = HttpUrl.parse("https://api.shop.example/api/v1/setEditSave").newBuilder()
                .build().toString();
        Constants.debug(url);

        // A detail page that never produced its own contents still sends the originally loaded
        // contents, not an empty string.
        if(TextUtils.isEmpty(return_contents)){
            return_contents  = contents; //init data
        }

        // Each checkbox becomes 1 or 0. The contents flag is always sent as 0.
        int title =  productEditFragment.checkbox_title.isChecked()?1:0;
        int image =  productEditFragment.checkbox_image.isChecked()?1:0;
        int option =  productEditFragment.checkbox_option.isChecked()?1:0;
        int contentsPost =  0;

        Map<String, Integer> params = new HashMap<>();
        params.put("title",title);
        params.put("image",image);
        params.put("option",option);
        params.put("contents",contentsPost);
        // Gson turns the map into a JSON object string, e.g.
        // {"title":1,"image":0,"option":0,"contents":0} when only the title box is checked.
        // HashMap does not fix the key order.
        Gson gson= new Gson();
        String json = gson.toJson(params);
        JSONObject object = null;
        try {
            object=new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Constants.debug(object.toString());


        String jsonData = "";
        // Builds the inner members of the option "data" object, one "code":{...} entry per option,
        // with a comma before every entry after the first. The code and name go through jsonText
        // so quotes and backslashes in them are escaped.
        for (int i = 0; i < productEditFragment.options.size(); i++) {
            if(i == 0){
                jsonData = jsonData + "\""+jsonText(productEditFragment.options.get(i).getCode())+"\":{" +
                        "\"name\":\""+jsonText(productEditFragment.options.get(i).getName())+"\"," +
                        "\"dom\":\""+productEditFragment.options.get(i).getDom()+"\"," +
                        "\"domPrice\":\""+productEditFragment.options.get(i).getDomPrice()+"\"," +
                        "\"sup\":\""+productEditFragment.options.get(i).getSup()+"\"," +
                        "\"sam\":\""+productEditFragment.options.get(i).getSam()+"\"," +
                        "\"samPrice\":\""+productEditFragment.options.get(i).getSamPrice()+"\"," +
                        "\"supPrice\":\""+productEditFragment.options.get(i).getSupPrice()+"\"," +
                        "\"qty\":\""+productEditFragment.options.get(i).getQty()+"\"," +
                        "\"hid\":\""+productEditFragment.options.get(i).getHid()+"\"," +
                        "\"hash\":\""+productEditFragment.options.get(i).getHash()+"\"}";
            }else{
                jsonData = jsonData + ",\""+jsonText(productEditFragment.options.get(i).getCode())+"\":{" +
                        "\"name\":\""+jsonText(productEditFragment.options.get(i).getName())+"\"," +
                        "\"dom\":\""+productEditFragment.options.get(i).getDom()+"\"," +
                        "\"domPrice\":\""+productEditFragment.options.get(i).getDomPrice()+"\"," +
                        "\"sup\":\""+productEditFragment.options.get(i).getSup()+"\"," +
                        "\"sam\":\""+productEditFragment.options.get(i).getSam()+"\"," +
                        "\"samPrice\":\""+productEditFragment.options.get(i).getSamPrice()+"\"," +
                        "\"supPrice\":\""+productEditFragment.options.get(i).getSupPrice()+"\"," +
                        "\"qty\":\""+productEditFragment.options.get(i).getQty()+"\"," +
                        "\"hid\":\""+productEditFragment.options.get(i).getHid()+"\"," +
                        "\"hash\":\""+productEditFragment.options.get(i).getHash()+"\"}";
            }
        }
        // With no options the form sends "[]" for selectOpt.
        String select = "[]";
        if(!TextUtils.isEmpty(jsonData)){
            String data = "\"data\":{"+jsonData+"}}";
            // Keeps the loaded selectOpt text up to its first "data": key and appends the rebuilt
            // data object plus a closing brace. Example: {"type":"x","data":{...}} becomes
            // {"type":"x", followed by "data":{new entries}}. The call fails if the key is absent.
            int begin = selectOpt.indexOf("\"data\":");
            select = selectOpt.substring(0,begin) + data;
        }

        List<CategoryBean> resultList = productEditFragment.getCategoryResult();
        String categoryCode = "";
        if(resultList == null || resultList.size() < CategorySize){
            categoryCode = "";
        }else{
            // The last list entry is the deepest chosen category level, so its id is sent as the
            // category code.
            categoryCode = resultList.get(resultList.size()-1).getId();
        }

        // set keywords
        StringBuilder mKeywords = new StringBuilder();  // include the list word to the builder for add post parameter json list
        // The first word is added without a separator and later ones with ", ". Example: words a
        // and b give {"kw":["a", "b"]}; no words give {"kw":[]}.
        for (String word : productEditFragment.getKeywords()) {
            if (TextUtils.isEmpty(mKeywords.toString())) {
                mKeywords.append("\"").append(jsonText(word)).append("\"");
            } else {
                mKeywords.append(", \"").append(jsonText(word)).append("\"");
            }
        }
        String keywords = "{\"kw\":[" + mKeywords + "]}";

        // Null or empty values from the fragment are sent as empty strings.
        String brands = TextUtils.isEmpty(productEditFragment.getBrands()) ? "" : productEditFragment.getBrands();
        String manufactur = TextUtils.isEmpty(productEditFragment.getManufactur()) ? "" : productEditFragment.getManufactur();
        String models = TextUtils.isEmpty(productEditFragment.getModels()) ? "" : productEditFragment.getModels();

        // When the user picked no new image, the image URL loaded by getEditView is sent instead.
        FormBody formBody = new FormBody.Builder()
                .add("itemNo", productBean.getItemNo())
                .add("itemName", productEditFragment.edit_text_name.getText().toString())
                .add("imageUrl", TextUtils.isEmpty(productEditFragment.imageUrl)?imageUrl:productEditFragment.imageUrl)
                .add("selectOpt", select)
                .add("contents", return_contents)
                .add("outSwitch", object.toString())
                .add("categoryCode",categoryCode)
                .add("keywords",keywords)
                .add("brands",""+brands)
                .add("manufactur",""+manufactur)
                .add("models",""+models)
                .build();

        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this));

        Request request = builder.build();
        Constants.debug(Constants.bodyToString(request));
        // Sent on the application's shared client. Callbacks run on an OkHttp worker thread, so
        // toasts and finish are posted with runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The dialog is closed before reporting, so a failed request does not leave the
                // screen blocked.
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            _constants.showToast(ProductEditTabActivity.this, e.getMessage());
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
                    // A non-2xx response is only closed; the user sees no message.
                    if (!response.isSuccessful()) {
                        response.close();
                    } else {
                        final String responseString = response.body().string();
                        Constants.debug(responseString);
                        // Any body containing the text "errors" goes to the shared error handler,
                        // and parsing stops.
                        if (responseString.contains("errors")) {
                            _constants.errorResponse(ProductEditTabActivity.this, responseString); return;
                        }
                        JSONObject jsonObject = new JSONObject(responseString);
                        // getString throws when "result" or "msg" is missing. The outer catch
                        // turns that into a toast.
                        String result = jsonObject.getString("result");
                        String msg = jsonObject.getString("msg");

                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // Only a "success" result updates the bean and closes the
                                    // screen. Any other result leaves the editor open with no
                                    // message.
                                    if(result.equals("success")){
                                        _constants.showToast(ProductEditTabActivity.this,msg);
                                        productBean.setItemName(productEditFragment.edit_text_name.getText().toString());
                                        // Uses the same image fallback as the form body, so the
                                        // caller sees the value that was actually sent.
                                        productBean.setImageUrl(TextUtils.isEmpty(productEditFragment.imageUrl)?imageUrl:productEditFragment.imageUrl);
                                        Intent intent = new Intent();
                                        intent.putExtra("mybox", productBean);
                                        // The caller receives RESULT_OK with the updated bean
                                        // under "mybox", mirroring how it was passed in.
                                        ProductEditTabActivity.this.setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                _constants.showToast(ProductEditTabActivity.this, e.getMessage());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    private void showProgressDialog() {
        // Created once. The transparent background leaves only the dialog's own content visible,
        // and setCancelable(false) keeps back presses from dismissing it during a save.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Escapes a value for placement inside a hand-built JSON string. JSONObject.quote escapes the
     * text and wraps it in quotes, and the substring strips those outer quotes. Example: say "hi"
     * becomes say \"hi\". A null value becomes the text null.
     */
    private static String jsonText(Object value) {
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

    private void dismissProgressDialog() {
        // The guard lets callbacks and onDestroy call this when the dialog was never created or is
        // already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Closes any open dialog before the window goes away, so Android does not report a leaked
        // window.
        dismissProgressDialog();
        super.onDestroy();
    }

    void resetEditView(String itemNo) {
        // The chained getEditView shows loading again and hides it when its own response arrives.
        showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("itemNo", itemNo);
        HttpUtils.post("https://api.shop.example/api/v1/setEditDelete", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jo, String body) throws JSONException {
                // When HttpUtils.hasError reports a problem, loading is hidden and no reload
                // happens.
                if (HttpUtils.hasError(getCurrContext(), body)) {
                    hideLoading();
                    return;
                }
                // Reloads the edit data only after the delete succeeded, so the fragments receive
                // the reset state from the server.
                getEditView(itemNo);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }
        });
    }

    private void getEditView(String itemNo) {
        // Loading is hidden as the first step of either callback, before any parsing.
        showLoading();
        // A GET request with the item number as its only query parameter.
        String url = HttpUrl.parse("https://api.shop.example/api/v1/getEditView").newBuilder()
                .addQueryParameter("itemNo",itemNo)
                .build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this));
        Request request = builder.build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            _constants.showToast(ProductEditTabActivity.this, e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                hideLoading();
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                    } else {
                        final String responseString = response.body().string();
                        Constants.debug(responseString);
                        if (responseString.contains("errors")) {
                            _constants.errorResponse(ProductEditTabActivity.this, responseString); return;
                        }
                        JSONObject jsonObject = new JSONObject(responseString);
                        // Each getString throws when its key is missing. The outer catch then
                        // shows the exception message, and no fragment is updated.
                        itemName = jsonObject.getString("itemName");
                        imageUrl = jsonObject.getString("imageUrl");
                        selectOpt = jsonObject.getString("selectOpt");
                        contents = jsonObject.getString("contents");

                        JSONObject mSwitch = jsonObject.getJSONObject("outSwitch");
                        // The raw switch object is kept, and the four flags are also read out
                        // separately for the fragments.
                        outSwitch=mSwitch.toString();
                        titleSwitch = mSwitch.getString("title");
                        imageSwitch = mSwitch.getString("image");
                        optionSwitch = mSwitch.getString("option");
                        contentsSwitch = mSwitch.getString("contents");

                        // Category levels ca1 to ca5 come from a nested object. The origin codes
                        // and names come from the top level.
                        JSONObject categoryCode = jsonObject.getJSONObject("categoryCode");
                        productEditBean = new ProductEditBean();
                        productEditBean.setItemNo(productBean.getItemNo());
                        productEditBean.setCa1(categoryCode.getString("ca1"));
                        productEditBean.setCa2(categoryCode.getString("ca2"));
                        productEditBean.setCa3(categoryCode.getString("ca3"));
                        productEditBean.setCa4(categoryCode.getString("ca4"));
                        productEditBean.setCa5(categoryCode.getString("ca5"));
                        productEditBean.setCategoryCodeOrgin(jsonObject.getString("categoryCodeOrgin"));
                        productEditBean.setCategoryCodeOrginName(jsonObject.getString("categoryCodeOrginName"));
                        productEditBean.setCategoryCodeOldName(jsonObject.getString("categoryCodeOldName"));
                        JSONArray caInfo = jsonObject.getJSONArray("caInfo");
                        ArrayList<ProductEditBean.CaInfo> caInfos = new ArrayList<>();
                        // Each caInfo element becomes one CaInfo holding its icon, id and name,
                        // kept in server order.
                        for (int i = 0; i < caInfo.length(); i++) {
                            JSONObject caInfoJsonObject = caInfo.getJSONObject(i);
                            ProductEditBean.CaInfo info = productEditBean.new CaInfo();
                            info.setIcon(caInfoJsonObject.getString("icon"));
                            info.setCa_id(caInfoJsonObject.getString("ca_id"));
                            info.setCa_name(caInfoJsonObject.getString("ca_name"));
                            caInfos.add(info);
                        }
                        productEditBean.setCaInfos(caInfos);

                        List<String> keyword = new ArrayList<>();
                        try {
                            // Keywords arrive as a string holding JSON such as {"kw":[...]}. A bad
                            // or missing value is only logged and leaves the list empty, so the
                            // rest of the load still goes on.
                            JSONObject keywords = new JSONObject(jsonObject.getString("keywords"));
                            JSONArray jsonArray = keywords.getJSONArray("kw");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                keyword.add(jsonArray.getString(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        productEditBean.setKeywords(keyword);

                        // A missing or null value leaves the bean's field unset rather than
                        // storing the text "null".
                        if (!jsonObject.isNull("brands")) productEditBean.setBrands(jsonObject.optString("brands"));
                        if (!jsonObject.isNull("manufactur")) productEditBean.setManufactur(jsonObject.optString("manufactur"));
                        if (!jsonObject.isNull("models")) productEditBean.setModels(jsonObject.optString("models"));
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // The product page always gets the data. The detail page gets
                                    // it only once its web view exists; otherwise it relies on the
                                    // arguments set in createFragment.
                                    productEditFragment.setData(itemName, imageUrl, selectOpt, titleSwitch, imageSwitch, optionSwitch, productEditBean);
                                    if(detailPageEditFragment.mWeb != null) {
                                        detailPageEditFragment.reSetData(contents, contentsSwitch);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                _constants.showToast(ProductEditTabActivity.this, e.getMessage());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    // Page 0: product edit, page 1: detail page edit
    private class ViewPagerFragmentAdapter extends FragmentStateAdapter {
        /**
         * Tied to the activity's fragment manager; the existing comment above the class gives the
         * page order.
         */
        public ViewPagerFragmentAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns the pre-built fragment instances after attaching their arguments, so the
            // activity's fields and the pages shown are the same objects.
            Bundle bundle;
            switch (position) {
                case 0:
                    bundle = new Bundle();
                    // The product fragment receives the same bean under the same "mybox" key used
                    // by the intent.
                    bundle.putSerializable("mybox", productBean);
                    productEditFragment.setArguments(bundle);
                    return productEditFragment;
                case 1:
                    bundle = new Bundle();
                    // If this page is created before getEditView responds, contents and
                    // contentsSwitch are still null in the bundle.
                    bundle.putString("contents",contents);
                    bundle.putString("contentsSwitch",contentsSwitch);
                    detailPageEditFragment.setArguments(bundle);
                    return detailPageEditFragment;
            }
            // Only positions 0 and 1 occur, since getItemCount returns the number of titles, which
            // is 2.
            return productEditFragment;
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }
    }
}

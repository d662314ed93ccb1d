/*
 * Android screen for editing one product's listing: its name, image, a five-level category path,
 * keywords, brand, manufacturer and model fields, option rows, and a separate automatic seller
 * category. onViewCreated binds the views, builds a five-spinner category cascade and starts
 * loading the saved automatic category for itemNo; setData then fills the form from a
 * ProductEditBean. The cascade keeps all its state in view tags on each spinner: the next spinner,
 * the level, the item list, the chosen item and a pending code to auto-select. Picking an item in
 * one spinner fetches that code's children into the next spinner, and picking a placeholder
 * empties every deeper level. Picked images are base64-encoded into data URIs and uploaded, and
 * the returned link replaces the shown image; OkHttp callbacks post their view updates back with
 * runOnUiThread.
 */
package com.meldanor.speedgo.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.adapters.CaInfoAdapter;
import com.meldanor.speedgo.adapters.OptionAdapter;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.bean.CategoryBean;
import com.meldanor.speedgo.bean.OptionBean;
import com.meldanor.speedgo.bean.ProductEditBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.image.ImageModel;
import com.meldanor.speedgo.image.ImagesActivity;
import com.meldanor.speedgo.listener.OnItemSelectedListenerWrapper;
import com.meldanor.speedgo.logic.products.bean.CategoryNameBean;
import com.meldanor.speedgo.logic.products.dialog.AutoCategoryNameDialog;
import com.meldanor.speedgo.logic.products.dialog.CategoryNameDialog;
import com.meldanor.speedgo.utils.BitmapUtils;
import com.meldanor.speedgo.utils.FileUtils;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.LogUtils;
import com.meldanor.speedgo.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the image, its delete button, the category-info label and both
 * search rows, and as the dismiss listener of the category-info popup, so onClick routes by view
 * id and onDismiss restores the window.
 */
public class ProductEditFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Link from the last successful upload_image reply, written on the UI thread; a failed upload
     * leaves it unchanged.
     */
    public String imageUrl;
    EditText edit_text_name_brands;
    EditText edit_text_name_manufactur;
    EditText edit_text_name_models;
    ImageView image_view;
    ImageButton image_button_delete;
    RecyclerView recycler_view;
    Context mContext;
    OptionAdapter adapter;
    /**
     * Option rows for the recycler view; setData clears and refills this same list object in place
     * and then calls notifyDataSetChanged, and the field is never reassigned.
     */
    public ArrayList<OptionBean> options;
    /**
     * Product given to setData; the category-info popup and getCategory read their data and saved
     * codes from it, so both need setData to have run first.
     */
    ProductEditBean productEditBean;
    /**
     * Category-info popup, rebuilt by setPopupWindow_caInfo on every setData call and shown from
     * onClick; it stays null until setData has run.
     */
    public PopupWindow pwCaInfo;
    EditText edit_text_search;
    LinearLayout ll_search;
    LinearLayout ll_keywords;
    LinearLayout ll_search_auto_category;
    EditText edit_text_auto_category;
    CustomProgressDialog progressDialog;
    boolean isShowLoading = false;
    /**
     * Handler bound to the looper of the thread that constructs the fragment; it runs the delayed
     * spinner resets and the delayed auto-category dialog.
     */
    Handler handler = new Handler();
    TextView text_view_ca_info;
    NestedScrollView nested_scroll_view;
    /**
     * Product number sent with the auto-category load and save requests; set by the one-argument
     * constructor or, after re-creation, by onCreate.
     */
    String itemNo = "";
    String marketCode = "ss";

    /**
     * Brings the window back to full opacity whenever the category-info popup closes, undoing the
     * 0.5 dim that onClick applies when it opens.
     */
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    /**
     * Changes the alpha of the whole activity window, not only this fragment's view; getActivity
     * must be non-null, so this works only while the fragment is attached.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    LinearLayout ll_only_ss;

    /**
     * Used when the screen is opened for a known product; a non-empty itemNo makes onCreate skip
     * the argument lookup.
     */
    public ProductEditFragment(String itemNo) {
        this.itemNo = itemNo;
    }

    /**
     * Used when the framework recreates the fragment after a rotation or a process restore:
     * onCreate takes itemNo back from the product in the arguments.
     */
    public ProductEditFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that the system re-created came through the no-argument constructor.
        if (TextUtils.isEmpty(itemNo)) {
            // When itemNo is empty, the arguments must carry a MyProductBean under "mybox", or
            // this line throws.
            itemNo = ((MyProductBean) getArguments().getSerializable("mybox")).getItemNo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_edit, container, false);
    }

    public EditText edit_text_name;

    TextView text_view_byte; // 상품명 바이트 수
    ProgressBar progress_bar_auto_category;

    LinearLayout ll_auto_category_show;

    /**
     * setData checks each box only when its flag argument is exactly "1" and unchecks it
     * otherwise.
     */
    public CheckBox checkbox_title, checkbox_image, checkbox_option;

    SwitchCompat switch_auto_category; // 자동분류 사용 여부
    RelativeLayout rl_auto_category;

    /**
     * Binds every view, wires the listeners and the option list, then builds the category cascade
     * and starts the auto-category load; these views must exist before setData or any getter here
     * is called.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();


        edit_text_name = view.findViewById(R.id.edit_text_name);
        image_view = view.findViewById(R.id.image_view);
        image_button_delete = view.findViewById(R.id.image_button_delete);
        recycler_view = view.findViewById(R.id.recycler_view);

        text_view_byte = view.findViewById(R.id.text_view_byte);

        checkbox_title = view.findViewById(R.id.checkbox_title);
        checkbox_image = view.findViewById(R.id.checkbox_image);
        checkbox_option = view.findViewById(R.id.checkbox_option);
        spinner_category1 = view.findViewById(R.id.spinner_category1);
        spinner_category2 = view.findViewById(R.id.spinner_category2);
        spinner_category3 = view.findViewById(R.id.spinner_category3);
        spinner_category4 = view.findViewById(R.id.spinner_category4);
        spinner_category5 = view.findViewById(R.id.spinner_category5);

        text_view_categoryCodeOrginName = view.findViewById(R.id.text_view_categoryCodeOrginName);
        text_view_ca_info = view.findViewById(R.id.text_view_ca_info);

        rl_auto_category = view.findViewById(R.id.rl_auto_category);

        edit_text_name_brands = view.findViewById(R.id.edit_text_name_brands);
        edit_text_name_manufactur = view.findViewById(R.id.edit_text_name_manufactur);
        edit_text_name_models = view.findViewById(R.id.edit_text_name_models);

        ll_only_ss = view.findViewById(R.id.ll_only_ss);
        edit_text_search = view.findViewById(R.id.edit_text_search);
        ll_search = view.findViewById(R.id.ll_search);
        ll_keywords = view.findViewById(R.id.ll_keywords);
        switch_auto_category = view.findViewById(R.id.switch_auto_category);
        // Turning the switch off forgets the chosen auto-category by blanking the id and name in
        // autoCategorySelectedBean and the text field, so a later setCategoryseller sends empty
        // values with status 0; turning it on changes nothing. It also fires when code calls
        // setChecked and the state changes.
        switch_auto_category.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    autoCategorySelectedBean.setCa_id("");
                    autoCategorySelectedBean.setCa_name("");
                    edit_text_auto_category.setText("");
                }
            }
        });
        edit_text_auto_category = view.findViewById(R.id.edit_text_auto_category);
        ll_search_auto_category = view.findViewById(R.id.ll_search_auto_category);
        nested_scroll_view = view.findViewById(R.id.nested_scroll_view);

        ll_auto_category_show = view.findViewById(R.id.ll_auto_category_show);

        progress_bar_auto_category = view.findViewById(R.id.progress_bar_auto_category);

        // The keyboard's search action in this field does the same as tapping ll_search; returning
        // true consumes only that action, so other editor actions keep their default handling.
        edit_text_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    openCategoryName();
                    return true;
                }
                return false;
            }
        });

        // The same pattern for the auto-category field, which opens the auto-category dialog
        // instead.
        edit_text_auto_category.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    openAutoCategory();
                    return true;
                }
                return false;
            }
        });

        // 옵션
        options = new ArrayList<OptionBean>();
        // options is only ever changed in place (clear and add in setData), so the object handed
        // to OptionAdapter here stays the one this class updates.
        adapter = new OptionAdapter(options, getContext());
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(adapter);

        // All five views share onClick, which tells them apart by id.
        image_view.setOnClickListener(this);
        image_button_delete.setOnClickListener(this);
        text_view_ca_info.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        ll_search_auto_category.setOnClickListener(this);

        rl_category1 = view.findViewById(R.id.rl_category1);
        rl_category2 = view.findViewById(R.id.rl_category2);
        rl_category3 = view.findViewById(R.id.rl_category3);
        rl_category4 = view.findViewById(R.id.rl_category4);
        rl_category5 = view.findViewById(R.id.rl_category5);

        // initSpinner needs the five spinner fields bound above; it runs before getCategoryseller,
        // whose reply may arrive at any later time.
        initSpinner();
        // Starts the network load of the saved auto-category for itemNo; the field shows a
        // progress bar until the reply or the failure arrives.
        getCategoryseller();
    }

    /**
     * Collects the text of every keyword field in ll_keywords in the order findViewsWithText
     * visits them, the same order setKeywords fills. Empty fields give empty strings, so the list
     * length equals the number of matching fields, not the number of filled ones.
     */
    public List<String> getKeywords() {
        List<String> keywords = new ArrayList<>();
        ArrayList<View> et_list = new ArrayList<View>();
        // Matches descendants whose content description contains "keyword" (the platform compares
        // case-insensitively), so unrelated views must not use that word in their descriptions.
        ll_keywords.findViewsWithText(et_list, "keyword", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (int i = 0; i < et_list.size(); i++) {
            // Every match is cast to EditText, so only EditText views may carry that description.
            EditText et = (EditText) et_list.get(i);
            try {
                String keyword = et.getText().toString();
                keywords.add(keyword);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return keywords;
    }

    public String getBrands() {
        return edit_text_name_brands.getText().toString();
    }


    public String getManufactur() {
        return edit_text_name_manufactur.getText().toString();
    }


    public String getModels() {
        return edit_text_name_models.getText().toString();
    }

    /**
     * Writes keywords into the keyword fields by position and clears fields past the end of the
     * list. Example: 2 keywords and 5 fields fill fields 1 and 2 and blank fields 3 to 5; 7
     * keywords and 5 fields drop keywords 6 and 7.
     */
    public void setKeywords(List<String> keywords) {
        // A null or empty list leaves every field as it was instead of clearing them.
        if (keywords == null || keywords.size() == 0) return;
        ArrayList<View> et_list = new ArrayList<View>();
        ll_keywords.findViewsWithText(et_list, "keyword", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (int i = 0; i < et_list.size(); i++) {
            EditText et = (EditText) et_list.get(i);
            try {
                if (i < keywords.size()) {
                    String keyword = keywords.get(i);
                    et.setText(keyword);
                } else {
                    et.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    AppCompatSpinner spinner_category1;
    AppCompatSpinner spinner_category2;
    AppCompatSpinner spinner_category3;
    AppCompatSpinner spinner_category4;
    AppCompatSpinner spinner_category5;
    RelativeLayout rl_category1;
    RelativeLayout rl_category2;
    RelativeLayout rl_category3;
    RelativeLayout rl_category4;
    RelativeLayout rl_category5;

    /**
     * View.setTag(int, Object) requires an application resource id as its key, so these layout ids
     * serve only as five distinct tag keys on the spinners.
     */
    final int SpinnerNext = R.id.text_del_line_1; // 다음 스피너 가져오기 위한 키
    final int SpinnerLevel = R.id.text_del_line_2; // 몇번째 스피너인지 판단하기 위한 키
    final int SpinnerData = R.id.text_del_line_3; // 어댑터 데이터
    final int SpinnerSelectData = R.id.text_view_delete_soldOut; // 스피너 선택된 데이터
    /**
     * SpinnerResetData holds a pending category code that autoSelectSpinnerItem uses once, when
     * the spinner's list is in place.
     */
    final int SpinnerResetData = R.id.text_view_delPrice; // 스피너 선택된 재초화 데이터
    /**
     * The five spinners in level order, set by initSpinner; spinnerRefresh, getCategoryResult and
     * every resetSpinner overload walk this array, so it must be set before they run.
     */
    AppCompatSpinner[] spinners = null;
    private Constants _constants = Constants.getInstance();

    /**
     * Builds the cascade: spinner 1 gets the fixed top-level list, tags link each spinner to the
     * next one and record its level, and spinners 2 to 5 start with no list. All five share one
     * selection listener that decides what to load from the tags alone.
     */
    void initSpinner() {
        AppCompatSpinner spinners[] = {spinner_category1, spinner_category2, spinner_category3, spinner_category4, spinner_category5};
        this.spinners = spinners;

        // names and codes are parallel arrays and must stay the same length; entry 0 is the
        // placeholder with a null id, and each later index pairs a label with its top-level code,
        // so index 1 maps to 01_00_00_00_00.
        String names[] = {"1차분류", "패션잡화", "의류/언더웨어", "출산/유아동/문구", "가구/생활/취미", "스포츠/건강/식품", "가전/휴대폰/산업", "화장품", "출산", "유아동"};
        String codes[] = {null, "01_00_00_00_00", "02_00_00_00_00", "03_00_00_00_00", "04_00_00_00_00", "05_00_00_00_00", "06_00_00_00_00", "07_00_00_00_00", "08_00_00_00_00", "09_00_00_00_00"};
        ArrayList<CategoryBean> categorys = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            CategoryBean bean = new CategoryBean();
            bean.setCa_name(names[i]);
            bean.setId(codes[i]);
            categorys.add(bean);
        }
        setSpinnerDataForBean(spinner_category1, categorys);
        // The chain runs 1 → 2 → 3 → 4 → 5; a null next marks spinner 5 as the end, where
        // onItemSelected and setSpinnerEmpty stop.
        spinner_category1.setTag(SpinnerNext, spinner_category2);
        spinner_category2.setTag(SpinnerNext, spinner_category3);
        spinner_category3.setTag(SpinnerNext, spinner_category4);
        spinner_category4.setTag(SpinnerNext, spinner_category5);
        spinner_category5.setTag(SpinnerNext, null);

        // getCategorys2 uses the level to label the placeholder, for example "3차분류" for level 3.
        spinner_category1.setTag(SpinnerLevel, 1);
        spinner_category2.setTag(SpinnerLevel, 2);
        spinner_category3.setTag(SpinnerLevel, 3);
        spinner_category4.setTag(SpinnerLevel, 4);
        spinner_category5.setTag(SpinnerLevel, 5);

        // Only spinner 1 has a list at the start; spinnerRefresh hides the parent of any spinner
        // whose list tag is null.
        spinner_category1.setTag(SpinnerData, categorys);
        spinner_category2.setTag(SpinnerData, null);
        spinner_category3.setTag(SpinnerData, null);
        spinner_category4.setTag(SpinnerData, null);
        spinner_category5.setTag(SpinnerData, null);

        // Runs when a spinner's selection changes. For spinner 5 it only records the item,
        // placeholder included. For spinners 1 to 4, the placeholder (null id) empties every
        // deeper spinner and clears this spinner's choice; a real item is recorded and its
        // children are fetched into the next spinner. Example: picking index 1 in spinner 1 stores
        // that bean and calls getCategorys2("01_00_00_00_00", spinner 2).
        AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppCompatSpinner sp = (AppCompatSpinner) parent;
                AppCompatSpinner spNext = (AppCompatSpinner) parent.getTag(SpinnerNext);
                // Without a list tag, a position cannot be mapped to a bean, so the event is
                // ignored.
                ArrayList<CategoryBean> categorys = (ArrayList<CategoryBean>) sp.getTag(SpinnerData);
                if (categorys == null) return;
                CategoryBean categoryBean = categorys.get(position);
                if (spNext == null) {
                    LogUtils.log("最后一个 spinner 了");
                    sp.setTag(SpinnerSelectData, categoryBean);
                    return;
                }

                if (categorys == null) {
                    LogUtils.log("categorys is null");
                    return;
                } else if (categoryBean.getId() == null) {
                    setSpinnerEmpty(spNext);
                    sp.setTag(SpinnerSelectData, null);
                    return;
                } else {
                    sp.setTag(SpinnerSelectData, categoryBean);// 선택할때만 현재 아이디 저장한다.
                    String categoryNo = categoryBean.getId();
                    getCategorys2(categoryNo, spNext);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        // Each spinner gets its own wrapper around the same listener, so the tags, not listener
        // state, tell the levels apart.
        spinner_category1.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(onItemSelectedListener));
        spinner_category2.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(onItemSelectedListener));
        spinner_category3.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(onItemSelectedListener));
        spinner_category4.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(onItemSelectedListener));
        spinner_category5.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(onItemSelectedListener));
    }

    /**
     * Recursively clears the list and the choice on this spinner and each deeper one, then
     * refreshes visibility once, when the last spinner is reached. Example: called on spinner 3,
     * it clears spinners 3, 4 and 5 and hides their parents. Adapters are left as they were; only
     * tags and visibility change.
     */
    void setSpinnerEmpty(AppCompatSpinner spinner) {
        spinner.setTag(SpinnerData, null);
        spinner.setTag(SpinnerSelectData, null);
        AppCompatSpinner spNext = (AppCompatSpinner) spinner.getTag(SpinnerNext);
        if (spNext == null) {
            LogUtils.log("最后一个 spinner 了");
            spinnerRefresh();
            return;
        }
        setSpinnerEmpty(spNext);
    }

    /**
     * Shows a spinner's parent layout when the spinner has a list tag and hides it otherwise; the
     * cast requires each spinner's direct parent to be a RelativeLayout.
     */
    void spinnerRefresh() {
        for (int i = 0; i < spinners.length; i++) {
            AppCompatSpinner sp = spinners[i];
            ArrayList<CategoryBean> data = (ArrayList<CategoryBean>) sp.getTag(SpinnerData);
            RelativeLayout rl = (RelativeLayout) sp.getParent();
            if (data == null) rl.setVisibility(View.GONE);
            else rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Installs a list at position 0 and logs and swallows any exception, so a failure on one level
     * does not escape into the caller's network callback.
     */
    void setSpinnerDataForBean(AppCompatSpinner sp, ArrayList<CategoryBean> categorys) {
        try {
            setSpinnerDataForBean(sp, categorys, 0);
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Installs a new list on a spinner. The names mirror the beans by index, so a spinner position
     * always maps to categorys.get(position) in onItemSelected. The previous choice is dropped,
     * visibility is refreshed, and then any pending code for this spinner is auto-selected. A null
     * or empty list only logs, so the spinner keeps its old tags.
     */
    void setSpinnerDataForBean(AppCompatSpinner sp, ArrayList<CategoryBean> categorys, int position) {
        if (categorys == null || categorys.size() == 0) {
            LogUtils.log("categorys is null");
        } else {
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < categorys.size(); i++) {
                names.add(categorys.get(i).getCa_name());
            }
            // onItemSelected, spinnerRefresh and getCategoryResult all read this list tag, so it
            // is set before the adapter and before the refresh.
            sp.setTag(SpinnerData, categorys);
            sp.setTag(SpinnerSelectData, null);
            sp.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, names));
            sp.setSelection(position);
            spinnerRefresh();
            {
                // Runs after the list is in place so that a pending code from resetSpinner can
                // match an item; this is how a saved category path is replayed one level at a time
                // as each fetch completes.
                autoSelectSpinnerItem(sp);
            }
        }
    }

    /**
     * Reads the chosen path top-down from the spinner tags and skips spinners that have no list. A
     * listed spinner with more than one item and no choice shows a toast naming its level (for
     * example "4차 카테고리를 선택해 주세요") and returns null, as does a chosen placeholder, which only
     * spinner 5 can store. Example: levels 1 to 3 chosen and levels 4 and 5 emptied give three
     * beans.
     */
    public List<CategoryBean> getCategoryResult() {
        List<CategoryBean> beans = new ArrayList<>();
        for (int i = 0; i < spinners.length; i++) {
            AppCompatSpinner sp = spinners[i];
            int level = (int) sp.getTag(SpinnerLevel);
            ArrayList<CategoryBean> categorys = (ArrayList<CategoryBean>) sp.getTag(SpinnerData);
            CategoryBean categoryBean = (CategoryBean) sp.getTag(SpinnerSelectData);
            if (categorys != null) {
                if (categoryBean == null && categorys.size() > 1) {
                    showToast((i + 1) + "차 카테고리를 선택해 주세요");
                    return null;
                }
                if (categoryBean.getId() == null) {
                    return null;
                } else {
                    beans.add(categoryBean);
                }
            }
        }
        return beans;
    }

    /**
     * Fetches the children of categoryCode and installs them in spinner, with a placeholder first.
     * The progress dialog appears only when the target has no pending code, so a replay started by
     * resetSpinner loads without it.
     */
    void getCategorys2(String categoryCode, AppCompatSpinner spinner) {
        if (spinner.getTag(SpinnerResetData) == null) {
            showProgressDialog();
        }
        if (spinner == null) {
            LogUtils.log("spinner is null");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("ca", categoryCode);
        // Query parameter ca carries the parent code; the reply body arrives as a string that is
        // parsed as a JSON array.
        HttpUtils.get("https://api.market.example/api/v1/getCategory", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String string) throws JSONException {
                dismissProgressDialog();
                // Any body containing "errors" counts as an error reply and goes to
                // Constants.errorResponse; nothing is installed, and the spinner keeps its old
                // list.
                if (string.contains("errors")) {
                    _constants.errorResponse(getContext(), string);
                } else {
                    // Each element needs no, id, depth, ca_name and seId; a missing key throws
                    // JSONException out of onResponse before any spinner is changed.
                    JSONArray array = new JSONArray(string);
                    ArrayList<CategoryBean> categorys = new ArrayList<CategoryBean>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject objItem = array.getJSONObject(i);
                        CategoryBean nevice = new CategoryBean();
                        nevice.setNo(objItem.getString("no"));
                        nevice.setId(objItem.getString("id"));
                        nevice.setDepth(objItem.getString("depth"));
                        nevice.setCa_name(objItem.getString("ca_name"));
                        nevice.setSeId(objItem.getString("seId"));
                        nevice.setNo(objItem.getString("no"));

                        categorys.add(nevice);
                    }

                    {
                        // The "N차분류" placeholder with a null id is put at position 0 only when
                        // children exist, so 4 children at level 3 become 5 entries. An empty
                        // result empties this spinner and every deeper one.
                        if (categorys.size() > 0) {
                            int level = (int) spinner.getTag(SpinnerLevel);
                            CategoryBean categoryBean = new CategoryBean();
                            categoryBean.setCa_name(level + "차분류");
                            categoryBean.setId(null);
                            categorys.add(0, categoryBean);
                        } else {
                            setSpinnerEmpty(spinner);
                        }
                        // With an empty list this call only logs, so the spinner emptied just
                        // above stays emptied and hidden.
                        setSpinnerDataForBean(spinner, categorys);
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only closes the dialog; the spinner keeps whatever it held.
                dismissProgressDialog();
            }
        });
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
     * Tapping the image opens the picker only while no uploaded image is shown, which is when the
     * delete button is hidden; request code 100 is matched in onActivityResult.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_button_delete:
                // Delete puts the placeholder drawable back and hides the button, which lets a tap
                // on the image open the picker again.
                image_view.setImageResource(R.drawable.img6);
                image_button_delete.setVisibility(View.GONE);
                break;
            case R.id.text_view_ca_info:
                // The anchor view only supplies the window; Gravity.BOTTOM places the popup at the
                // bottom of the window. This needs the pwCaInfo built by setData.
                pwCaInfo.showAtLocation(image_button_delete, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.image_view:
                if (image_button_delete.getVisibility() == View.GONE) {
                    Intent intent = new Intent(getContext(), ImagesActivity.class);
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.ll_search:
                openCategoryName();
                break;
            case R.id.ll_search_auto_category:
                openAutoCategory();
                break;
            default:
                break;
        }
    }

    /**
     * Turns a picked image into a data URI and uploads it. The path from FileUtils.getFileInfo
     * must point to a local file; an empty or missing path shows a toast and uploads nothing.
     * Example: a file with mime image/jpeg becomes "data:image/jpeg;base64," followed by its
     * encoded bytes.
     */
    private void sendFileWithThumbnail(Uri uri) {
        Hashtable<String, Object> fileInfo = FileUtils.getFileInfo(getContext(), uri);
        String name = "";
        if (fileInfo.containsKey("name")) {
            name = (String) fileInfo.get("name");
        }
        String path = (String) fileInfo.get("path");
        String mime = (String) fileInfo.get("mime");
        int size = (int) fileInfo.get("size");
        if (path == null || path.equals("")) {
            Toast.makeText(getContext(), "File must be located in local storage.", Toast.LENGTH_LONG).show();
        } else {
            File file = new File(path);
            String token = Utils.fileToBase64(file);
            String image = "data:" + mime + ";base64," + token;
            upload_image(image);
        }
    }

    /**
     * Handles the picker result. Each returned ImageModel path becomes a Uri and is uploaded
     * separately, so with several images every successful reply replaces the shown image and
     * imageUrl, and the last reply processed wins. A cancelled pick or missing data does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data == null) {
                    return;
                }
                ArrayList<ImageModel> images = data.getParcelableArrayListExtra("images");
                for (int i = 0; i < images.size(); i++) {
                    sendFileWithThumbnail(BitmapUtils.getUriFromFile(getContext(), new File(images.get(i).path)));
                }
            }
        }
    }

    /**
     * Creates the dialog once and reuses it; it has a transparent window background and the user
     * cannot cancel it, so every show needs a dismiss on both the success and the failure path.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getContext());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is not showing, so callers may call it
     * unconditionally.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Closes the dialog before the fragment is destroyed, so its window does not outlive the
     * fragment.
     */
    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Sends every spinner back to position 0 after 50 ms. The runnables are posted deepest first,
     * and messages with equal delays run in posting order, so spinner 5 resets before spinner 1.
     * Where the selection changes, position 0 is the placeholder, and the listener empties the
     * deeper levels.
     */
    public void resetSpinner() {
        for (int i = spinners.length - 1; i >= 0; i--) {
            AppCompatSpinner spinner = spinners[i];
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    spinner.setSelection(0);
                }
            }, 50);
        }
    }

    /**
     * Replays a saved category path. Each spinner gets the matching ca code as its pending code
     * (empty codes become null), then spinner 1 is auto-selected. Its selection fetches level 2,
     * whose arrival auto-selects the level-2 code, and so on until a level has no code or no
     * matching item.
     */
    void resetSpinner(ProductEditBean productEditBean) {
        if (productEditBean == null) return;
        String ca_codes[] = {productEditBean.getCa1(), productEditBean.getCa2(), productEditBean.getCa3(), productEditBean.getCa4(), productEditBean.getCa5()};
        for (int i = 0; i < spinners.length; i++) {
            AppCompatSpinner sp = spinners[i];
            String ca_code = ca_codes[i];
            if (TextUtils.isEmpty(ca_code)) sp.setTag(SpinnerResetData, null);
            else sp.setTag(SpinnerResetData, ca_code);
        }
        autoSelectSpinnerItem(spinners[0]);
    }

    /**
     * The same replay for a category picked in the search dialog, but initSpinner first rebuilds
     * the cascade from the top-level list. A null bean leaves that rebuilt cascade in place;
     * otherwise the bean's getCategory() must be non-null.
     */
    void resetSpinner(CategoryNameBean categoryNameBean) {
        initSpinner();
        if (categoryNameBean == null) return;
        String ca_codes[] = {categoryNameBean.getCategory().getCa1(), categoryNameBean.getCategory().getCa2(), categoryNameBean.getCategory().getCa3(), categoryNameBean.getCategory().getCa4(), categoryNameBean.getCategory().getCa5()};
        for (int i = 0; i < spinners.length; i++) {
            AppCompatSpinner sp = spinners[i];
            String ca_code = ca_codes[i];
            if (TextUtils.isEmpty(ca_code)) sp.setTag(SpinnerResetData, null);
            else sp.setTag(SpinnerResetData, ca_code);
        }
        autoSelectSpinnerItem(spinners[0]);
    }

    /**
     * Selects the item whose id equals the spinner's pending code and clears the code so that it
     * is used only once. Nothing happens without a list or a pending code, and a code that matches
     * no item stays pending. Example: pending "03_00_00_00_00" on spinner 1 matches index 3,
     * because index 0 is the null-id placeholder.
     */
    void autoSelectSpinnerItem(AppCompatSpinner spinner) {
        ArrayList<CategoryBean> categorys = (ArrayList<CategoryBean>) spinner.getTag(SpinnerData);
        if (categorys == null) return;
        String ca_code = (String) spinner.getTag(SpinnerResetData);
        if (ca_code == null) return;
        for (int i = 0; i < categorys.size(); i++) {
            CategoryBean categoryBean = categorys.get(i);
            if (categoryBean.getId() != null && categoryBean.getId().equals(ca_code)) {
                spinner.setTag(SpinnerSelectData, categoryBean);
                spinner.setTag(SpinnerResetData, null); // 사용 후 초기화
                // When the position changes, setSelection raises onItemSelected, which stores the
                // same bean and loads the next level.
                spinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Fills the form from a product and must run after onViewCreated. productEditBean must be
     * non-null, because its keywords, names and info list are read directly, and the three flag
     * strings must be non-null. A non-empty selectOpt is a JSON object whose data object maps each
     * option code to its fields.
     */
    public void setData(String itemName, String imageUrl, String selectOpt, String titleSwitch, String imageSwich, String optionSwitch, ProductEditBean productEditBean) {
        this.productEditBean = productEditBean;
        // Sets the pending codes and starts the category replay before the rest of the form is
        // filled; the replay finishes asynchronously as each level arrives.
        resetSpinner(productEditBean);
        setKeywords(productEditBean.getKeywords());
        text_view_categoryCodeOrginName.setText(productEditBean.getCategoryCodeOldName());
        // Built here rather than in onViewCreated because the popup's list comes from
        // productEditBean, which is set at the top of this method.
        setPopupWindow_caInfo();
        edit_text_name.setText(itemName);
        Glide.with(mContext).load(imageUrl).into(image_view);
        try {
            // KSC5601 stores ASCII characters in 1 byte and Hangul syllables in 2, so "가나a" counts
            // 5 bytes.
            int byteCount = edit_text_name.getText().toString().getBytes("KSC5601").length;
            text_view_byte.setText(String.valueOf(byteCount));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (titleSwitch.equals("1")) checkbox_title.setChecked(true);
        else checkbox_title.setChecked(false);

        if (imageSwich.equals("1")) checkbox_image.setChecked(true);
        else checkbox_image.setChecked(false);

        if (optionSwitch.equals("1")) checkbox_option.setChecked(true);
        else checkbox_option.setChecked(false);

        edit_text_name_brands.setText(productEditBean.getBrands());
        edit_text_name_manufactur.setText(productEditBean.getManufactur());
        edit_text_name_models.setText(productEditBean.getModels());
        // Option parsing comes last and returns early on an empty selectOpt, so all the fields
        // above are filled even when there are no options.
        try {
            if (TextUtils.isEmpty(selectOpt)) return;
            // type, set and orgSet are read before options.clear, so if any of them is missing,
            // the exception is caught below and the previous rows stay in place.
            JSONObject objAll = new JSONObject(selectOpt);
            String type = objAll.getString("type");
            String optSort1 = objAll.optString("optSort");
            JSONArray setArray = objAll.getJSONArray("set");
            JSONArray orgSetArray = objAll.getJSONArray("orgSet");
            options.clear(); // 옵션 초기화
            JSONObject objData = objAll.getJSONObject("data");
            // One OptionBean per key of data, with the key as its code. name, dom, domPrice, sam,
            // samPrice, sup, supPrice, qty, hid and hash are all required strings, and a missing
            // one ends parsing, keeping the rows added before it.
            Iterator<String> iter = objData.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                JSONObject obj = objData.getJSONObject(key);
                OptionBean option = new OptionBean();
                option.setCode(key);
                option.setName(obj.getString("name"));
                option.setDom(obj.getString("dom"));
                option.setDomPrice(obj.getString("domPrice"));
                option.setSam(obj.getString("sam"));
                option.setSamPrice(obj.getString("samPrice"));
                option.setSup(obj.getString("sup"));
                option.setSupPrice(obj.getString("supPrice"));
                option.setQty(obj.getString("qty"));

                option.setHid(obj.getString("hid"));
                option.setHash(obj.getString("hash"));

                options.add(option);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 카테고리 안내에 대한 팝업
     */
    private void setPopupWindow_caInfo() {
        // Builds a new popup on every call; the previous pwCaInfo object is replaced.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.pop_ca_info, null);
        // A focusable popup takes key focus, so the back key can close it.
        pwCaInfo = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置宽度
        pwCaInfo.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwCaInfo.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 keeps the platform's default show and hide animation.
        pwCaInfo.setAnimationStyle(-1);
        // A non-null background lets the popup handle outside touches; transparency keeps the look
        // of its own layout.
        pwCaInfo.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 触摸PopupWindow外部，控制是否使PopupWindow消失
        pwCaInfo.setOutsideTouchable(true);
        pwCaInfo.setFocusable(true);
        // Every dismissal, by button, back key or outside tap, reaches onDismiss and restores the
        // window alpha.
        pwCaInfo.setOnDismissListener(this);

        RecyclerView caInfo_recycler_view = popView.findViewById(R.id.recycler_view);
        // The list comes from productEditBean, so this must run after that field is set.
        CaInfoAdapter adapter = new CaInfoAdapter(productEditBean.getCaInfos(), getContext());
        caInfo_recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        caInfo_recycler_view.setAdapter(adapter);

        ImageButton image_button_close = popView.findViewById(R.id.image_button_close);
        TextView text_view_ok = popView.findViewById(R.id.text_view_ok);
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwCaInfo.dismiss();
            }
        });

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwCaInfo.dismiss();
            }
        });
    }

    TextView text_view_categoryCodeOrginName;

    /**
     * Posts the data-URI string as form field imageFile, with the server token as bearer
     * authorization, through the application's shared OkHttpClient. The callbacks run on an OkHttp
     * worker thread, so view changes are posted with runOnUiThread.
     */
    private void upload_image(String image) {
        showProgressDialog();
        HttpUrl reqUrl = HttpUrl.parse("https://api.market.example/api/v1/setImageMake").newBuilder().build();
        String url = reqUrl.toString();
        Constants.debug(url);
        FormBody formBody = new FormBody.Builder()
                .add("imageFile", image)
                .build();
        final OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        // enqueue returns at once; the progress dialog stays up until one of the callbacks
        // dismisses it.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                // The fragment may be detached by the time the request fails; in that case no
                // toast is shown.
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, final okhttp3.Response response) throws IOException {
                dismissProgressDialog();
                try {
                    // Non-2xx replies are closed and produce no message. A 2xx body containing
                    // "errors" goes to errorResponse; otherwise result, msg, imgName and imgLink
                    // must all be present, or parsing throws and the exception is caught.
                    if (response.isSuccessful()) {
                        String string = response.body().string();
                        Constants.debug(string);
                        if (string.contains("errors")) {
                            _constants.errorResponse(getContext(), string);
                        } else {
                            JSONObject object = new JSONObject(string);
                            String result = object.getString("result");
                            String msg = object.getString("msg");
                            String imgName = object.getString("imgName");
                            final String imgLink = object.getString("imgLink");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Only result "success" changes the screen: the link is
                                        // loaded and kept in imageUrl, and the delete button
                                        // appears, which blocks re-picking until delete is
                                        // pressed.
                                        if (result.equals("success")) {
                                            Glide.with(getContext()).load(imgLink).into(image_view);
                                            imageUrl = imgLink;
                                            image_button_delete.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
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
     * Fetches the children of code ca into the list for level depth ("2" to "5"), first resetting
     * that list and each deeper one to a single placeholder. On the UI thread it rebuilds that
     * spinner, gives deeper spinners placeholder-only adapters, zeroes the matching categoryCode
     * and ca fields, and selects the item whose id equals productEditBean's code for that level.
     * With isAutoUpdate it recurses one level down; for example, getCategory(code, "2", true)
     * walks levels 2, 3, 4 and 5 and stops after 5.
     */
    private void getCategory(String ca, String depth, boolean isAutoUpdate) {
        // Automatic chains run without the dialog, but dismissProgressDialog is called on every
        // reply, which also closes a dialog opened by another request.
        if (!isAutoUpdate) showProgressDialog();
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://api.market.example/api/v1/getCategory").newBuilder();
        httpBuilder.addQueryParameter("ca", ca);
        String url = httpBuilder.build().toString();
        Constants.debug(url);
        final OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, final okhttp3.Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        String string = response.body().string();
                        Constants.debug(string);
                        if (string.contains("errors")) {
                            _constants.errorResponse(getContext(), string);
                        } else {

                            // The placeholder beans get only a name; the TextUtils.isEmpty check
                            // below skips any bean without an id when matching saved codes.
                            if (depth.equals("2")) {
                                categorys2.clear();
                                categorys3.clear();
                                categorys4.clear();
                                categorys5.clear();
                                CategoryBean categoryBean2 = new CategoryBean();
                                categoryBean2.setCa_name("2차분류");
                                categorys2.add(categoryBean2);

                                CategoryBean categoryBean3 = new CategoryBean();
                                categoryBean3.setCa_name("3차분류");
                                categorys3.add(categoryBean3);

                                CategoryBean categoryBean4 = new CategoryBean();
                                categoryBean4.setCa_name("4차분류");
                                categorys4.add(categoryBean4);

                                CategoryBean categoryBean5 = new CategoryBean();
                                categoryBean5.setCa_name("5차분류");
                                categorys5.add(categoryBean5);
                            } else if (depth.equals("3")) {
                                categorys3.clear();
                                categorys4.clear();
                                categorys5.clear();
                                CategoryBean categoryBean3 = new CategoryBean();
                                categoryBean3.setCa_name("3차분류");
                                categorys3.add(categoryBean3);

                                CategoryBean categoryBean4 = new CategoryBean();
                                categoryBean4.setCa_name("4차분류");
                                categorys4.add(categoryBean4);

                                CategoryBean categoryBean5 = new CategoryBean();
                                categoryBean5.setCa_name("5차분류");
                                categorys5.add(categoryBean5);
                            } else if (depth.equals("4")) {
                                categorys4.clear();
                                categorys5.clear();
                                CategoryBean categoryBean4 = new CategoryBean();
                                categoryBean4.setCa_name("4차분류");
                                categorys4.add(categoryBean4);

                                CategoryBean categoryBean5 = new CategoryBean();
                                categoryBean5.setCa_name("5차분류");
                                categorys5.add(categoryBean5);
                            } else if (depth.equals("5")) {
                                categorys5.clear();
                                CategoryBean categoryBean5 = new CategoryBean();
                                categoryBean5.setCa_name("5차분류");
                                categorys5.add(categoryBean5);
                            }

                            // Any depth other than "2" to "5" clears nothing, adds nothing and
                            // updates no spinner.
                            JSONArray array = new JSONArray(string);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject objItem = array.getJSONObject(i);
                                CategoryBean nevice = new CategoryBean();
                                nevice.setNo(objItem.getString("no"));
                                nevice.setId(objItem.getString("id"));
                                nevice.setDepth(objItem.getString("depth"));
                                nevice.setCa_name(objItem.getString("ca_name"));
                                nevice.setSeId(objItem.getString("seId"));
                                nevice.setNo(objItem.getString("no"));

                                if (depth.equals("2")) {
                                    categorys2.add(nevice);
                                } else if (depth.equals("3")) {
                                    categorys3.add(nevice);
                                } else if (depth.equals("4")) {
                                    categorys4.add(nevice);
                                } else if (depth.equals("5")) {
                                    categorys5.add(nevice);
                                }
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (depth.equals("2")) {
                                            String[] items = new String[categorys2.size()];
                                            for (int i = 0; i < categorys2.size(); i++) {
                                                items[i] = categorys2.get(i).getCa_name();
                                            }
                                            // The levels below the reloaded one go back to their
                                            // placeholders, so no deeper choice from before
                                            // survives a change at this level.
                                            ca2 = 0;
                                            spinner_category2.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, items));
                                            categoryCode3 = "";
                                            categoryCode4 = "";
                                            categoryCode5 = "";
                                            ca3 = 0;
                                            ca4 = 0;
                                            ca5 = 0;
                                            spinner_category3.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, new String[]{"3차분류"}));
                                            spinner_category4.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, new String[]{"4차분류"}));
                                            spinner_category5.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, new String[]{"5차분류"}));

                                            for (int i = 0; i < categorys2.size(); i++) {
                                                if (!TextUtils.isEmpty(categorys2.get(i).getId())) {
                                                    if (categorys2.get(i).getId().equals(productEditBean.getCa2())) {
                                                        spinner_category2.setSelection(i);
                                                        break;
                                                    }
                                                }
                                            }

                                            // The recursion passes this level's saved code as the
                                            // parent for the next level, so the chain follows
                                            // productEditBean's path.
                                            if (isAutoUpdate) getCategory(productEditBean.getCa2(), "3", true);
                                        } else if (depth.equals("3")) {
                                            String[] items = new String[categorys3.size()];
                                            for (int i = 0; i < categorys3.size(); i++) {
                                                items[i] = categorys3.get(i).getCa_name();
                                            }
                                            ca3 = 0;
                                            spinner_category3.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, items));
                                            categoryCode4 = "";
                                            categoryCode5 = "";
                                            ca4 = 0;
                                            ca5 = 0;
                                            spinner_category4.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, new String[]{"4차분류"}));
                                            spinner_category5.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, new String[]{"5차분류"}));

                                            for (int i = 0; i < categorys3.size(); i++) {
                                                if (!TextUtils.isEmpty(categorys3.get(i).getId())) {
                                                    if (categorys3.get(i).getId().equals(productEditBean.getCa3())) {
                                                        spinner_category3.setSelection(i);
                                                        break;
                                                    }
                                                }
                                            }

                                            if (isAutoUpdate) getCategory(productEditBean.getCa3(), "4", true);
                                        } else if (depth.equals("4")) {
                                            String[] items = new String[categorys4.size()];
                                            for (int i = 0; i < categorys4.size(); i++) {
                                                items[i] = categorys4.get(i).getCa_name();
                                            }
                                            ca4 = 0;
                                            spinner_category4.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, items));
                                            categoryCode5 = "";
                                            ca5 = 0;
                                            spinner_category5.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, new String[]{"5차분류"}));

                                            for (int i = 0; i < categorys4.size(); i++) {
                                                if (!TextUtils.isEmpty(categorys4.get(i).getId())) {
                                                    if (categorys4.get(i).getId().equals(productEditBean.getCa4())) {
                                                        spinner_category4.setSelection(i);
                                                        break;
                                                    }
                                                }
                                            }

                                            if (isAutoUpdate) getCategory(productEditBean.getCa4(), "5", true);
                                        } else if (depth.equals("5")) {
                                            String[] items = new String[categorys5.size()];
                                            for (int i = 0; i < categorys5.size(); i++) {
                                                items[i] = categorys5.get(i).getCa_name();
                                            }
                                            ca5 = 0;
                                            spinner_category5.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, items));
                                            for (int i = 0; i < categorys5.size(); i++) {
                                                if (!TextUtils.isEmpty(categorys5.get(i).getId())) {
                                                    if (categorys5.get(i).getId().equals(productEditBean.getCa5())) {
                                                        spinner_category5.setSelection(i);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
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
     * Per-level item lists used by getCategory; index 0 is the placeholder, and positions match
     * the spinner adapters built from them.
     */
    ArrayList<CategoryBean> categorys2 = new ArrayList<>();
    ArrayList<CategoryBean> categorys3 = new ArrayList<>();
    ArrayList<CategoryBean> categorys4 = new ArrayList<>();
    ArrayList<CategoryBean> categorys5 = new ArrayList<>();
    /**
     * Public level codes; within this class, getCategory only writes them, clearing the levels
     * below a reloaded one.
     */
    public String categoryCode1 = "";
    public String categoryCode2 = "";
    public String categoryCode3 = "";
    public String categoryCode4 = "";
    public String categoryCode5 = "";

    /**
     * Level positions that getCategory resets to 0 together with the codes.
     */
    int ca1, ca2, ca3, ca4, ca5;

    /**
     * Opens the category search dialog for the typed text; an empty field shows a toast asking for
     * a search term and opens nothing. A picked result rebuilds the cascade through
     * resetSpinner(CategoryNameBean).
     */
    void openCategoryName() {
        String search_key = edit_text_search.getText().toString();
        if (TextUtils.isEmpty(search_key)) {
            showToast("검색어를 입력해주세요.");
            return;
        }
        CategoryNameDialog dialog = new CategoryNameDialog(getCurrContext());
        dialog.show(edit_text_search, search_key, new CategoryNameDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, CategoryNameBean categoryBean, CategoryNameDialog dialog1) {
                resetSpinner(categoryBean);
                edit_text_search.clearFocus();
                dialog1.hide();
            }
        });
    }

    /**
     * The currently chosen auto-category: getCategoryseller fills it, the dialog replaces it,
     * turning the switch off blanks it, and setCategoryseller sends it.
     */
    CategoryNameBean autoCategorySelectedBean = new CategoryNameBean();

    /**
     * Opens the auto-category search for the typed text, passing the market literal "ss" to the
     * dialog; empty text shows a toast and opens nothing.
     */
    void openAutoCategory() {
        String search_key = edit_text_auto_category.getText().toString();
        if (TextUtils.isEmpty(search_key)) {
            showToast("검색어를 입력해주세요.");
            return;
        }

        // rl_auto_category 의 상단으로 이동
        scrollToView(rl_auto_category, -78);
        // The dialog opens 120 ms after the scroll, so the field has already moved when the dialog
        // is anchored to it. The picked bean replaces autoCategorySelectedBean, and its name fills
        // the field with the caret at the end. Picking does not save; setCategoryseller does.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AutoCategoryNameDialog dialog = new AutoCategoryNameDialog(getCurrContext());
                dialog.show(edit_text_auto_category, search_key, "ss", new CategoryNameDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, CategoryNameBean categoryBean, CategoryNameDialog dialog1) {
                        autoCategorySelectedBean = categoryBean;
                        edit_text_auto_category.setText(categoryBean.getCa_name());
                        edit_text_auto_category.setSelection(edit_text_auto_category.getText().length());
                        dialog1.hide();
                    }
                });
            }
        }, 120);
    }

    /**
     * targetView 의 하단 위치에 오프셋을 더한 곳으로 스크롤
     *
     * @param targetView 기준 뷰
     * @param dpOffset   dp 단위 오프셋
     */
    void scrollToView(View targetView, int dpOffset) {
        // getBottom is measured in the parent's coordinates, so the target lands where expected
        // only if it is a direct child of the scroll view's content. Example: with a bottom of 900
        // px and an offset that converts to -156 px, the scroll y is 744.
        int offset = BitmapUtils.dpToPx(getCurrContext(), dpOffset);
        nested_scroll_view.scrollTo(0, targetView.getBottom() + offset);
    }


    /**
     * 자동분류 등록
     */
    public void setCategoryseller() {
        // Sends itemNo, the market code, the chosen id and full name, and status 1 or 0 from the
        // switch. After the switch has been turned off, the listener has already blanked the id
        // and name.
        if (autoCategorySelectedBean == null) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("itemNo", itemNo);
        params.put("market", marketCode);
        params.put("cateId", autoCategorySelectedBean.getCa_id());
        params.put("cateNameFull", autoCategorySelectedBean.getCa_name());
        params.put("status", switch_auto_category.isChecked() ? "1" : "0");

        HttpUtils.post("https://api.market.example/api/v1/setCategoryseller", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String string) throws JSONException {
                // The reply only goes to HttpUtils.hasError; its result is not used here, and
                // onFailure does nothing.
                HttpUtils.hasError(getCurrContext(), string);
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * 저장된 자동분류 코드를 가져온다
     */
    void getCategoryseller() {
        // Shows the loading bar, then asks for the stored auto-category of itemNo. When hasError
        // accepts the reply, cateId and cateNameFull go into the selected bean; status "1" turns
        // the switch on, and anything else, including a missing status, turns it off.
        showAutoCategoryLoading(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("itemNo", itemNo);
        HttpUtils.get("https://api.market.example/api/v1/getCategoryseller", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String string) throws JSONException {
                showAutoCategoryLoading(false);
                if (HttpUtils.hasError(getCurrContext(), string)) {
                    return;
                }
                String itemNo = jsonObject.optString("itemNo");
                String cateId = jsonObject.optString("cateId");
                String cateName = jsonObject.optString("cateName");
                String ca_name = jsonObject.optString("ca_name");
                String cateNameFull = jsonObject.optString("cateNameFull");
                String status = jsonObject.optString("status");
                autoCategorySelectedBean.setCa_id(cateId);
                autoCategorySelectedBean.setCa_name(cateNameFull);
                if (TextUtils.isEmpty(status)) {
                    switch_auto_category.setChecked(false);
                } else {
                    if (status.equals("1")) switch_auto_category.setChecked(true);
                    else switch_auto_category.setChecked(false);
                }
                // The field shows cateNameFull, with the caret at its end.
                edit_text_auto_category.setText(autoCategorySelectedBean.getCa_name());
                edit_text_auto_category.setSelection(edit_text_auto_category.getText().length());
            }

            @Override
            public void onFailure(Call call, IOException e) {
                showAutoCategoryLoading(false);
            }
        });
    }

    /**
     * true swaps the auto-category row for its progress bar, and false swaps back. Both
     * getCategoryseller callbacks pass false first, so the row reappears after success, an error
     * reply or a network failure.
     */
    void showAutoCategoryLoading(boolean bool) {
        if (!bool) {
            ll_auto_category_show.setVisibility(View.VISIBLE);
            progress_bar_auto_category.setVisibility(View.GONE);
        } else {
            ll_auto_category_show.setVisibility(View.GONE);
            progress_bar_auto_category.setVisibility(View.VISIBLE);
        }
    }
}

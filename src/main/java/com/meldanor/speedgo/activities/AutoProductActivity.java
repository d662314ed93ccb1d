/*
 * Builds and saves one automatic collection rule through a chain of bottom popups. onCreate binds
 * the views and wires the drag-sortable row list. It then copies any incoming AutoBean into the
 * String fields and rebuilds the rows from its condition JSON. Only after that does it build the
 * popups, because each builder reads those fields to preselect its controls. Popup OK buttons
 * write the fields and update one row per condition type in autoJsons, and setAuto turns the row
 * order into a JSON condition array and posts every field. Network callbacks arrive off the main
 * thread and go through runOnUiThread before they touch views.
 */
package com.meldanor.speedgo.activities;

import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.adapters.AutoCategoryAdapter;
import com.meldanor.speedgo.adapters.AutoDragAdapter;
import com.meldanor.speedgo.adapters.StartDragListener;
import com.meldanor.speedgo.bean.AutoBean;
import com.meldanor.speedgo.bean.AutoJsonBean;
import com.meldanor.speedgo.bean.CategoryBean;
import com.meldanor.speedgo.bean.SellerCategoryBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.mysiga.lib.view.CircleTextView;
import java.util.ArrayList;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.adapters.SimpleItemTouchHelperCallback;
import org.json.JSONArray;
import org.json.JSONObject;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.GridLayoutManager;
import com.meldanor.speedgo.listener.OnItemSelectedListenerWrapper;
import androidx.appcompat.widget.SwitchCompat;
import android.app.Activity;
import com.meldanor.speedgo.SpeedgoApplication;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import android.content.Intent;

/**
 * Screen that acts as its own click handler, popup dismiss listener and drag starter, so the
 * popups and list rows it creates call back into this one instance.
 *
 * Screen for creating or editing one automatic product-collection entry. It shows the entry's
 * subject, cycle, collection hour and type, plus a draggable list of condition rows held in
 * autoJsons. Each field is edited in a bottom popup.
 *
 * Screen for building an automatic product-collection rule. Each setting is edited in its own
 * bottom-sheet popup and stored in a String field. An empty string means the setting is unset, and
 * save is only allowed once the required fields are set and at least one collection condition is
 * chosen.
 *
 * Screen for setting up an automatic product. The code shown here covers the popup where the user
 * picks a start hour from 0 to 23 and the label that shows the chosen hour. The activity itself
 * receives dismissal callbacks from that popup.
 *
 * Screen that builds a list of auto-settings entries from four popups. Category, keyword and
 * seller ID each write one typed entry into autoJsons, shown in the drag-sortable list. The fos
 * popup only updates the fos field and its label.
 *
 * Screen that builds a list of search conditions. Each popup stores its choice in string fields
 * and keeps one labelled AutoJsonBean per condition type in autoJsons, which autoDragAdapter shows
 * in card_view_data.
 *
 * Screen for building product filter conditions. Each popup keeps its choices in the String fields
 * below and shows a one-line summary in its TextView. It also keeps one AutoJsonBean per condition
 * type in autoJsons, which autoDragAdapter lists inside card_view_data.
 *
 * Screen that opens one of eight setting popups from the pwSelected menu and colors up to 24
 * circle views from the getAutoTimeCheck response.
 *
 * Screen for creating or editing one automatic product rule. A null autoBean means create;
 * otherwise autoBean is updated. Filter values are kept as strings that default to "", and they
 * are all sent with every save.
 */
public class AutoProductActivity extends AppCompatActivity
        implements View.OnClickListener, PopupWindow.OnDismissListener, StartDragListener {

    /**
     * Built on first use by showProgressDialog and then reused, so overlapping requests share one
     * dialog. The first callback to finish hides it even while another request is still running,
     * as happens with the two loads started from onCreate.
     */
    CustomProgressDialog progressDialog;
    /**
     * Singleton helper used here for toasts, for the bearer token attached to every request and
     * for handling server bodies that report errors.
     */
    private Constants _constants = Constants.getInstance();

    /**
     * Main-layout row whose click opens pwTitle through this activity's onClick.
     */
    RelativeLayout rl_subject;
    /**
     * Bound by setPopupWindow_time to the 24 circle views in the time popup layout, numbered 0 to
     * 23.
     *
     * circle_text_view_N shows entry N of the getAutoTimeCheck array, for N from 0 to 23.
     */
    CircleTextView circle_text_view_0, circle_text_view_1;
    /**
     * Shows the subject, or a placeholder prompt until a title is entered or loaded from autoBean.
     */
    TextView text_view_title;

    /**
     * Row that opens pwFos; text_view_fos below shows the label for the current fos code.
     */
    RelativeLayout rl_fos;
    TextView text_view_fos;

    /**
     * Row that opens pwCycle; text_view_cycles shows either the every-day label or the weekday
     * list built from cycles.
     */
    RelativeLayout rl_cycles;
    TextView text_view_cycles;
    CircleTextView circle_text_view_2, circle_text_view_3, circle_text_view_4, circle_text_view_5;
    CircleTextView circle_text_view_6, circle_text_view_7, circle_text_view_8, circle_text_view_9;
    CircleTextView circle_text_view_10, circle_text_view_11, circle_text_view_12, circle_text_view_13;
    CircleTextView circle_text_view_14, circle_text_view_15, circle_text_view_16, circle_text_view_17;
    CircleTextView circle_text_view_18, circle_text_view_19, circle_text_view_20, circle_text_view_21;
    CircleTextView circle_text_view_22, circle_text_view_23;

    /**
     * Row that opens pwTime; text_view_times shows the chosen start hour as a zero-padded label.
     */
    RelativeLayout rl_times;
    TextView text_view_times;

    /**
     * For each condition type, the plain-named row anchors its popup and is the view its clear
     * button hides. The name ending in an underscore is a second clickable view that opens the
     * same popup. The same pairing repeats below for keyword, sellerId, hashtag, dateReg, scType,
     * scOther and other.
     */
    RelativeLayout rl_category, rl_category_;
    /**
     * Clear button: onClick empties category and hides rl_category.
     */
    ImageButton image_button_category;
    /**
     * Summary label updated by the category popup's OK button; its text is also copied into the
     * "category" row.
     */
    TextView text_view_category;

    RelativeLayout rl_keyword, rl_keyword_;
    ImageButton image_button_keyword;
    /**
     * Summary label for the keyword, set from keywd when editing and on each OK in pwKeyword.
     */
    TextView text_view_keyword;

    RelativeLayout rl_sellerId, rl_sellerId_;
    ImageButton image_button_sellerId;
    /**
     * Summary label for the seller IDs; its text becomes the content of the "sellerId" row.
     */
    TextView text_view_sellerId;

    RelativeLayout rl_hashtag, rl_hashtag_;
    ImageButton image_button_hashtag;
    /**
     * Shows the normalised hashtag string. Tags get no row in autoJsons.
     */
    TextView text_view_hashtag;

    RelativeLayout rl_dateReg, rl_dateReg_;
    ImageButton image_button_dateReg;
    /**
     * Shows the label for the dateReg code; the same text is stored in the "dateReg" row.
     */
    TextView text_view_dateReg;

    RelativeLayout rl_scType, rl_scType_;
    ImageButton image_button_scType;
    /**
     * Shows the combined shipping summary built by pwScType, which is also written into the
     * "scOther" row.
     */
    TextView text_view_scType;

    RelativeLayout rl_scOther, rl_scOther_;
    ImageButton image_button_scOther;
    /**
     * Shows the summary built by pwScOther from its three checkboxes.
     */
    TextView text_view_scOther;

    RelativeLayout rl_other, rl_other_;
    ImageButton image_button_other;
    /**
     * Shows the summary built by pwOther from the price bounds, the rank and compare choices and
     * the exclusion switches.
     */
    TextView text_view_other;

    /**
     * Opens the leave-confirmation popup instead of finishing directly; onBackPressed does the
     * same.
     */
    ImageButton image_button_back;

    /**
     * Opens pwSelected as a drop-down under itself, without dimming, so the user can pick which
     * condition popup to open.
     */
    RelativeLayout rl_add;

    /**
     * Set visible by each path that leaves autoJsons non-empty. No shown path hides it again.
     */
    public CardView card_view_data;
    /**
     * Main list of condition rows, fed by autoDragAdapter and reordered through touchHelper.
     */
    RecyclerView recycler_view;

    /**
     * Icon and caption that the pwSelected menu items change to the last chosen condition type.
     */
    ImageView image_view_icon;
    TextView text_view_selected;
    /**
     * Save button; onClick validates the fields before it calls setAuto.
     */
    TextView text_view_save;
    /**
     * Message view of the alert popup, filled in setPopupWindow_alert with a prompt that is partly
     * red.
     */
    TextView text_view_msg;
    /**
     * Assigned the alert popup's confirm button. Other popup builders declare locals with the same
     * name, which hide this field inside those methods.
     */
    TextView text_view_ok;

    /**
     * Kept as fields because code outside their builders reads them. Delayed keyboard runnables
     * focus the title and keyword boxes, the keyword extra prefills edit_text_keyword, and
     * getSellerList merges IDs into edit_text_sellerId.
     */
    EditText edit_text_title, edit_text_keyword, edit_text_sellerId;

    /**
     * Folder chooser anchored to the partner label inside pwSellerId. Its adapter is set only once
     * getSellerFolder returns.
     */
    ListPopupWindow listPopupWindow;
    /**
     * Counts category spinner selection callbacks so that the first one can be skipped when
     * editing.
     */
    int spinner_selected_count;

    /**
     * Each popup is built once in onCreate by its setPopupWindow method and shown again on every
     * click. All except pwSelected register this activity as dismiss listener, so closing them
     * restores full window alpha.
     */
    private PopupWindow pwAlert;
    private PopupWindow pwCategory;
    private PopupWindow pwCycle;
    private PopupWindow pwDateReg;
    private PopupWindow pwFos;
    private PopupWindow pwKeyword;
    private PopupWindow pwOther;
    private PopupWindow pwScOther;
    private PopupWindow pwScType;
    private PopupWindow pwSellerId;
    private PopupWindow pwTags;
    // 시간대 팝업
    private PopupWindow pwTime;
    private PopupWindow pwTitle;
    /**
     * Root view of the alert popup, inflated once in setPopupWindow_alert.
     */
    private View vAlert;

    /**
     * Settings start as empty strings rather than null, so they can be concatenated or compared
     * without null checks.
     *
     * These hold raw codes as stored, not display labels. They stay empty for a new entry. When
     * editing, each is set from autoBean or from the last condition object that carries that key.
     */
    String subject = "";
    /**
     * Comma-separated weekday codes "1" to "7", in ascending order when built by pwCycle, or "31"
     * for the every-day choice.
     */
    String cycles = "";
    /**
     * Start hour "0" to "23" when chosen in pwTime. A loaded entry may instead carry "vip30",
     * which gets its own label.
     */
    String times = "";
    /**
     * Unlike the other settings, fos starts as "1" rather than empty.
     *
     * A new entry starts with collection type "1", the domestic one, although text_view_fos only
     * gets a label when an existing entry is loaded.
     *
     * fos is the only setting with a non-empty default.
     *
     * fos is "1" or "2". category must start with the two-character top-level code, because the
     * category popup reads it with substring(0, 2).
     *
     * fos is the only filter field that defaults to a non-empty value. It is sent as "1" unless
     * changed.
     */
    String fos = "1";
    /**
     * Id of the chosen grid entry. This is a child id from getCategory, or the parent id passed to
     * getCategory when the first grid entry stays selected.
     */
    String category = "";
    /**
     * Keyword text exactly as typed; empty means there is no keyword condition.
     */
    String keywd = "";
    /**
     * Seller IDs as typed or merged by getSellerList, separated by commas.
     */
    String sellerId = "";
    /**
     * Hashtag text with trailing "#" marks removed by the tags popup. It is sent only as its own
     * form field.
     */
    String tags = "";
    /**
     * One of "1day", "1week", "1month", "3month" or "6month" once chosen.
     */
    String dateReg = "";
    /**
     * Shipping type "0", "1" or "2", matching the three type radio buttons in pwScType.
     */
    String scType = "";
    /**
     * "0" for no shipping cap, otherwise the typed cap amount.
     */
    String scCost = "";
    /**
     * Each is "1" when its exclusion is on and "0" when off once a shipping popup has been
     * confirmed, and empty before that.
     */
    String scOther1 = "";
    String scOther2 = "";
    String scOther3 = "";
    /**
     * Same "1"/"0" convention, set by pwOther's switches.
     */
    String otherAdult = "";
    String otherMin = "";
    String otherBadCate1 = "";
    String otherBadCate2 = "";
    String otherOption = "";
    /**
     * Seller rank threshold "0" to "5", where "0" is the all-ranks choice.
     */
    String otherSellerRank = "";
    /**
     * Lowest-price filter "0", "1" or "2", from pwOther's radio buttons.
     */
    String otherCompare = "";
    /**
     * Price bounds from pwOther. A blank edit box there leaves the previous value in place.
     */
    String s_price = "";
    String e_price = "";

    /**
     * Starts as an empty list, not null, so it can be read before anything is added.
     *
     * Shared with autoDragAdapter, so list order is display order and is what dragging reorders.
     * Each row has a type ("category", "keywd", "sellerId", "dateReg", "scOther" or "other") and a
     * display text.
     *
     * Holds at most one entry per type ("category", "keywd", "sellerId"). Each popup updates its
     * entry in place or appends one.
     */
    ArrayList<AutoJsonBean> autoJsons = new ArrayList<AutoJsonBean>();
    /**
     * Entry passed in the "auto" extra. Null means a new entry is being created, and most builders
     * preselect controls only when it is non-null.
     */
    AutoBean autoBean;

    /**
     * Attached to recycler_view in onCreate; requestDrag hands it the row to drag.
     */
    ItemTouchHelper touchHelper;

    /**
     * Holds the same list object as autoJsons, so code changes the list and then calls
     * notifyDataSetChanged.
     */
    AutoDragAdapter autoDragAdapter;

    /**
     * Grid adapter over categorys inside pwCategory, created by setPopupWindow_category.
     */
    AutoCategoryAdapter autoCategoryAdapter;

    /**
     * Drop-down menu listing the condition types, opened from rl_add.
     */
    public PopupWindow pwSelected;

    /**
     * Set to true the first time the window gains focus.
     */
    boolean isViewLoadFinish = false;

    /**
     * Entries of the category grid. Callers clear it before each getCategory call, and the
     * response then appends to it.
     */
    ArrayList<CategoryBean> categorys = new ArrayList<CategoryBean>();
    /**
     * Index 0 is a header entry with no folder, and the folder entries follow in response order,
     * aligned index by index with array_seller_category.
     */
    ArrayList<SellerCategoryBean> sellerCategorys = new ArrayList<SellerCategoryBean>();

    /**
     * Labels for listPopupWindow, one for each sellerCategorys entry at the same index.
     */
    String[] array_seller_category = null;

    /**
     * Dims or restores the whole activity window by changing the alpha in its layout attributes.
     * Popups are opened with 0.5, and onDismiss puts back 1.0.
     */
    public void setBackgroundAlpha(float bgAlpha){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Runs when any popup built with this listener closes, whether by OK, the close button, an
     * outside tap or Back.
     */
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1.0f);
    }

    /**
     * Called by autoDragAdapter through StartDragListener to begin dragging the given row in
     * touchHelper.
     */
    @Override
    public void requestDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }

    /**
     * Order matters here. Fields are filled from autoBean before the popup builders run, because
     * those builders read the fields to preselect controls and labels. The builders in turn must
     * finish before any click or the keyword extra can show a popup.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_product);

        // A missing extra yields null, which puts the screen in create mode.
        autoBean = (AutoBean) getIntent().getSerializableExtra("auto");

        text_view_save = findViewById(R.id.text_view_save);

        image_button_back = findViewById(R.id.image_button_back);
        image_button_category = findViewById(R.id.image_button_category);
        image_button_keyword = findViewById(R.id.image_button_keyword);
        image_button_sellerId = findViewById(R.id.image_button_sellerId);
        image_button_hashtag = findViewById(R.id.image_button_hashtag);
        image_button_dateReg = findViewById(R.id.image_button_dateReg);
        image_button_scType = findViewById(R.id.image_button_scType);
        image_button_scOther = findViewById(R.id.image_button_scOther);
        image_button_other = findViewById(R.id.image_button_other);

        text_view_title = findViewById(R.id.text_view_title);
        text_view_cycles = findViewById(R.id.text_view_cycles);
        text_view_times = findViewById(R.id.text_view_times);
        text_view_fos = findViewById(R.id.text_view_fos);

        text_view_selected = findViewById(R.id.text_view_selected);

        rl_add = findViewById(R.id.rl_add);

        rl_category = findViewById(R.id.rl_category);
        rl_keyword = findViewById(R.id.rl_keyword);
        rl_sellerId = findViewById(R.id.rl_sellerId);
        rl_hashtag = findViewById(R.id.rl_hashtag);
        rl_dateReg = findViewById(R.id.rl_dateReg);
        rl_scType = findViewById(R.id.rl_scType);
        rl_scOther = findViewById(R.id.rl_scOther);
        rl_other = findViewById(R.id.rl_other);

        image_view_icon = findViewById(R.id.image_view_icon);

        text_view_category = findViewById(R.id.text_view_category);
        text_view_keyword = findViewById(R.id.text_view_keywd);
        text_view_sellerId = findViewById(R.id.text_view_sellerId);
        text_view_hashtag = findViewById(R.id.text_view_tags);
        text_view_dateReg = findViewById(R.id.text_view_dateReg);
        text_view_scType = findViewById(R.id.text_view_scType);
        text_view_scOther = findViewById(R.id.text_view_scOther);
        text_view_other = findViewById(R.id.text_view_other);

        recycler_view = findViewById(R.id.recycler_view);

        rl_category_ = findViewById(R.id.rl_category_);
        rl_keyword_ = findViewById(R.id.rl_keyword_);
        rl_sellerId_ = findViewById(R.id.rl_sellerId_);
        rl_hashtag_ = findViewById(R.id.rl_hashtag_);
        rl_dateReg_ = findViewById(R.id.rl_dateReg_);
        rl_scType_ = findViewById(R.id.rl_scType_);
        rl_scOther_ = findViewById(R.id.rl_scOther_);
        rl_other_ = findViewById(R.id.rl_other_);

        rl_subject = findViewById(R.id.rl_subject);
        rl_cycles = findViewById(R.id.rl_cycles);
        rl_times = findViewById(R.id.rl_times);
        rl_fos = findViewById(R.id.rl_fos);
        card_view_data = findViewById(R.id.card_view_data);

        // The adapter gets the same list object, so every later add or setContent on autoJsons is
        // what the list shows after notifyDataSetChanged.
        autoDragAdapter = new AutoDragAdapter(AutoProductActivity.this, autoJsons, AutoProductActivity.this);
        recycler_view.setLayoutManager(new LinearLayoutManager(AutoProductActivity.this));
        recycler_view.setAdapter(autoDragAdapter);

        // The callback forwards move events to autoDragAdapter, which reorders autoJsons. Drag
        // order therefore becomes the order in which setAuto writes the conditions.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(autoDragAdapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recycler_view);

        autoDragAdapter.notifyDataSetChanged();

        // All these views route through onClick below, which dispatches on the view id.
        text_view_save.setOnClickListener(this);

        image_button_back.setOnClickListener(this);

        image_button_category.setOnClickListener(this);
        image_button_keyword.setOnClickListener(this);
        image_button_sellerId.setOnClickListener(this);
        image_button_hashtag.setOnClickListener(this);
        image_button_dateReg.setOnClickListener(this);
        image_button_scType.setOnClickListener(this);
        image_button_scOther.setOnClickListener(this);
        image_button_other.setOnClickListener(this);

        rl_subject.setOnClickListener(this);
        rl_cycles.setOnClickListener(this);
        rl_times.setOnClickListener(this);
        rl_fos.setOnClickListener(this);
        rl_add.setOnClickListener(this);

        rl_category.setOnClickListener(this);
        rl_keyword.setOnClickListener(this);
        rl_sellerId.setOnClickListener(this);
        rl_hashtag.setOnClickListener(this);
        rl_dateReg.setOnClickListener(this);
        rl_scType.setOnClickListener(this);
        rl_scOther.setOnClickListener(this);
        rl_other.setOnClickListener(this);

        // pwCategory is still null when this listener is set. It is built later in onCreate,
        // before any click can arrive.
        rl_category_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pwCategory.showAtLocation(rl_category, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
        });

        // Focus and keyboard are requested after the popup is shown. The keyboard call waits 200
        // ms so that the popup window is attached before showSoftInput targets its field.
        rl_keyword_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pwKeyword.showAtLocation(rl_keyword, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                edit_text_keyword.requestFocus();
                edit_text_keyword.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) edit_text_keyword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(edit_text_keyword, 0);
                    }
                }, 200);
            }
        });

        rl_sellerId_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pwSellerId.showAtLocation(rl_sellerId, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
        });

        rl_hashtag_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pwTags.showAtLocation(rl_hashtag, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
        });

        rl_dateReg_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pwDateReg.showAtLocation(rl_dateReg, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
        });

        rl_scType_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pwScType.showAtLocation(rl_scType, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
        });

        rl_scOther_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pwScType.showAtLocation(rl_scOther, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
        });

        rl_other_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pwOther.showAtLocation(rl_other, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
        });

        // Tapping a row reopens the popup for its type so that the condition can be edited, and
        // that popup's OK then updates the same row in place. A row type not listed here does
        // nothing.
        autoDragAdapter.SetOnItemClickListener(new AutoDragAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String type = autoJsons.get(position).getType();
                if (type.equals("category")) {
                    pwCategory.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                } else if (type.equals("keywd")) {
                    pwKeyword.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                } else if (type.equals("sellerId")) {
                    pwSellerId.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                } else if (type.equals("dateReg")) {
                    pwDateReg.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                } else if (type.equals("scOther")) {
                    // A "scOther" row opens the shipping popup pwScType, whose OK writes the
                    // "scOther" row.
                    pwScType.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                } else if (type.equals("other")) {
                    pwOther.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                }
            }
        });

        // Placeholders for a new entry. The edit branch below overwrites the title label and may
        // overwrite the other two.
        text_view_title.setText("제목을 입력하세요");
        text_view_cycles.setText("수집주기를 선택하세요");
        text_view_times.setText("수집시간을 선택하세요");

        // Edit mode: copy the plain fields, build their labels, then rebuild the condition rows
        // from autoBean's condition string.
        if (autoBean != null) {
            subject = autoBean.getSubject();
            cycles = autoBean.getCycles();
            times = autoBean.getTimes();
            fos = autoBean.getFos();
            s_price = autoBean.getS_price();
            e_price = autoBean.getE_price();

            text_view_title.setText(subject);

            // "31" is the every-day code. Otherwise each comma-separated code from 1 to 7 adds
            // ",<day>" and the leading comma is dropped, so "1,3,5" becomes ",월,수,금" and then "매주
            // 월,수,금". Codes outside 1 to 7 add nothing. cycles needs at least one valid code,
            // because substring(1) on an empty weekString throws outside any try.
            if (cycles.equals("31")) {
                text_view_cycles.setText("매일 (월~일)");
            } else {
                //요일선택
                String weekString = "";
                String[] weekArray = cycles.split(",");
                for (int i = 0; i < weekArray.length; i++) {
                    if (weekArray[i].equals("1")) {
                        weekString += ",월";
                    } else if (weekArray[i].equals("2")) {
                        weekString += ",화";
                    } else if (weekArray[i].equals("3")) {
                        weekString += ",수";
                    } else if (weekArray[i].equals("4")) {
                        weekString += ",목";
                    } else if (weekArray[i].equals("5")) {
                        weekString += ",금";
                    } else if (weekArray[i].equals("6")) {
                        weekString += ",토";
                    } else if (weekArray[i].equals("7")) {
                        weekString += ",일";
                    }
                }

                String weeks = weekString.substring(1);
                text_view_cycles.setText("매주 " + weeks);
            }

            // "vip30" gets a fixed label. A numeric hour below 10 is zero-padded, so "7" shows
            // "07시~". Any other non-numeric value makes parseInt throw, and the catch shows it
            // unpadded.
            try {
                //수집시간
                if (times.equals("vip30")) {
                    text_view_times.setText("자동수집(10~30분간격)");
                } else if (Integer.parseInt(times) < 10) {
                    text_view_times.setText("0" + times + "시~");
                } else {
                    text_view_times.setText(times + "시~");
                }
            } catch (Exception e) {
                e.printStackTrace();

                text_view_times.setText(times + "시~");
            }

            //수집유형
            if (fos.equals("1")) {
                // Only the codes "1" and "2" have labels; any other value leaves text_view_fos as
                // laid out.
                text_view_fos.setText("일반상품(국내배송)");
            } else if (fos.equals("2")) {
                text_view_fos.setText("해외직배송상품");
            }

            //선택조건
            String condition = autoBean.getCondition();

            try {
                // The condition is expected to be a JSON array of one-key objects, the same shape
                // setAuto writes, such as [{"keywd":"x"},{"scType":"1"}].
                JSONArray jsonArray = new JSONArray(condition);
                // This first pass only collects price bounds. Running it before the row-building
                // pass puts the price label first in the "other" row, and later keys append to
                // that row.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    if (!jsonObject.isNull("s_price")) {
                        s_price = jsonObject.getString("s_price");
                    }
                    if (!jsonObject.isNull("e_price")) {
                        e_price = jsonObject.getString("e_price");
                    }
                }

                // autoJsons is still empty on this path, so check stays false and a new "other"
                // row with the price label is added. The else branch matters only if rows already
                // existed.
                if (!TextUtils.isEmpty(s_price) || !TextUtils.isEmpty(e_price)) {
                    boolean check = false;

                    for (int j = 0; j < autoJsons.size(); j++) {
                        if (autoJsons.get(j).getType().equals("other")) {
                            check = true;
                        }
                    }

                    if (!check) {
                        String content = "상품가격대";
                        if (!TextUtils.isEmpty(content)) {
                            AutoJsonBean jsonBean = new AutoJsonBean();
                            jsonBean.setType("other");
                            jsonBean.setContent(content);
                            autoJsons.add(jsonBean);
                        }
                    } else {
                        String content = "";
                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("other")) {
                                content += autoJsons.get(j).getContent() + "," + "상품가격대";
                            }
                            if (!TextUtils.isEmpty(content)) {
                                autoJsons.get(j).setContent(content);
                            }
                        }
                    }
                }

                // The second pass turns each key into a row or extends an existing one. Because
                // setAuto emits keys in row order, the rows come back in the order the user last
                // dragged them into.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    if (!jsonObject.isNull("category")) {
                        category = jsonObject.getString("category");

                        // The first two characters are the top-level code. "00", and any code
                        // without a mapped name, keep the raw two characters as the label.
                        // getCategory later appends ",<child name>" to this row when the category
                        // popup loads with the saved id.
                        String category1 = category.substring(0, 2);

                        if (!category1.equals("00")) {
                            if (category1.equals("01")) {
                                category1 = "패션잡화/화장품";
                            } else if (category1.equals("02")) {
                                category1 = "의류/언더웨어";
                            } else if (category1.equals("03")) {
                                category1 = "출산/유아동/문구";
                            } else if (category1.equals("04")) {
                                category1 = "가구/생활/취미";
                            } else if (category1.equals("05")) {
                                category1 = "스포츠/건강/식품";
                            } else if (category1.equals("06")) {
                                category1 = "가전/휴대폰/산업";
                            }
                        }

                        AutoJsonBean jsonBean = new AutoJsonBean();
                        jsonBean.setType("category");
                        jsonBean.setContent(category1);

                        autoJsons.add(jsonBean);
                    }

                    // Keyword and seller ID rows use the stored value itself as their label.
                    if (!jsonObject.isNull("keywd")) {
                        keywd = jsonObject.getString("keywd");

                        AutoJsonBean jsonBean = new AutoJsonBean();
                        jsonBean.setType("keywd");
                        jsonBean.setContent(keywd);
                        autoJsons.add(jsonBean);
                    }

                    if (!jsonObject.isNull("sellerId")) {
                        sellerId = jsonObject.getString("sellerId");

                        AutoJsonBean jsonBean = new AutoJsonBean();
                        jsonBean.setType("sellerId");
                        jsonBean.setContent(sellerId);
                        autoJsons.add(jsonBean);
                    }

                    // Known codes get a readable label, and an unknown non-empty code is shown as
                    // it is. The emptiness check only skips a stored empty string.
                    if (!jsonObject.isNull("dateReg")) {
                        dateReg = jsonObject.getString("dateReg");

                        String week = dateReg;

                        if (week.equals("1day")) {
                            week = "24시간이내 따뜻한 신상품";
                        } else if (week.equals("1week")) {
                            week = "1주일이내 등록상품만";
                        } else if (week.equals("1month")) {
                            week = "1개월이내 등록상품만";
                        } else if (week.equals("3month")) {
                            week = "3개월이내 등록상품만";
                        } else if (week.equals("6month")) {
                            week = "6개월이내 등록상품만";
                        }

                        if (!TextUtils.isEmpty(week)) {
                            AutoJsonBean jsonBean = new AutoJsonBean();
                            jsonBean.setType("dateReg");
                            jsonBean.setContent(week);

                            autoJsons.add(jsonBean);
                        }
                    }

                    // scType, scCost and scOther1 to scOther3 all fold into one "scOther" row:
                    // whichever key comes first creates it and later keys extend it. Only the
                    // codes "0", "1" and "2" create a row here.
                    if (!jsonObject.isNull("scType")) {
                        scType = jsonObject.getString("scType");

                        boolean check = false;

                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("scOther")) {
                                check = true;
                            }
                        }

                        if (!check) {
                            AutoJsonBean jsonBean = new AutoJsonBean();
                            jsonBean.setType("scOther");

                            if (jsonObject.getString("scType").equals("0")) {
                                jsonBean.setContent("배송비전체");
                                autoJsons.add(jsonBean);
                            } else if (jsonObject.getString("scType").equals("1")) {
                                jsonBean.setContent("무료배송");
                                autoJsons.add(jsonBean);
                            } else if (jsonObject.getString("scType").equals("2")) {
                                jsonBean.setContent("유료배송");
                                autoJsons.add(jsonBean);
                            }
                        } else {
                            for (int j = 0; j < autoJsons.size(); j++) {
                                if (autoJsons.get(j).getType().equals("scOther")) {
                                    if (jsonObject.getString("scType").equals("0")) {
                                        autoJsons.get(j).setContent("," + "배송비전체");
                                    } else if (jsonObject.getString("scType").equals("1")) {
                                        autoJsons.get(j).setContent("," + "무료배송");
                                    } else if (jsonObject.getString("scType").equals("2")) {
                                        autoJsons.get(j).setContent("," + "유료배송");
                                    }
                                }
                            }
                        }
                    }

                    // "0" means no cap and adds no text. A cap extends an existing row, so content
                    // "무료배송" with scCost "3000" becomes "무료배송,상한3000원". With no row yet, a new one
                    // reads "상한 3000원". The loop stops at the first "scOther" row.
                    if (!jsonObject.isNull("scCost")) {
                        scCost = jsonObject.getString("scCost");
                        String cost = scCost;

                        boolean check = false;

                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("scOther")) {
                                check = true;
                            }
                        }

                        if (check) {
                            for (int j = 0; j < autoJsons.size(); j++) {
                                if (autoJsons.get(j).getType().equals("scOther")) {
                                    if (jsonObject.getString("scCost").equals("0")) {
                                        cost = "" + autoJsons.get(j).getContent();
                                    } else {
                                        cost = autoJsons.get(j).getContent() + "," + "상한" + jsonObject.getString("scCost") + "원";
                                    }
                                    if (!TextUtils.isEmpty(cost)) {
                                        autoJsons.get(j).setContent(cost);
                                    }
                                    break;
                                }
                            }
                        } else {
                            if (jsonObject.getString("scCost").equals("0")) {
                                cost = "";
                            } else {
                                cost = "상한 " + jsonObject.getString("scCost") + "원";
                            }

                            if (!TextUtils.isEmpty(cost)) {
                                AutoJsonBean jsonBean = new AutoJsonBean();
                                jsonBean.setType("scOther");
                                jsonBean.setContent(cost);

                                autoJsons.add(jsonBean);
                            }
                        }
                    }

                    // Only the value "1" adds a label; "0" stores the flag without adding text.
                    if (!jsonObject.isNull("scOther1")) {
                        scOther1 = jsonObject.getString("scOther1");
                        String option = "";

                        boolean check = false;

                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("scOther")) {
                                check = true;
                            }
                        }

                        if (!check) {
                            if (jsonObject.getString("scOther1").equals("1")) {
                                option = "수량별비례상품제외";
                            }

                            if (!TextUtils.isEmpty(option)) {
                                AutoJsonBean jsonBean = new AutoJsonBean();
                                jsonBean.setType("scOther");
                                jsonBean.setContent(option);

                                autoJsons.add(jsonBean);
                            }
                        } else {
                            for (int j = 0; j < autoJsons.size(); j++) {
                                if (autoJsons.get(j).getType().equals("scOther")) {
                                    if (jsonObject.getString("scOther1").equals("1")) {
                                        option += autoJsons.get(j).getContent() + "," + "수량별비례상품제외";
                                    }
                                }
                                if (!TextUtils.isEmpty(option)) {
                                    autoJsons.get(j).setContent(option);
                                }
                            }
                        }
                    }

                    // Same pattern as scOther1, with its own exclusion label.
                    if (!jsonObject.isNull("scOther2")) {
                        String option = "";
                        scOther2 = jsonObject.getString("scOther2");

                        boolean check = false;

                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("scOther")) {
                                check = true;
                            }
                        }

                        if (!check) {
                            if (jsonObject.getString("scOther2").equals("1")) {
                                option = "구간별배송료추가상품제외";
                            }

                            if (!TextUtils.isEmpty(option)) {
                                AutoJsonBean jsonBean = new AutoJsonBean();
                                jsonBean.setType("scOther");
                                jsonBean.setContent(option);

                                autoJsons.add(jsonBean);
                            }
                        } else {
                            for (int j = 0; j < autoJsons.size(); j++) {
                                if (autoJsons.get(j).getType().equals("scOther")) {
                                    if (jsonObject.getString("scOther2").equals("1")) {
                                        option += autoJsons.get(j).getContent() + "," + "구간별배송료추가상품제외";
                                    }
                                }

                                if (!TextUtils.isEmpty(option)) {
                                    autoJsons.get(j).setContent(option);
                                }
                            }
                        }
                    }

                    // Same pattern again for the third shipping exclusion.
                    if (!jsonObject.isNull("scOther3")) {
                        String option = "";
                        scOther3 = jsonObject.getString("scOther3");

                        boolean check = false;

                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("scOther")) {
                                check = true;
                            }
                        }

                        if (!check) {
                            if (jsonObject.getString("scOther3").equals("1")) {
                                option = "착불상품제외";
                            }

                            if (!TextUtils.isEmpty(option)) {
                                AutoJsonBean jsonBean = new AutoJsonBean();
                                jsonBean.setType("scOther");
                                jsonBean.setContent(option);

                                autoJsons.add(jsonBean);
                            }
                        } else {
                            for (int j = 0; j < autoJsons.size(); j++) {
                                if (autoJsons.get(j).getType().equals("scOther")) {
                                    if (jsonObject.getString("scOther3").equals("1")) {
                                        option += autoJsons.get(j).getContent() + "," + "착불상품제외";
                                    }
                                }

                                if (!TextUtils.isEmpty(option)) {
                                    autoJsons.get(j).setContent(option);
                                }
                            }
                        }
                    }

                    // The remaining keys fold into the single "other" row, either creating it or
                    // appending ",<label>" to it. Rank codes "0" to "5" have labels; other codes
                    // add nothing.
                    if (!jsonObject.isNull("otherSellerRank")) {
                        otherSellerRank = jsonObject.getString("otherSellerRank");

                        boolean check = false;

                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("other")) {
                                check = true;
                            }
                        }

                        if (!check) {
                            String content = "";
                            if (jsonObject.getString("otherSellerRank").equals("0")) {
                                content = "등급전체";
                            } else if (jsonObject.getString("otherSellerRank").equals("1")) {
                                content = "1등급이상";
                            } else if (jsonObject.getString("otherSellerRank").equals("2")) {
                                content = "2등급이상";
                            } else if (jsonObject.getString("otherSellerRank").equals("3")) {
                                content = "3등급이상";
                            } else if (jsonObject.getString("otherSellerRank").equals("4")) {
                                content = "4등급이상";
                            } else if (jsonObject.getString("otherSellerRank").equals("5")) {
                                content = "5등급이상";
                            }

                            if (!TextUtils.isEmpty(content)) {
                                AutoJsonBean jsonBean = new AutoJsonBean();
                                jsonBean.setType("other");
                                jsonBean.setContent(content);
                                autoJsons.add(jsonBean);
                            }
                        } else {
                            String content = "";
                            for (int j = 0; j < autoJsons.size(); j++) {
                                if (autoJsons.get(j).getType().equals("other")) {
                                    if (jsonObject.getString("otherSellerRank").equals("0")) {
                                        content += autoJsons.get(j).getContent() + "," + "등급전체";
                                    } else if (jsonObject.getString("otherSellerRank").equals("1")) {
                                        content += autoJsons.get(j).getContent() + "," + "1등급이상";
                                    } else if (jsonObject.getString("otherSellerRank").equals("2")) {
                                        content += autoJsons.get(j).getContent() + "," + "2등급이상";
                                    } else if (jsonObject.getString("otherSellerRank").equals("3")) {
                                        content += autoJsons.get(j).getContent() + "," + "3등급이상";
                                    } else if (jsonObject.getString("otherSellerRank").equals("4")) {
                                        content += autoJsons.get(j).getContent() + "," + "4등급이상";
                                    } else if (jsonObject.getString("otherSellerRank").equals("5")) {
                                        content += autoJsons.get(j).getContent() + "," + "5등급이상";
                                    }
                                }
                                if (!TextUtils.isEmpty(content)) {
                                    autoJsons.get(j).setContent(content);
                                }
                            }
                        }
                    }

                    // Compare codes "0", "1" and "2" have labels; any other value is stored but
                    // not shown.
                    if (!jsonObject.isNull("otherCompare")) {
                        otherCompare = jsonObject.getString("otherCompare");

                        boolean check = false;

                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("other")) {
                                check = true;
                            }
                        }

                        if (!check) {
                            String content = "";
                            if (jsonObject.getString("otherCompare").equals("0")) {
                                content = "최저가인증여부전체";
                            } else if (jsonObject.getString("otherCompare").equals("1")) {
                                content = "최저가확인상품";
                            } else if (jsonObject.getString("otherCompare").equals("2")) {
                                content = "해당없음";
                            }

                            if (!TextUtils.isEmpty(content)) {
                                AutoJsonBean jsonBean = new AutoJsonBean();
                                jsonBean.setType("other");
                                jsonBean.setContent(content);

                                autoJsons.add(jsonBean);
                            }
                        } else {
                            String content = "";
                            for (int j = 0; j < autoJsons.size(); j++) {
                                if (autoJsons.get(j).getType().equals("other")) {
                                    if (jsonObject.getString("otherCompare").equals("0")) {
                                        content += autoJsons.get(j).getContent() + "," + "최저가인증여부전체";
                                    } else if (jsonObject.getString("otherCompare").equals("1")) {
                                        content += autoJsons.get(j).getContent() + "," + "최저가확인상품";
                                    } else if (jsonObject.getString("otherCompare").equals("2")) {
                                        content += autoJsons.get(j).getContent() + "," + "해당없음";
                                    }
                                }

                                if (!TextUtils.isEmpty(content)) {
                                    autoJsons.get(j).setContent(content);
                                }
                            }
                        }
                    }

                    // For this flag and the next four, only "1" adds text, and the field keeps
                    // whatever value was stored.
                    if (!jsonObject.isNull("otherAdult")) {
                        otherAdult = jsonObject.getString("otherAdult");

                        boolean check = false;

                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("other")) {
                                check = true;
                            }
                        }

                        if (!check) {
                            String content = "";
                            if (jsonObject.getString("otherAdult").equals("1")) {
                                content = "성인용품상품제외";
                            }

                            if (!TextUtils.isEmpty(content)) {
                                AutoJsonBean jsonBean = new AutoJsonBean();
                                jsonBean.setType("other");
                                jsonBean.setContent(content);

                                autoJsons.add(jsonBean);
                            }
                        } else {
                            String content = "";
                            for (int j = 0; j < autoJsons.size(); j++) {
                                if (autoJsons.get(j).getType().equals("other")) {
                                    if (jsonObject.getString("otherAdult").equals("1")) {
                                        content += autoJsons.get(j).getContent() + "," + "성인용품상품제외";
                                    }
                                }

                                if (!TextUtils.isEmpty(content)) {
                                    autoJsons.get(j).setContent(content);
                                }
                            }
                        }
                    }

                    if (!jsonObject.isNull("otherMin")) {
                        otherMin = jsonObject.getString("otherMin");

                        boolean check = false;

                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("other")) {
                                check = true;
                            }
                        }

                        if (!check) {
                            String content = "";
                            if (jsonObject.getString("otherMin").equals("1")) {
                                content = "판매준수가있는상품제외";
                            }

                            if (!TextUtils.isEmpty(content)) {
                                AutoJsonBean jsonBean = new AutoJsonBean();
                                jsonBean.setType("other");
                                jsonBean.setContent(content);

                                autoJsons.add(jsonBean);
                            }
                        } else {
                            String content = "";
                            for (int j = 0; j < autoJsons.size(); j++) {
                                if (autoJsons.get(j).getType().equals("other")) {
                                    if (jsonObject.getString("otherMin").equals("1")) {
                                        content += autoJsons.get(j).getContent() + "," + "판매준수가있는상품제외";
                                    }
                                }

                                if (!TextUtils.isEmpty(content)) {
                                    autoJsons.get(j).setContent(content);
                                }
                            }
                        }
                    }

                    if (!jsonObject.isNull("otherBadCate1")) {
                        otherBadCate1 = jsonObject.getString("otherBadCate1");

                        boolean check = false;

                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("other")) {
                                check = true;
                            }
                        }

                        if (!check) {
                            String content = "";
                            if (jsonObject.getString("otherBadCate1").equals("1")) {
                                content = "의료기기제외";
                            }

                            if (!TextUtils.isEmpty(content)) {
                                AutoJsonBean jsonBean = new AutoJsonBean();
                                jsonBean.setType("other");
                                jsonBean.setContent(content);

                                autoJsons.add(jsonBean);
                            }
                        } else {
                            String content = "";
                            for (int j = 0; j < autoJsons.size(); j++) {
                                if (autoJsons.get(j).getType().equals("other")) {
                                    if (jsonObject.getString("otherBadCate1").equals("1")) {
                                        content += autoJsons.get(j).getContent() + "," + "의료기기제외";
                                    }
                                }

                                if (!TextUtils.isEmpty(content)) {
                                    autoJsons.get(j).setContent(content);
                                }
                            }
                        }
                    }

                    if (!jsonObject.isNull("otherBadCate2")) {
                        otherBadCate2 = jsonObject.getString("otherBadCate2");

                        boolean check = false;

                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("other")) {
                                check = true;
                            }
                        }

                        if (!check) {
                            String content = "";
                            if (jsonObject.getString("otherBadCate2").equals("1")) {
                                content = "건강기능식품제외";
                            }

                            if (!TextUtils.isEmpty(content)) {
                                AutoJsonBean jsonBean = new AutoJsonBean();
                                jsonBean.setType("other");
                                jsonBean.setContent(content);

                                autoJsons.add(jsonBean);
                            }
                        } else {
                            String content = "";
                            for (int j = 0; j < autoJsons.size(); j++) {
                                if (autoJsons.get(j).getType().equals("other")) {
                                    if (jsonObject.getString("otherBadCate2").equals("1")) {
                                        content += autoJsons.get(j).getContent() + "," + "건강기능식품제외";
                                    }
                                }

                                if (!TextUtils.isEmpty(content)) {
                                    autoJsons.get(j).setContent(content);
                                }
                            }
                        }
                    }

                    if (!jsonObject.isNull("otherOption")) {
                        otherOption = jsonObject.getString("otherOption");

                        boolean check = false;

                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("other")) {
                                check = true;
                            }
                        }

                        if (!check) {
                            String content = "";
                            if (jsonObject.getString("otherOption").equals("1")) {
                                content = "옵션상품제외";
                            }

                            if (!TextUtils.isEmpty(content)) {
                                AutoJsonBean jsonBean = new AutoJsonBean();
                                jsonBean.setType("other");
                                jsonBean.setContent(content);

                                autoJsons.add(jsonBean);
                            }
                        } else {
                            String content = "";
                            for (int j = 0; j < autoJsons.size(); j++) {
                                if (autoJsons.get(j).getType().equals("other")) {
                                    if (jsonObject.getString("otherOption").equals("1")) {
                                        content += autoJsons.get(j).getContent() + "," + "옵션상품제외";
                                    }
                                }

                                if (!TextUtils.isEmpty(content)) {
                                    autoJsons.get(j).setContent(content);
                                }
                            }
                        }
                    }
                }

                // The list card is revealed only when at least one row was rebuilt.
                if (autoJsons.size() > 0) {
                    card_view_data.setVisibility(View.VISIBLE);
                }

                autoDragAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                // A condition string that is not a JSON array, or a value that cannot be read,
                // stops the rebuild here. Rows added before the failure stay, and no message is
                // shown.
                e.printStackTrace();
            }

        }

        // The builders run after the edit branch so they can preselect from the loaded fields.
        // pwTime is built before getAutoTimeCheck so that its circle views exist when that
        // response arrives.
        setPopupWindow();
        setPopupWindow_title();
        setPopupWindow_cycle();
        setPopupWindow_time();
        setPopupWindow_fos();

        setPopupWindow_category();
        setPopupWindow_keyword();
        setPopupWindow_sellerId();
        setPopupWindow_tags();
        setPopupWindow_dateReg();
        setPopupWindow_scType();
        setPopupWindow_scOther();
        setPopupWindow_Other();

        setPopupWindow_alert();

        // Loads the seller folders for listPopupWindow in the background, with the shared progress
        // dialog shown until a response or failure.
        getSellerFolder();

        // A caller can pass a keyword to open the keyword popup prefilled. The work is posted to
        // the decor view because showAtLocation needs an attached window, which does not yet exist
        // during onCreate.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("keyword"))) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    // If the activity is already finishing, nothing is shown and the keyword is
                    // not applied.
                    if (pwKeyword != null && !isFinishing()) {
                        pwKeyword.showAtLocation(rl_keyword, Gravity.BOTTOM, 0, 0);
                    } else {
                        return;
                    }

                    setBackgroundAlpha(0.5f);
                    edit_text_keyword.setText(getIntent().getStringExtra("keyword"));
                    edit_text_keyword.requestFocus();
                    edit_text_keyword.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) edit_text_keyword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(edit_text_keyword, 0);
                        }
                    }, 200);
                }
            });
        }

        // Started right after getSellerFolder, and both requests share the single progress dialog.
        getAutoTimeCheck();
    }

    /**
     * Dispatches every view registered with this activity. Popups open at the bottom of the screen
     * with the window dimmed to half, and their dismiss listener restores it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_button_back:
                pwAlert.showAtLocation(image_button_back, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            // Title popup, anchored on the title label and opened with the same delayed keyboard
            // pattern as the keyword popup.
            case R.id.rl_subject:
                pwTitle.showAtLocation(text_view_title, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);

                // Focus is requested at once, and the keyboard is shown after 200 ms so the popup
                // is attached first.
                edit_text_title.requestFocus();
                edit_text_title.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager) edit_text_title.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(edit_text_title, 0);
                    }
                }, 200);
                break;
            case R.id.rl_cycles:
                pwCycle.showAtLocation(text_view_cycles, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_times:
                pwTime.showAtLocation(text_view_times, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_fos:
                pwFos.showAtLocation(text_view_fos, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            // Shown 2 px below the add row. There is no dimming because pwSelected has no dismiss
            // listener to undo it.
            case R.id.rl_add:
                pwSelected.showAsDropDown(v, 0, 2);
                break;
            case R.id.rl_category:
                pwCategory.showAtLocation(rl_category, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_keyword:
                pwKeyword.showAtLocation(rl_keyword, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_sellerId:
                pwSellerId.showAtLocation(rl_sellerId, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_hashtag:
                pwTags.showAtLocation(rl_hashtag, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_dateReg:
                pwDateReg.showAtLocation(rl_dateReg, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_scType:
                pwScType.showAtLocation(rl_scType, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_scOther:
                pwScOther.showAtLocation(rl_scOther, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            case R.id.rl_other:
                pwOther.showAtLocation(rl_other, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
            // Clear buttons empty the matching fields and hide their main-layout row. The shipping
            // and other clear buttons reset every flag in their group.
            case R.id.image_button_category:
                category = "";
                rl_category.setVisibility(View.GONE);
                break;
            case R.id.image_button_sellerId:
                sellerId = "";
                rl_sellerId.setVisibility(View.GONE);
                break;
            case R.id.image_button_keyword:
                keywd = "";
                rl_keyword.setVisibility(View.GONE);
                break;
            case R.id.image_button_hashtag:
                tags = "";
                rl_hashtag.setVisibility(View.GONE);
                break;
            case R.id.image_button_dateReg:
                dateReg = "";
                rl_dateReg.setVisibility(View.GONE);
                break;
            case R.id.image_button_scType:
                scType = "";
                rl_scType.setVisibility(View.GONE);
                break;
            case R.id.image_button_scOther:
                scOther1 = "";
                scOther2 = "";
                scOther3 = "";
                rl_scOther.setVisibility(View.GONE);
                break;
            case R.id.image_button_other:
                otherAdult = "";
                otherMin = "";
                otherBadCate1 = "";
                otherBadCate2 = "";
                otherOption = "";
                rl_other.setVisibility(View.GONE);
                break;
            // Checks run in this order and stop at the first failure with a toast. The last check
            // needs at least one condition field to be set; tags and the price bounds alone do not
            // pass it.
            case R.id.text_view_save:
                if (TextUtils.isEmpty(subject)) {
                    _constants.showToast(this, "제목을 입력해주세요");
                } else if (TextUtils.isEmpty(cycles)) {
                    _constants.showToast(this, "주기를 선택해주세요");
                } else if (TextUtils.isEmpty(times)) {
                    _constants.showToast(this, "시간을 선택해주세요");
                } else if (TextUtils.isEmpty(fos)) {
                    _constants.showToast(this, "상품분류를 입력해주세요");
                } else if (TextUtils.isEmpty(category) && TextUtils.isEmpty(keywd) && TextUtils.isEmpty(sellerId)
                        && TextUtils.isEmpty(scCost) && TextUtils.isEmpty(dateReg) && TextUtils.isEmpty(scType)
                        && TextUtils.isEmpty(scOther1) && TextUtils.isEmpty(scOther2) && TextUtils.isEmpty(scOther3)
                        && TextUtils.isEmpty(otherAdult) && TextUtils.isEmpty(otherMin)
                        && TextUtils.isEmpty(otherBadCate1) && TextUtils.isEmpty(otherBadCate2) && TextUtils.isEmpty(otherOption)
                        && TextUtils.isEmpty(otherSellerRank) && TextUtils.isEmpty(otherCompare)) {
                    _constants.showToast(this, "상품수집조건을 선택해주세요");
                } else {
                    setAuto();
                }
                break;
        }
    }

    /**
     * Builds the weekday popup. The all-days checkbox and the seven day boxes exclude each other
     * through their click listeners rather than through a group.
     */
    void setPopupWindow_cycle() {
        final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pop_auto_cycle, null);
        pwCycle = new PopupWindow(v, WRAP_CONTENT, WRAP_CONTENT, true);
        pwCycle.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwCycle.setHeight(WRAP_CONTENT);
        pwCycle.setAnimationStyle(R.style.popWindowAnimation);
        pwCycle.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pwCycle.setOutsideTouchable(true);
        pwCycle.setFocusable(true);
        pwCycle.setOnDismissListener(this);
        TextView text_view_ok = (TextView) v.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = (ImageButton) v.findViewById(R.id.image_button_close);
        final CheckBox checkbox_31 = (CheckBox) v.findViewById(R.id.checkbox_31);
        final CheckBox checkbox_1 = (CheckBox) v.findViewById(R.id.checkbox_1);
        final CheckBox checkbox_2 = (CheckBox) v.findViewById(R.id.checkbox_2);
        final CheckBox checkbox_3 = (CheckBox) v.findViewById(R.id.checkbox_3);
        final CheckBox checkbox_4 = (CheckBox) v.findViewById(R.id.checkbox_4);
        final CheckBox checkbox_5 = (CheckBox) v.findViewById(R.id.checkbox_5);
        final CheckBox checkbox_6 = (CheckBox) v.findViewById(R.id.checkbox_6);
        final CheckBox checkbox_7 = (CheckBox) v.findViewById(R.id.checkbox_7);
        TextView text_view_title = (TextView) v.findViewById(R.id.text_view_title);

        // Preselects the boxes from the loaded cycles; unknown codes leave boxes unchecked.
        if (autoBean != null) {
            if (cycles.equals("31")) {
                checkbox_31.setChecked(true);
            } else {
                String[] days = cycles.split(",");
                for (int i = 0; i < days.length; i++) {
                    if (days[i].equals("1")) {
                        checkbox_1.setChecked(true);
                    } else if (days[i].equals("2")) {
                        checkbox_2.setChecked(true);
                    } else if (days[i].equals("3")) {
                        checkbox_3.setChecked(true);
                    } else if (days[i].equals("4")) {
                        checkbox_4.setChecked(true);
                    } else if (days[i].equals("5")) {
                        checkbox_5.setChecked(true);
                    } else if (days[i].equals("6")) {
                        checkbox_6.setChecked(true);
                    } else if (days[i].equals("7")) {
                        checkbox_7.setChecked(true);
                    }
                }
            }
        }

        // Checking all-days clears every day box. Unchecking it leaves the day boxes as they are.
        checkbox_31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_31.isChecked()) {
                    checkbox_1.setChecked(false);
                    checkbox_2.setChecked(false);
                    checkbox_3.setChecked(false);
                    checkbox_4.setChecked(false);
                    checkbox_5.setChecked(false);
                    checkbox_6.setChecked(false);
                    checkbox_7.setChecked(false);
                }
            }
        });

        // Checking any single day clears all-days, and the same rule repeats for each day box
        // below.
        checkbox_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_1.isChecked()) {
                    checkbox_31.setChecked(false);
                }
            }
        });

        checkbox_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_2.isChecked()) {
                    checkbox_31.setChecked(false);
                }
            }
        });

        checkbox_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_3.isChecked()) {
                    checkbox_31.setChecked(false);
                }
            }
        });

        checkbox_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_4.isChecked()) {
                    checkbox_31.setChecked(false);
                }
            }
        });

        checkbox_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_5.isChecked()) {
                    checkbox_31.setChecked(false);
                }
            }
        });

        checkbox_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_6.isChecked()) {
                    checkbox_31.setChecked(false);
                }
            }
        });

        checkbox_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_7.isChecked()) {
                    checkbox_31.setChecked(false);
                }
            }
        });

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one box must be on. Day codes are appended as ",N" in Monday-to-Sunday
                // order and the leading comma is stripped, so Mon plus Wed gives cycles "1,3" and
                // label "매주 월,수". All-days, if checked, overrides this with "31", and its listener
                // has already cleared the day boxes.
                if (checkbox_31.isChecked() || checkbox_1.isChecked() || checkbox_2.isChecked() || checkbox_3.isChecked()
                        || checkbox_4.isChecked() || checkbox_5.isChecked() || checkbox_6.isChecked() || checkbox_7.isChecked()) {
                    cycles = "";
                    String s = "";
                    if (checkbox_1.isChecked()) {
                        cycles += ",1";
                        s += ",월";
                    }
                    if (checkbox_2.isChecked()) {
                        cycles += ",2";
                        s += ",화";
                    }
                    if (checkbox_3.isChecked()) {
                        cycles += ",3";
                        s += ",수";
                    }
                    if (checkbox_4.isChecked()) {
                        cycles += ",4";
                        s += ",목";
                    }
                    if (checkbox_5.isChecked()) {
                        cycles += ",5";
                        s += ",금";
                    }
                    if (checkbox_6.isChecked()) {
                        cycles += ",6";
                        s += ",토";
                    }
                    if (checkbox_7.isChecked()) {
                        cycles += ",7";
                        s += ",일";
                    }
                    if (!TextUtils.isEmpty(cycles)) {
                        cycles = cycles.substring(1);
                        s = "매주 " + s.substring(1);
                        text_view_cycles.setText(s);
                    }
                    if (checkbox_31.isChecked()) {
                        cycles = "31";
                        text_view_cycles.setText("매일 (월~일)");
                    }
                    // The popup closes only after a valid choice; otherwise the toast shows and it
                    // stays open.
                    pwCycle.dismiss();
                } else {
                    _constants.showToast(AutoProductActivity.this, "주기를 선택해주세요");
                }
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwCycle.dismiss();
            }
        });

    }

    /**
     * The dialog is created once, made non-cancelable so that Back cannot hide it mid-request, and
     * given a transparent window background.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden. Every network callback
     * calls this first, on success and on failure.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Dismisses the progress dialog and every popup before the activity goes away, so no popup
     * window stays attached to the destroyed activity.
     */
    @Override
    public void onDestroy() {
        dismissProgressDialog();

        pwSelected.dismiss();
        pwCategory.dismiss();
        pwCycle.dismiss();
        pwFos.dismiss();
        pwKeyword.dismiss();
        pwDateReg.dismiss();
        pwOther.dismiss();
        pwScOther.dismiss();
        pwScType.dismiss();
        pwTags.dismiss();
        pwTime.dismiss();
        pwSellerId.dismiss();
        pwTitle.dismiss();

        pwAlert.dismiss();
        super.onDestroy();
    }

    /**
     * Marks the view as loaded once the window first gains focus. A later loss of focus does not
     * reset the flag.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            isViewLoadFinish = true;
        }
    }


    /**
     * Builds the leave-confirmation popup used by the back button and the Back key.
     */
    void setPopupWindow_alert() {
        final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vAlert = inflater.inflate(R.layout.pop_alert, null);
        pwAlert = new PopupWindow(vAlert, WRAP_CONTENT, WRAP_CONTENT, true);
        pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert.setHeight(WRAP_CONTENT);
        pwAlert.setAnimationStyle(R.style.popWindowAnimation);
        pwAlert.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);
        pwAlert.setOnDismissListener(this);

        text_view_ok = (TextView) vAlert.findViewById(R.id.text_view_ok);
        TextView text_view_cancel = (TextView) vAlert.findViewById(R.id.text_view_cancel);
        text_view_msg = (TextView) vAlert.findViewById(R.id.text_view_msg);
        ImageButton image_button_close = (ImageButton) vAlert.findViewById(R.id.image_button_close);

        SpannableString cs2 = new SpannableString("정보입력을 취소하겠습니까?\n입력한 정보는 저장되지 않습니다");
        // Colors red the characters from index 6 up to, but not including, index 14.
        cs2.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 6, 14, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        text_view_msg.setText(cs2);

        text_view_msg.setText(cs2);
        text_view_cancel.setText("취소");

        // Confirm finishes the activity without saving, and nothing is sent to the server.
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoProductActivity.this.finish();
                pwAlert.dismiss();
            }
        });

        text_view_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAlert.dismiss();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAlert.dismiss();
            }
        });
    }


    /**
     * Title popup. INPUT_METHOD_NEEDED with ADJUST_RESIZE lets the keyboard open over the popup
     * and resize it so the edit box stays visible.
     */
    void setPopupWindow_title() {
        final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pop_auto_title, null);
        pwTitle = new PopupWindow(v, WRAP_CONTENT, WRAP_CONTENT, true);
        pwTitle.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwTitle.setHeight(WRAP_CONTENT);
        pwTitle.setAnimationStyle(R.style.popWindowAnimation);
        pwTitle.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pwTitle.setOutsideTouchable(true);
        pwTitle.setFocusable(true);
        pwTitle.setOnDismissListener(this);
        pwTitle.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pwTitle.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        TextView text_view_ok = (TextView) v.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = (ImageButton) v.findViewById(R.id.image_button_close);
        edit_text_title = (EditText) v.findViewById(R.id.edit_text_title);
        // When editing, the edit box starts with the loaded subject.
        if (autoBean != null) {
            edit_text_title.setText(subject);
        }

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty title is rejected with a toast and the popup stays open, with subject
                // keeping its old value.
                if (TextUtils.isEmpty(edit_text_title.getText().toString())) {
                    _constants.showToast(AutoProductActivity.this, "제목을 입력해주세요");
                } else {
                    subject = edit_text_title.getText().toString();
                    text_view_title.setText(subject);
                    pwTitle.dismiss();
                }
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwTitle.dismiss();
            }
        });

    }

    //region Declare

    //endregion

    //region Time
    // 시간대 팝업창
    void setPopupWindow_time() {
        // Builds the time popup: 24 radio buttons for hours 0 to 23, and 24 circle views that
        // getAutoTimeCheck colors later. The buttons are not in one group, so each click listener
        // unchecks the other 23 by hand.
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_auto_time, null);

        pwTime = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwTime.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwTime.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 asks PopupWindow for its default animation rather than the popWindowAnimation style
        // the other popups use.
        pwTime.setAnimationStyle(-1);
        pwTime.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwTime.setOutsideTouchable(true);
        pwTime.setFocusable(true);
        pwTime.setOnDismissListener(AutoProductActivity.this);

        // Assigns the circle fields. getAutoTimeCheck's response colors them, so this must run
        // before that response arrives.
        circle_text_view_0 = (CircleTextView) view.findViewById(R.id.circle_text_view_0);
        circle_text_view_1 = (CircleTextView) view.findViewById(R.id.circle_text_view_1);
        circle_text_view_2 = (CircleTextView) view.findViewById(R.id.circle_text_view_2);
        circle_text_view_3 = (CircleTextView) view.findViewById(R.id.circle_text_view_3);
        circle_text_view_4 = (CircleTextView) view.findViewById(R.id.circle_text_view_4);
        circle_text_view_5 = (CircleTextView) view.findViewById(R.id.circle_text_view_5);
        circle_text_view_6 = (CircleTextView) view.findViewById(R.id.circle_text_view_6);
        circle_text_view_7 = (CircleTextView) view.findViewById(R.id.circle_text_view_7);
        circle_text_view_8 = (CircleTextView) view.findViewById(R.id.circle_text_view_8);
        circle_text_view_9 = (CircleTextView) view.findViewById(R.id.circle_text_view_9);
        circle_text_view_10 = (CircleTextView) view.findViewById(R.id.circle_text_view_10);
        circle_text_view_11 = (CircleTextView) view.findViewById(R.id.circle_text_view_11);
        circle_text_view_12 = (CircleTextView) view.findViewById(R.id.circle_text_view_12);
        circle_text_view_13 = (CircleTextView) view.findViewById(R.id.circle_text_view_13);
        circle_text_view_14 = (CircleTextView) view.findViewById(R.id.circle_text_view_14);
        circle_text_view_15 = (CircleTextView) view.findViewById(R.id.circle_text_view_15);
        circle_text_view_16 = (CircleTextView) view.findViewById(R.id.circle_text_view_16);
        circle_text_view_17 = (CircleTextView) view.findViewById(R.id.circle_text_view_17);
        circle_text_view_18 = (CircleTextView) view.findViewById(R.id.circle_text_view_18);
        circle_text_view_19 = (CircleTextView) view.findViewById(R.id.circle_text_view_19);
        circle_text_view_20 = (CircleTextView) view.findViewById(R.id.circle_text_view_20);
        circle_text_view_21 = (CircleTextView) view.findViewById(R.id.circle_text_view_21);
        circle_text_view_22 = (CircleTextView) view.findViewById(R.id.circle_text_view_22);
        circle_text_view_23 = (CircleTextView) view.findViewById(R.id.circle_text_view_23);
        TextView textViewOk = (TextView) view.findViewById(R.id.text_view_ok);
        TextView textViewTitle = (TextView) view.findViewById(R.id.text_view_title);
        ImageButton imageButtonClose = (ImageButton) view.findViewById(R.id.image_button_close);
        //region radio button
        RadioButton rb_0 = (RadioButton) view.findViewById(R.id.rb_0);
        RadioButton rb_1 = (RadioButton) view.findViewById(R.id.rb_1);
        RadioButton rb_2 = (RadioButton) view.findViewById(R.id.rb_2);
        RadioButton rb_3 = (RadioButton) view.findViewById(R.id.rb_3);
        RadioButton rb_4 = (RadioButton) view.findViewById(R.id.rb_4);
        RadioButton rb_5 = (RadioButton) view.findViewById(R.id.rb_5);
        RadioButton rb_6 = (RadioButton) view.findViewById(R.id.rb_6);
        RadioButton rb_7 = (RadioButton) view.findViewById(R.id.rb_7);
        RadioButton rb_8 = (RadioButton) view.findViewById(R.id.rb_8);
        RadioButton rb_9 = (RadioButton) view.findViewById(R.id.rb_9);
        RadioButton rb_10 = (RadioButton) view.findViewById(R.id.rb_10);
        RadioButton rb_11 = (RadioButton) view.findViewById(R.id.rb_11);
        RadioButton rb_12 = (RadioButton) view.findViewById(R.id.rb_12);
        RadioButton rb_13 = (RadioButton) view.findViewById(R.id.rb_13);
        RadioButton rb_14 = (RadioButton) view.findViewById(R.id.rb_14);
        RadioButton rb_15 = (RadioButton) view.findViewById(R.id.rb_15);
        RadioButton rb_16 = (RadioButton) view.findViewById(R.id.rb_16);
        RadioButton rb_17 = (RadioButton) view.findViewById(R.id.rb_17);
        RadioButton rb_18 = (RadioButton) view.findViewById(R.id.rb_18);
        RadioButton rb_19 = (RadioButton) view.findViewById(R.id.rb_19);
        RadioButton rb_20 = (RadioButton) view.findViewById(R.id.rb_20);
        RadioButton rb_21 = (RadioButton) view.findViewById(R.id.rb_21);
        RadioButton rb_22 = (RadioButton) view.findViewById(R.id.rb_22);
        RadioButton rb_23 = (RadioButton) view.findViewById(R.id.rb_23);
        //endregion

        // Pre-select the previously chosen hour
        if (autoBean != null) {
            // Only the exact strings "0" to "23" match. "vip30" or a padded "07" selects nothing,
            // and OK then requires a manual pick.
            if (times.equals("0")) {
                rb_0.setChecked(true);
            } else if (times.equals("1")) {
                rb_1.setChecked(true);
            } else if (times.equals("2")) {
                rb_2.setChecked(true);
            } else if (times.equals("3")) {
                rb_3.setChecked(true);
            } else if (times.equals("4")) {
                rb_4.setChecked(true);
            } else if (times.equals("5")) {
                rb_5.setChecked(true);
            } else if (times.equals("6")) {
                rb_6.setChecked(true);
            } else if (times.equals("7")) {
                rb_7.setChecked(true);
            } else if (times.equals("8")) {
                rb_8.setChecked(true);
            } else if (times.equals("9")) {
                rb_9.setChecked(true);
            } else if (times.equals("10")) {
                rb_10.setChecked(true);
            } else if (times.equals("11")) {
                rb_11.setChecked(true);
            } else if (times.equals("12")) {
                rb_12.setChecked(true);
            } else if (times.equals("13")) {
                rb_13.setChecked(true);
            } else if (times.equals("14")) {
                rb_14.setChecked(true);
            } else if (times.equals("15")) {
                rb_15.setChecked(true);
            } else if (times.equals("16")) {
                rb_16.setChecked(true);
            } else if (times.equals("17")) {
                rb_17.setChecked(true);
            } else if (times.equals("18")) {
                rb_18.setChecked(true);
            } else if (times.equals("19")) {
                rb_19.setChecked(true);
            } else if (times.equals("20")) {
                rb_20.setChecked(true);
            } else if (times.equals("21")) {
                rb_21.setChecked(true);
            } else if (times.equals("22")) {
                rb_22.setChecked(true);
            } else if (times.equals("23")) {
                rb_23.setChecked(true);
            }

        }

        //region radio button onclick event
        // Each button unchecks all others so only one hour stays selected
        View.OnClickListener listener_0 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        };
        // A RadioButton is not unchecked by clicking it again, so once any hour is picked exactly
        // one stays checked.
        rb_0.setOnClickListener(listener_0);
        View.OnClickListener listener_1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        };
        rb_1.setOnClickListener(listener_1);
        View.OnClickListener listener_2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        };
        rb_2.setOnClickListener(listener_2);
        View.OnClickListener listener_3 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        };
        rb_3.setOnClickListener(listener_3);
        View.OnClickListener listener_4 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        };
        rb_4.setOnClickListener(listener_4);
        View.OnClickListener listener_5 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        };
        rb_5.setOnClickListener(listener_5);
        View.OnClickListener listener_6 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        };
        rb_6.setOnClickListener(listener_6);
        View.OnClickListener listener_7 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        };
        rb_7.setOnClickListener(listener_7);
        View.OnClickListener listener_8 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        };
        rb_8.setOnClickListener(listener_8);
        View.OnClickListener listener_9 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        };
        rb_9.setOnClickListener(listener_9);
        View.OnClickListener listener_10 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        };
        rb_10.setOnClickListener(listener_10);
        View.OnClickListener listener_11 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        };
        rb_11.setOnClickListener(listener_11);
        View.OnClickListener listener_12 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        };
        rb_12.setOnClickListener(listener_12);
        View.OnClickListener listener_13 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        };
        rb_13.setOnClickListener(listener_13);
        View.OnClickListener listener_14 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        };
        rb_14.setOnClickListener(listener_14);
        View.OnClickListener listener_15 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        };
        rb_15.setOnClickListener(listener_15);
        View.OnClickListener listener_16 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        };
        rb_16.setOnClickListener(listener_16);
        View.OnClickListener listener_17 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        };
        rb_17.setOnClickListener(listener_17);
        View.OnClickListener listener_18 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        };
        rb_18.setOnClickListener(listener_18);
        View.OnClickListener listener_19 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        };
        rb_19.setOnClickListener(listener_19);
        View.OnClickListener listener_20 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        };
        rb_20.setOnClickListener(listener_20);
        View.OnClickListener listener_21 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_22.setChecked(false);
                rb_23.setChecked(false);
            }
        };
        rb_21.setOnClickListener(listener_21);
        View.OnClickListener listener_22 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_23.setChecked(false);
            }
        };
        rb_22.setOnClickListener(listener_22);
        View.OnClickListener listener_23 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_0.setChecked(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
                rb_6.setChecked(false);
                rb_7.setChecked(false);
                rb_8.setChecked(false);
                rb_9.setChecked(false);
                rb_10.setChecked(false);
                rb_11.setChecked(false);
                rb_12.setChecked(false);
                rb_13.setChecked(false);
                rb_14.setChecked(false);
                rb_15.setChecked(false);
                rb_16.setChecked(false);
                rb_17.setChecked(false);
                rb_18.setChecked(false);
                rb_19.setChecked(false);
                rb_20.setChecked(false);
                rb_21.setChecked(false);
                rb_22.setChecked(false);
            }
        };
        rb_23.setOnClickListener(listener_23);
        //endregion

        View.OnClickListener listener_ok = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no hour checked, a toast shows and the popup stays open. Otherwise the
                // first checked button in hour order sets times and a zero-padded label, so rb_7
                // gives times "7" and label "07시~".
                if (!rb_0.isChecked() && !rb_1.isChecked() && !rb_2.isChecked() && !rb_3.isChecked() && !rb_4.isChecked() && !rb_5.isChecked()
                        && !rb_6.isChecked() && !rb_7.isChecked() && !rb_8.isChecked() && !rb_9.isChecked() && !rb_10.isChecked() && !rb_11.isChecked()
                        && !rb_12.isChecked() && !rb_13.isChecked() && !rb_14.isChecked() && !rb_15.isChecked() && !rb_16.isChecked() && !rb_17.isChecked()
                        && !rb_18.isChecked() && !rb_19.isChecked() && !rb_20.isChecked() && !rb_21.isChecked() && !rb_22.isChecked() && !rb_23.isChecked()
                ) {
                    _constants.showToast(AutoProductActivity.this, "시간대를 선택해주세요");
                } else {
                    if (rb_0.isChecked()) {
                        times = "0";
                        text_view_times.setText("00시~");
                    } else if (rb_1.isChecked()) {
                        times = "1";
                        text_view_times.setText("01시~");
                    } else if (rb_2.isChecked()) {
                        times = "2";
                        text_view_times.setText("02시~");
                    } else if (rb_3.isChecked()) {
                        times = "3";
                        text_view_times.setText("03시~");
                    } else if (rb_4.isChecked()) {
                        times = "4";
                        text_view_times.setText("04시~");
                    } else if (rb_5.isChecked()) {
                        times = "5";
                        text_view_times.setText("05시~");
                    } else if (rb_6.isChecked()) {
                        times = "6";
                        text_view_times.setText("06시~");
                    } else if (rb_7.isChecked()) {
                        times = "7";
                        text_view_times.setText("07시~");
                    } else if (rb_8.isChecked()) {
                        times = "8";
                        text_view_times.setText("08시~");
                    } else if (rb_9.isChecked()) {
                        times = "9";
                        text_view_times.setText("09시~");
                    } else if (rb_10.isChecked()) {
                        times = "10";
                        text_view_times.setText("10시~");
                    } else if (rb_11.isChecked()) {
                        times = "11";
                        text_view_times.setText("11시~");
                    } else if (rb_12.isChecked()) {
                        times = "12";
                        text_view_times.setText("12시~");
                    } else if (rb_13.isChecked()) {
                        times = "13";
                        text_view_times.setText("13시~");
                    } else if (rb_14.isChecked()) {
                        times = "14";
                        text_view_times.setText("14시~");
                    } else if (rb_15.isChecked()) {
                        times = "15";
                        text_view_times.setText("15시~");
                    } else if (rb_16.isChecked()) {
                        times = "16";
                        text_view_times.setText("16시~");
                    } else if (rb_17.isChecked()) {
                        times = "17";
                        text_view_times.setText("17시~");
                    } else if (rb_18.isChecked()) {
                        times = "18";
                        text_view_times.setText("18시~");
                    } else if (rb_19.isChecked()) {
                        times = "19";
                        text_view_times.setText("19시~");
                    } else if (rb_20.isChecked()) {
                        times = "20";
                        text_view_times.setText("20시~");
                    } else if (rb_21.isChecked()) {
                        times = "21";
                        text_view_times.setText("21시~");
                    } else if (rb_22.isChecked()) {
                        times = "22";
                        text_view_times.setText("22시~");
                    } else if (rb_23.isChecked()) {
                        times = "23";
                        text_view_times.setText("23시~");
                    }

                    // The popup closes only once an hour has been chosen.
                    pwTime.dismiss();
                }

            }
        };
        textViewOk.setOnClickListener(listener_ok);

        // Close discards the radio choice. times and the label keep their earlier values, but the
        // buttons stay as the user left them for the next opening.
        imageButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwTime.dismiss();
            }
        });
    }
    //endregion

    void setPopupWindow_fos() {
        // Collection-type popup with two radio buttons for fos "1" and "2". A new entry preselects
        // rb_1, which matches fos's default.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_auto_fos, null);
        pwFos = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        pwFos.setWidth((getResources().getDisplayMetrics().widthPixels));
        pwFos.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pwFos.setAnimationStyle(R.style.popWindowAnimation);
        pwFos.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwFos.setOutsideTouchable(true);
        pwFos.setFocusable(true);
        pwFos.setOnDismissListener(this);

        TextView text_view_ok = (TextView) layout.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = (ImageButton) layout.findViewById(R.id.image_button_close);
        RadioButton rb_1 = (RadioButton) layout.findViewById(R.id.rb_1);
        RadioButton rb_2 = (RadioButton) layout.findViewById(R.id.rb_2);

        // Editing with a fos other than "1" or "2" leaves both buttons unchecked. OK then keeps
        // fos unchanged but still closes the popup.
        if (autoBean != null) {
            if (fos.equals("1")) rb_1.setChecked(true);
            else if (fos.equals("2")) rb_2.setChecked(true);
        } else rb_1.setChecked(true);

        // The two buttons exclude each other by hand: each click unchecks the other.
        rb_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_2.setChecked(false);
            }
        });
        rb_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_1.setChecked(false);
            }
        });
        // Writes fos and its label from whichever button is checked, then closes the popup.
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rb_1.isChecked()) {
                    fos = "1";
                    text_view_fos.setText("일반상품(국내배송)");
                } else if (rb_2.isChecked()) {
                    fos = "2";
                    text_view_fos.setText("해외직배송상품");
                }
                pwFos.dismiss();
            }
        });
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwFos.dismiss();
            }
        });
    }

    /**
     * Category popup. A spinner chooses the top-level group, which loads its children into a
     * two-column grid, and OK takes the first selected grid entry as category.
     */
    void setPopupWindow_category() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_auto_category, null);
        pwCategory = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        pwCategory.setWidth((getResources().getDisplayMetrics().widthPixels));
        pwCategory.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pwCategory.setAnimationStyle(R.style.popWindowAnimation);
        pwCategory.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwCategory.setOutsideTouchable(true);
        pwCategory.setFocusable(true);
        pwCategory.setOnDismissListener(this);

        TextView text_view_ok = (TextView) layout.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = (ImageButton) layout.findViewById(R.id.image_button_close);
        AppCompatSpinner spinner_category = (AppCompatSpinner) layout.findViewById(R.id.spinner_category);

        RecyclerView recycler_view = (RecyclerView) layout.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(this, 2));
        recycler_view.setHasFixedSize(true);
        recycler_view.setNestedScrollingEnabled(false);
        // Created before the edit branch below calls getCategory, whose response refreshes this
        // adapter.
        autoCategoryAdapter = new AutoCategoryAdapter(categorys, this);
        recycler_view.setAdapter(autoCategoryAdapter);

        // Position 0 is a prompt entry. Positions 1 to 9 map to the top-level ids "01" to "09" in
        // the listener below.
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, R.layout.spinner_item, new String[]{"1차카테고리선택", "패션잡화", "의류/언더웨어", "출산/유아동/문구", "가구/생활/취미", "스포츠/건강/식품", "가전/휴대폰/산업", "화장품", "출산", "유아동"});
        spinner_category.setAdapter(spinnerArrayAdapter);

        spinner_category.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.getItemAtPosition(position).toString();
                // Every callback is counted, including one caused by the setSelection call below.
                spinner_selected_count++;

                // When editing a saved entry, the first callback comes from restoring the selection
                if (autoBean != null) {
                    // The edit branch below already calls getCategory with the saved id so that
                    // the matching entry comes back selected. Letting this first callback through
                    // would clear categorys and request the list again without that id.
                    if (spinner_selected_count == 1) return;
                }

                // Position 0 empties the grid. Positions 1 to 9 clear it and load the children of
                // "0N_00_00_00_00", and the grid is refreshed when getCategory's response arrives.
                if (position == 0) {
                    categorys.clear();
                    autoCategoryAdapter.notifyDataSetChanged();

                } else if (position == 1) {
                    categorys.clear();
                    getCategory("01_00_00_00_00", "2", "");

                } else if (position == 2) {
                    categorys.clear();
                    getCategory("02_00_00_00_00", "2", "");

                } else if (position == 3) {
                    categorys.clear();
                    getCategory("03_00_00_00_00", "2", "");

                } else if (position == 4) {
                    categorys.clear();
                    getCategory("04_00_00_00_00", "2", "");

                } else if (position == 5) {
                    categorys.clear();
                    getCategory("05_00_00_00_00", "2", "");

                } else if (position == 6) {
                    categorys.clear();
                    getCategory("06_00_00_00_00", "2", "");

                } else if (position == 7) {
                    categorys.clear();
                    getCategory("07_00_00_00_00", "2", "");

                } else if (position == 8) {
                    categorys.clear();
                    getCategory("08_00_00_00_00", "2", "");

                } else if (position == 9) {
                    categorys.clear();
                    getCategory("09_00_00_00_00", "2", "");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        }));

        // Edit mode points the spinner at the saved top-level group and loads its children with
        // the saved id marked. Only codes 01 to 06 move the spinner, but the load runs for any
        // non-empty category.
        if (autoBean != null) {
            if (!TextUtils.isEmpty(category)) {
                String ca_box = category.substring(0, 2);
                if (ca_box.equals("01")) {
                    spinner_category.setSelection(1);

                } else if (ca_box.equals("02")) {
                    spinner_category.setSelection(2);

                } else if (ca_box.equals("03")) {
                    spinner_category.setSelection(3);

                } else if (ca_box.equals("04")) {
                    spinner_category.setSelection(4);

                } else if (ca_box.equals("05")) {
                    spinner_category.setSelection(5);

                } else if (ca_box.equals("06")) {
                    spinner_category.setSelection(6);
                }
                categorys.clear();
                getCategory(ca_box + "_00_00_00_00", "2", category);
            }
        }

        // caName starts with a group name for spinner positions 1 to 6 and then gets ",<child
        // name>" from the first selected grid entry, so position 2 with child "X" gives
        // "의류/언더웨어,X". With nothing selected, a toast asks for a second-level pick and the popup
        // stays open.
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelected = false;
                String caName = "";

                if (spinner_category.getSelectedItemPosition() == 1) {
                    caName = "패션/소품액세서리";

                } else if (spinner_category.getSelectedItemPosition() == 2) {
                    caName = "의류/언더웨어";

                } else if (spinner_category.getSelectedItemPosition() == 3) {
                    caName = "출산/유아동/문구";

                } else if (spinner_category.getSelectedItemPosition() == 4) {
                    caName = "가구/생활/취미";

                } else if (spinner_category.getSelectedItemPosition() == 5) {
                    caName = "스포츠/건강/식품";

                } else if (spinner_category.getSelectedItemPosition() == 6) {
                    caName = "가전/휴대폰/산업";
                }

                for (int index = 0; index < categorys.size(); index++) {
                    if (categorys.get(index).isSelected) {
                        isSelected = true;
                        category = categorys.get(index).getId();
                        caName += "," + categorys.get(index).getCa_name();
                        break;
                    }
                }
                text_view_category.setText(caName);

                if (isSelected == false) {
                    _constants.showToast(AutoProductActivity.this, "2차카테고리를 선택해주세요");
                    return;
                }

                // Replaces the text of the existing "category" row or adds one, so this popup
                // never makes a second row of this type.
                boolean isExist = false;
                for (int index = 0; index < autoJsons.size(); index++) {
                    String type = autoJsons.get(index).getType();
                    if (type.equals("category")) {
                        autoJsons.get(index).setContent(text_view_category.getText().toString());
                        isExist = true;
                        break;
                    }
                }
                if (isExist == false) {
                    AutoJsonBean autoJsonBean = new AutoJsonBean();
                    autoJsonBean.setContent(text_view_category.getText().toString());
                    autoJsonBean.setType("category");
                    autoJsons.add(autoJsonBean);
                }
                if (autoJsons.size() > 0) card_view_data.setVisibility(View.VISIBLE);
                autoDragAdapter.notifyDataSetChanged();
                pwCategory.dismiss();
            }
        });
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwCategory.dismiss();
            }
        });
    }

    /**
     * Keyword popup with one edit box. It uses the same resize mode as the title popup, which
     * keeps the box above the keyboard.
     */
    void setPopupWindow_keyword() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_auto_keyword, null);
        pwKeyword = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        pwKeyword.setWidth((getResources().getDisplayMetrics().widthPixels));
        pwKeyword.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pwKeyword.setAnimationStyle(R.style.popWindowAnimation);
        pwKeyword.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwKeyword.setOutsideTouchable(true);
        pwKeyword.setFocusable(true);
        pwKeyword.setOnDismissListener(this);
        pwKeyword.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pwKeyword.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView text_view_ok = (TextView) layout.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = (ImageButton) layout.findViewById(R.id.image_button_close);
        // The keyword, seller ID and hashtag layouts reuse the id edit_text_content, but each
        // popup inflates its own layout, so these are separate views.
        edit_text_keyword = (EditText) layout.findViewById(R.id.edit_text_content);

        // Edit mode prefills the box and the summary label from keywd.
        if (autoBean != null) {
            edit_text_keyword.setText(keywd);
            if (!TextUtils.isEmpty(keywd)) text_view_keyword.setText(keywd);
        }
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is rejected and nothing changes. Otherwise keywd, its label and the
                // "keywd" row are all updated.
                if (TextUtils.isEmpty(edit_text_keyword.getText().toString())) {
                    _constants.showToast(AutoProductActivity.this, "키워드를 입력해주세요");
                    return;
                }
                keywd = edit_text_keyword.getText().toString();
                text_view_keyword.setText(keywd);

                boolean isExist = false;
                for (int index = 0; index < autoJsons.size(); index++) {
                    String type = autoJsons.get(index).getType();
                    if (type.equals("keywd")) {
                        autoJsons.get(index).setContent(text_view_keyword.getText().toString());
                        isExist = true;
                        break;
                    }
                }
                if (isExist == false) {
                    AutoJsonBean autoJsonBean = new AutoJsonBean();
                    autoJsonBean.setContent(text_view_keyword.getText().toString());
                    autoJsonBean.setType("keywd");
                    autoJsons.add(autoJsonBean);
                }
                if (autoJsons.size() > 0) card_view_data.setVisibility(View.VISIBLE);
                autoDragAdapter.notifyDataSetChanged();
                pwKeyword.dismiss();
            }
        });
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwKeyword.dismiss();
            }
        });
    }

    /**
     * Seller ID popup: typed IDs plus a folder chooser that merges every seller of a folder into
     * the edit box through getSellerList.
     */
    void setPopupWindow_sellerId() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_auto_sellerid, null);
        pwSellerId = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        pwSellerId.setWidth((getResources().getDisplayMetrics().widthPixels));
        pwSellerId.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pwSellerId.setAnimationStyle(R.style.popWindowAnimation);
        pwSellerId.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwSellerId.setOutsideTouchable(true);
        pwSellerId.setFocusable(true);
        pwSellerId.setOnDismissListener(this);
        pwSellerId.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pwSellerId.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView text_view_ok = (TextView) layout.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = (ImageButton) layout.findViewById(R.id.image_button_close);
        edit_text_sellerId = (EditText) layout.findViewById(R.id.edit_text_content);
        TextView text_view_partner = (TextView) layout.findViewById(R.id.text_view_partner);

        if (autoBean != null) {
            edit_text_sellerId.setText(sellerId);
            if (!TextUtils.isEmpty(sellerId)) text_view_sellerId.setText(sellerId);
        }
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edit_text_sellerId.getText().toString())) {
                    _constants.showToast(AutoProductActivity.this, "공급사ID를 입력해주세요");
                    return;
                }
                // Only OK commits the edit box into sellerId and the "sellerId" row. IDs merged in
                // from a folder stay in the box until then.
                sellerId = edit_text_sellerId.getText().toString();
                text_view_sellerId.setText(sellerId);

                boolean isExist = false;
                for (int index = 0; index < autoJsons.size(); index++) {
                    String type = autoJsons.get(index).getType();
                    if (type.equals("sellerId")) {
                        autoJsons.get(index).setContent(text_view_sellerId.getText().toString());
                        isExist = true;
                        break;
                    }
                }
                if (isExist == false) {
                    AutoJsonBean autoJsonBean = new AutoJsonBean();
                    autoJsonBean.setContent(text_view_sellerId.getText().toString());
                    autoJsonBean.setType("sellerId");
                    autoJsons.add(autoJsonBean);
                }
                if (autoJsons.size() > 0) card_view_data.setVisibility(View.VISIBLE);
                autoDragAdapter.notifyDataSetChanged();
                pwSellerId.dismiss();
            }
        });
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwSellerId.dismiss();
            }
        });

        // Folder chooser. Position 0 is the header entry built by getSellerFolder, which has no
        // folder, so it requests folder "0". Other positions use the folder of the sellerCategorys
        // entry at the same index.
        listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAnchorView(text_view_partner);
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            if (position > 0) getSellerList(sellerCategorys.get(position).getFolder());
            else getSellerList("0");

            listPopupWindow.dismiss();
        });
        text_view_partner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown as modal, so it takes input focus while it is open.
                listPopupWindow.setModal(true);
                listPopupWindow.show();
            }
        });
    }

    /*팝업윈도우_핵심키워드 세팅*/
    void setPopupWindow_tags() {
        // Hashtag popup. The result is kept only in tags and its label, with no row in autoJsons.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_auto_hashtag, null);
        pwTags = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwTags.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwTags.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwTags.setAnimationStyle(R.style.popWindowAnimation);
        pwTags.setBackgroundDrawable(new ColorDrawable(0)); //ColorDrawable(0)은 투명 배경
        pwTags.setOutsideTouchable(true); //창밖터치시 닫히게
        pwTags.setFocusable(true);
        pwTags.setOnDismissListener(this);

        pwTags.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pwTags.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        TextView text_view_ok = view.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = view.findViewById(R.id.image_button_close);

        EditText edit_text_content = view.findViewById(R.id.edit_text_content);



        // Edit mode prefills the box and, when tags is set, the summary label.
        if (autoBean != null) {
            edit_text_content.setText(tags);
            if (!TextUtils.isEmpty(tags))
                text_view_hashtag.setText(tags);
        }

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edit_text_content.getText().toString()))
                    _constants.showToast(AutoProductActivity.this, "해시태그를 입력해주세요");
                else {
                    // Splitting on "#", rejoining with "#" and then dropping the first character
                    // returns the input without its trailing "#" marks, because split drops
                    // trailing empty parts. For example, "#a#b#" splits to ["", "a", "b"], rejoins
                    // as "##a#b" and ends as "#a#b". Input made only of "#" yields no parts, and
                    // substring(1) on the empty tags then throws.
                    String[] itemT = edit_text_content.getText().toString().split("#");
                    tags = "";
                    for (int i = 0; i < itemT.length; i++) {
                        tags += "#" + itemT[i];
                    }
                    tags = tags.substring(1);
                    text_view_hashtag.setText(tags);
                    pwTags.dismiss();
                }
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwTags.dismiss();
            }
        });
    }

    /*팝업윈도우_날자세팅*/
    void setPopupWindow_dateReg() {
        // Registration-date popup with five radio buttons for the codes 1day to 6month.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_auto_date_reg, null);
        pwDateReg = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwDateReg.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwDateReg.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwDateReg.setAnimationStyle(R.style.popWindowAnimation);
        pwDateReg.setBackgroundDrawable(new ColorDrawable(0)); //ColorDrawable(0)은 투명 배경
        pwDateReg.setOutsideTouchable(true); //창밖터치시 닫히게
        pwDateReg.setFocusable(true);
        pwDateReg.setOnDismissListener(this);


        TextView text_view_ok = view.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = view.findViewById(R.id.image_button_close);

        RadioButton rb_1 = view.findViewById(R.id.rb_1);
        RadioButton rb_2 = view.findViewById(R.id.rb_2);
        RadioButton rb_3 = view.findViewById(R.id.rb_3);
        RadioButton rb_4 = view.findViewById(R.id.rb_4);
        RadioButton rb_5 = view.findViewById(R.id.rb_5);


        // Controls are preselected only in edit mode with a stored code; the summary label is set
        // here as well.
        if (autoBean != null && !TextUtils.isEmpty(dateReg)) {
            if (dateReg.equals("1day")) {
                rb_1.setChecked(true);
                text_view_dateReg.setText("24시간이내 따뜻한 신상품");
            } else if (dateReg.equals("1week")) {
                rb_2.setChecked(true);
                text_view_dateReg.setText("1주일이내 등록상품만");
            } else if (dateReg.equals("1month")) {
                rb_3.setChecked(true);
                text_view_dateReg.setText("1개월이내 등록상품만");
            } else if (dateReg.equals("3month")) {
                rb_4.setChecked(true);
                text_view_dateReg.setText("3개월이내 등록상품만 ");
            } else if (dateReg.equals("6month")) {
                rb_5.setChecked(true);
                text_view_dateReg.setText("6개월이내 등록상품만 ");
            }
        }


        // The buttons exclude each other by hand, as in the other popups.
        rb_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
            }
        });
        rb_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_1.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
            }
        });
        rb_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_4.setChecked(false);
                rb_5.setChecked(false);
            }
        });
        rb_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_5.setChecked(false);
            }
        });
        rb_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
                rb_4.setChecked(false);
            }
        });


        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no button checked, dateReg stays as it was and the row takes the label's
                // current text.
                if (rb_1.isChecked()) {
                    dateReg = "1day";
                    text_view_dateReg.setText("24시간이내 따뜻한 신상품");
                } else if (rb_2.isChecked()) {
                    dateReg = "1week";
                    text_view_dateReg.setText("1주일이내 등록상품만");
                } else if (rb_3.isChecked()) {
                    dateReg = "1month";
                    text_view_dateReg.setText("1개월이내 등록상품만");
                } else if (rb_4.isChecked()) {
                    dateReg = "3month";
                    text_view_dateReg.setText("3개월이내 등록상품만 ");
                } else if (rb_5.isChecked()) {
                    dateReg = "6month";
                    text_view_dateReg.setText("6개월이내 등록상품만");
                }

                // There is at most one "dateReg" row: update it or append a new one.
                boolean isRegistered = false;
                for (int i = 0; i < autoJsons.size(); i++) {
                    if (autoJsons.get(i).getType().equals("dateReg")) {
                        autoJsons.get(i).setContent(text_view_dateReg.getText().toString());
                        isRegistered = true;
                        break;
                    }
                }
                if (!isRegistered) {
                    AutoJsonBean autoJsonBean = new AutoJsonBean();
                    autoJsonBean.setContent(text_view_dateReg.getText().toString());
                    autoJsonBean.setType("dateReg");
                    autoJsons.add(autoJsonBean);
                }
                if (autoJsons.size() > 0)
                    card_view_data.setVisibility(View.VISIBLE);
                autoDragAdapter.notifyDataSetChanged();
                pwDateReg.dismiss();
            }
        });
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwDateReg.dismiss();
            }
        });
    }

    /*팝업윈도우_배송비설정*/
    void setPopupWindow_scType() {
        // Shipping popup: type radios, a no-cap or cap choice with an amount box, and three
        // exclusion switches. Its OK writes scType, scCost, all three scOther flags and the
        // "scOther" row.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_auto_sc_type, null);
        pwScType = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwScType.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwScType.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwScType.setAnimationStyle(R.style.popWindowAnimation);
        pwScType.setBackgroundDrawable(new ColorDrawable(0)); //ColorDrawable(0)은 투명 배경
        pwScType.setOutsideTouchable(true); //창밖터치시 닫히게
        pwScType.setFocusable(true);
        pwScType.setOnDismissListener(this);

        pwScType.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pwScType.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView text_view_ok = view.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = view.findViewById(R.id.image_button_close);
        RadioButton rb_1 = view.findViewById(R.id.rb_1);
        RadioButton rb_2 = view.findViewById(R.id.rb_2);

        EditText edit_text_amount = view.findViewById(R.id.edit_text_amount);
        LinearLayout ll_amount = view.findViewById(R.id.ll_amount);

        RadioButton rb_scType = view.findViewById(R.id.rb_scType);
        RadioButton rb_scType1 = view.findViewById(R.id.rb_scType1);
        RadioButton rb_scType2 = view.findViewById(R.id.rb_scType2);


        SwitchCompat switch_scOther1 = view.findViewById(R.id.switch_scOther1);
        SwitchCompat switch_scOther2 = view.findViewById(R.id.switch_scOther2);
        SwitchCompat switch_scOther3 = view.findViewById(R.id.switch_scOther3);


        // Edit mode with a stored type rebuilds both the controls and the summary label. Otherwise
        // the type defaults to all and the cap to none.
        if (autoBean != null && !TextUtils.isEmpty(scType)) {
            String stO = "";
            if (scType.equals("0")) {
                rb_scType.setChecked(true);
                stO += ",배송비전체";
            } else if (scType.equals("1")) {
                rb_scType1.setChecked(true);
                stO += ",무료배송";
            } else if (scType.equals("2")) {
                rb_scType2.setChecked(true);
                stO += ",유료배송";
            }
            // A cap other than "0" checks the cap option, shows the amount box and prefills it.
            if (!TextUtils.isEmpty(scCost) && !scCost.equals("0")) {
                rb_2.setChecked(true);
                edit_text_amount.setText(scCost);
                ll_amount.setVisibility(View.VISIBLE);
                stO += ",상한 " + scCost + "원";
            } else {
                rb_1.setChecked(true);
                stO += ",상한조건없음";
            }

            if (scOther1.equals("1")) {
                switch_scOther1.setChecked(true);
                stO += ",수량별비례상품제외";
            } else {
                switch_scOther1.setChecked(false);
            }

            if (scOther2.equals("1")) {
                switch_scOther2.setChecked(true);
                stO += ",구간별배송료추가상품제외";
            } else {
                switch_scOther2.setChecked(false);
            }

            if (scOther3.equals("1")) {
                switch_scOther3.setChecked(true);
                stO += ",착불상품제외";
            } else {
                switch_scOther3.setChecked(false);
            }

            // The cap choice always adds one part above, so there is a leading comma to strip.
            stO = stO.substring(1);
            text_view_scType.setText(stO);
        } else {
            rb_1.setChecked(true);
            rb_scType.setChecked(true);
        }

        // The all-types button only makes the cap option visible again; the paid button below does
        // the same.
        rb_scType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_2.setVisibility(View.VISIBLE);
            }
        });
        // Free shipping forces no cap at once, without waiting for OK: rb_2 is unchecked and
        // hidden, the amount box is hidden and scCost is set to "0".
        rb_scType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_1.setChecked(true);
                rb_2.setChecked(false);
                rb_2.setVisibility(View.INVISIBLE);
                scCost = "0";
                ll_amount.setVisibility(View.GONE);
            }
        });
        rb_scType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_2.setVisibility(View.VISIBLE);
            }
        });
        // rb_1 and rb_2 exclude each other and toggle the amount box. One of them is always
        // checked, because no listener unchecks both.
        rb_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_2.setChecked(false);
                ll_amount.setVisibility(View.GONE);
            }
        });
        rb_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_1.setChecked(false);
                ll_amount.setVisibility(View.VISIBLE);
            }
        });


        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap option needs an amount. Without one, the box gets focus and nothing is
                // written.
                if (rb_2.isChecked() && TextUtils.isEmpty(edit_text_amount.getText().toString())) {
                    _constants.showToast(AutoProductActivity.this, "배송비상한금액을 입력해주세요");
                    edit_text_amount.requestFocus();
                    return;
                }

                // Paid shipping with cap 3000 and only the first switch on gives scType "2",
                // scCost "3000", scOther1 "1" and scOther2 and scOther3 "0". The label reads
                // "유료배송,상한 3000원,수량별비례상품제외".
                String st = "";
                if (rb_scType.isChecked()) {
                    scType = "0";
                    st += ",배송비전체";
                } else if (rb_scType1.isChecked()) {
                    scType = "1";
                    st += ",무료배송";
                } else if (rb_scType2.isChecked()) {
                    scType = "2";
                    st += ",유료배송";
                }
                if (rb_1.isChecked()) {
                    scCost = "0";
                    st += ",상한조건없음";
                } else if (rb_2.isChecked()) {
                    scCost = edit_text_amount.getText().toString();
                    st += ",상한 " + scCost + "원";
                }
                if (switch_scOther1.isChecked()) {
                    scOther1 = "1";
                    st += ",수량별비례상품제외";
                } else {
                    scOther1 = "0";
                }
                if (switch_scOther2.isChecked()) {
                    scOther2 = "1";
                    st += ",구간별배송료추가상품제외";
                } else {
                    scOther2 = "0";
                }
                if (switch_scOther3.isChecked()) {
                    scOther3 = "1";
                    st += ",착불상품제외";
                } else {
                    scOther3 = "0";
                }

                st = st.substring(1);
                text_view_scType.setText(st);

                // Writes the single "scOther" row. pwScOther writes the same row, so whichever of
                // the two was confirmed last sets its text.
                boolean isRegistered = false;
                for (int i = 0; i < autoJsons.size(); i++) {
                    if (autoJsons.get(i).getType().equals("scOther")) {
                        autoJsons.get(i).setContent(text_view_scType.getText().toString());
                        isRegistered = true;
                        break;
                    }
                }
                if (!isRegistered) {
                    AutoJsonBean autoJsonBean = new AutoJsonBean();
                    autoJsonBean.setContent(text_view_scType.getText().toString());
                    autoJsonBean.setType("scOther");
                    autoJsons.add(autoJsonBean);
                }
                if (autoJsons.size() > 0)
                    card_view_data.setVisibility(View.VISIBLE);
                autoDragAdapter.notifyDataSetChanged();
                pwScType.dismiss();
            }
        });
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwScType.dismiss();
            }
        });
    }

    /**
     * Shipping-exclusion popup with three checkboxes, reached from rl_scOther and from the
     * pwSelected menu.
     */
    void setPopupWindow_scOther() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_auto_sc_other, null);

        pwScOther = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwScOther.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwScOther.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwScOther.setAnimationStyle(R.style.popWindowAnimation);
        pwScOther.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwScOther.setOutsideTouchable(true);
        pwScOther.setFocusable(true);
        pwScOther.setOnDismissListener(this);

        TextView text_view_ok = view.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = view.findViewById(R.id.image_button_close);

        CheckBox checkbox_scOther1= view.findViewById(R.id.checkbox_scOther1);
        CheckBox checkbox_scOther2= view.findViewById(R.id.checkbox_scOther2);
        CheckBox checkbox_scOther3= view.findViewById(R.id.checkbox_scOther3);

        // Edit mode checks boxes from the stored flags and builds the summary label.
        if(autoBean!=null){
            String content = "";

            if(!TextUtils.isEmpty(scOther1)&&scOther1.equals("1")){
                checkbox_scOther1.setChecked(true);
                content+=",수랑별비례상품제외";
            }
            if(!TextUtils.isEmpty(scOther2)&&scOther2.equals("2")){
                checkbox_scOther2.setChecked(true);
                content+=",구간별배송료추가상품제외";
            }
            if(!TextUtils.isEmpty(scOther3)&&scOther3.equals("3")){
                checkbox_scOther3.setChecked(true);
                content+=",착불상품제외";
            }

            if(!TextUtils.isEmpty(content)){
                content = content.substring(1);
                text_view_scOther.setText(content);
            }
        }

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each box writes "1" or "0", so after OK all three flags are non-empty. With none
                // checked, the label falls back to a fixed group caption.
                String content = "";

                if(checkbox_scOther1.isChecked()){
                    scOther1 = "1";
                    content+=",수랑별비례상품제외";
                } else {
                    scOther1="0";
                }

                if(checkbox_scOther2.isChecked()){
                    scOther2 = "1";
                    content+=",구간별배송료추가상품제외";
                } else {
                    scOther2 = "0";
                }

                if(checkbox_scOther3.isChecked()){
                    scOther3 = "1";
                    content+=",착불상품제외";
                } else {
                    scOther3 = "0";
                }

                if(!TextUtils.isEmpty(content)){
                    content = content.substring(1);
                } else {
                    content = "배송비기타조건";
                }
                text_view_scOther.setText(content);

                // Update the existing "scOther" entry, or append one if there is none yet
                boolean insert = true;
                for(int i=0;i<autoJsons.size();i++){
                    if(autoJsons.get(i).getType().equals("scOther")){
                        autoJsons.get(i).setContent(text_view_scOther.getText().toString());
                        insert = false;
                        break;
                    }
                }
                if(insert){
                    AutoJsonBean autoJsonBean = new AutoJsonBean();
                    autoJsonBean.setContent(text_view_scOther.getText().toString());
                    autoJsonBean.setType("scOther");
                    autoJsons.add(autoJsonBean);
                }

                if(autoJsons.size()>0){
                    card_view_data.setVisibility(View.VISIBLE);
                }
                autoDragAdapter.notifyDataSetChanged();

                pwScOther.dismiss();
            }

        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwScOther.dismiss();
            }
        });

    }

    /**
     * Other-conditions popup: price bounds, seller rank and lowest-price radios, and five
     * exclusion switches, all summarised into the single "other" row.
     */
    void setPopupWindow_Other() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_auto_other, null);

        pwOther = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwOther.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwOther.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwOther.setAnimationStyle(R.style.popWindowAnimation);
        pwOther.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwOther.setOutsideTouchable(true);
        pwOther.setFocusable(true);
        pwOther.setOnDismissListener( this);

        TextView text_view_ok = view.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = view.findViewById(R.id.image_button_close);

        EditText edit_text_priceStart = view.findViewById(R.id.edit_text_priceStart);
        EditText edit_text_priceEnd = view.findViewById(R.id.edit_text_priceEnd);

        SwitchCompat switch_otherAdult = view.findViewById(R.id.switch_otherAdult);
        SwitchCompat switch_otherMin = view.findViewById(R.id.switch_otherMin);
        SwitchCompat switch_otherBadCate1 = view.findViewById(R.id.switch_otherBadCate1);
        SwitchCompat switch_otherBadCate2 = view.findViewById(R.id.switch_otherBadCate2);
        SwitchCompat switch_otherOption = view.findViewById(R.id.switch_otherOption);

        RadioButton rb_otherSellerRank = view.findViewById(R.id.rb_otherSellerRank);
        RadioButton rb_otherSellerRank1 = view.findViewById(R.id.rb_otherSellerRank1);
        RadioButton rb_otherSellerRank2 = view.findViewById(R.id.rb_otherSellerRank2);
        RadioButton rb_otherSellerRank3 = view.findViewById(R.id.rb_otherSellerRank3);
        RadioButton rb_otherSellerRank4 = view.findViewById(R.id.rb_otherSellerRank4);
        RadioButton rb_otherSellerRank5 = view.findViewById(R.id.rb_otherSellerRank5);

        RadioButton rb_otherCompare = view.findViewById(R.id.rb_otherCompare);
        RadioButton rb_otherCompare1 = view.findViewById(R.id.rb_otherCompare1);
        RadioButton rb_otherCompare2 = view.findViewById(R.id.rb_otherCompare2);

        // Controls are restored only when editing an entry that has a stored rank. Otherwise the
        // defaults are all ranks, all compare states, and both bad-category switches on.
        if(autoBean!=null&&!TextUtils.isEmpty(otherSellerRank)){
            String priceStart = s_price;
            String priceEnd = e_price;

            if(!TextUtils.isEmpty(priceStart)){
                edit_text_priceStart.setText(priceStart);
            }
            if(!TextUtils.isEmpty(priceEnd)){
                edit_text_priceEnd.setText(priceEnd);
            }

            // The price label comes first when either bound is set, matching the order in which
            // onCreate builds the row.
            String content ="";
            if(!TextUtils.isEmpty(priceStart)||!TextUtils.isEmpty(priceEnd)) content+=",상품가격대";

            if(otherSellerRank.equals("0")){
                rb_otherSellerRank.setChecked(true);
                content+=",등급전체";
            } else if(otherSellerRank.equals("1")){
                rb_otherSellerRank1.setChecked(true);
                content+=",1등급이상";
            } else if(otherSellerRank.equals("2")){
                rb_otherSellerRank2.setChecked(true);
                content+=",2등급이상";
            }else if(otherSellerRank.equals("3")){
                rb_otherSellerRank3.setChecked(true);
                content+=",3등급이상";
            }else if(otherSellerRank.equals("4")){
                rb_otherSellerRank4.setChecked(true);
                content+=",4등급이상";
            }else if(otherSellerRank.equals("5")){
                rb_otherSellerRank5.setChecked(true);
                content+=",5등급이상";
            }

            if(otherCompare.equals("0")){
                rb_otherCompare.setChecked(true);
                content+=",최저가인증여부전체";
            }
            if(otherCompare.equals("1")){
                rb_otherCompare1.setChecked(true);
                content+=",최저가확인상품";
            }
            if(otherCompare.equals("2")){
                rb_otherCompare2.setChecked(true);
                content+=",해당없음";
            }


            if(otherAdult.equals("1")){
                switch_otherAdult.setChecked(true);
                content+= ",성인전용상품제외";
            }

            if(otherMin.equals("1")){
                switch_otherMin.setChecked(true);
                content+= ",판매준수가있는상품제외";
            }

            if(otherBadCate1.equals("1")){
                switch_otherBadCate1.setChecked(true);
                content+= ",의료기기제외";
            }

            if(otherBadCate2.equals("1")){
                switch_otherBadCate2.setChecked(true);
                content+= ",건강기능식품제외";
            }

            if(otherOption.equals("1")){
                switch_otherOption.setChecked(true);
                content+= ",옵션상품제외";
            }

            if(!TextUtils.isEmpty(content)){
                content = content.substring(1);
                text_view_other.setText(content);
            }

        } else {
            rb_otherSellerRank.setChecked(true);
            rb_otherCompare.setChecked(true);

            switch_otherBadCate1.setChecked(true);
            switch_otherBadCate2.setChecked(true);
        }

        text_view_ok.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank box leaves the stored bound unchanged, so clearing a box does not clear
                // s_price or e_price.
                String priceStart = edit_text_priceStart.getText().toString();
                String priceEnd = edit_text_priceEnd.getText().toString();

                if(!TextUtils.isEmpty(priceStart)){
                    s_price = priceStart;
                }
                if(!TextUtils.isEmpty(priceEnd)){
                    e_price = priceEnd;
                }

                String content ="";
                if(!TextUtils.isEmpty(priceStart)||!TextUtils.isEmpty(priceEnd)) content+=",상품가격대";

                // Rank and compare each add a part whenever one of their radios is checked, and
                // each switch writes "1" or "0". Rank 2, compare all and only the medical-device
                // switch on give "2등급이상,최저가인증여부전체,의료기기제외" when no price is set.
                if(rb_otherSellerRank.isChecked()){
                    otherSellerRank = "0";
                    content+=",등급전체";
                } else if(rb_otherSellerRank1.isChecked()){
                    otherSellerRank = "1";
                    content+=",1등급이상";
                } else if(rb_otherSellerRank2.isChecked()){
                    otherSellerRank = "2";
                    content+=",2등급이상";
                } else if(rb_otherSellerRank3.isChecked()){
                    otherSellerRank = "3";
                    content+=",3등급이상";
                } else if(rb_otherSellerRank4.isChecked()){
                    otherSellerRank = "4";
                    content+=",4등급이상";
                } else if(rb_otherSellerRank5.isChecked()){
                    otherSellerRank = "5";
                    content+=",5등급이상";
                }

                if(rb_otherCompare.isChecked()){
                    otherCompare = "0";
                    content+=",최저가인증여부전체";
                } else if(rb_otherCompare1.isChecked()){
                    otherCompare = "1";
                    content+=",최저가확인상품";
                } else if(rb_otherCompare2.isChecked()){
                    otherCompare = "2";
                    content+=",해당없음";
                }

                if(switch_otherAdult.isChecked()){
                    otherAdult="1";
                    content+= ",성인전용상품제외";
                } else {
                    otherAdult="0";
                }

                if(switch_otherMin.isChecked()){
                    otherMin="1";
                    content+= ",판매준수가있는상품제외";
                } else {
                    otherMin="0";
                }

                if(switch_otherBadCate1.isChecked()){
                    otherBadCate1 = "1";
                    content+= ",의료기기제외";
                } else {
                    otherBadCate1 = "0";
                }

                if(switch_otherBadCate2.isChecked()){
                    otherBadCate2 = "1";
                    content+= ",건강기능식품제외";
                } else {
                    otherBadCate2 = "0";
                }

                if(switch_otherOption.isChecked()){
                    otherOption = "1";
                    content+= ",옵션상품제외";
                } else {
                    otherOption = "0";
                }

                // Fixed caption used when no part was added.
                if(!TextUtils.isEmpty(content)){
                    content = content.substring(1);
                } else {
                    content = "기타조건";
                }
                text_view_other.setText(content);

                // Update the existing "other" entry, or append one if there is none yet
                boolean insert = true;
                for(int i=0;i<autoJsons.size();i++){
                    if(autoJsons.get(i).getType().equals("other")){
                        autoJsons.get(i).setContent(text_view_other.getText().toString());
                        insert = false;
                        break;
                    }
                }
                if(insert){
                    AutoJsonBean autoJsonBean = new AutoJsonBean();
                    autoJsonBean.setContent(text_view_other.getText().toString());
                    autoJsonBean.setType("other");
                    autoJsons.add(autoJsonBean);
                }

                if(autoJsons.size()>0){
                    card_view_data.setVisibility(View.VISIBLE);
                }
                autoDragAdapter.notifyDataSetChanged();

                pwOther.dismiss();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwOther.dismiss();
            }
        });
    }

    /**
     * Builds the condition-type menu. Each item sets the header icon and caption, opens its popup
     * anchored on the activity's own row, dims the window and closes the menu.
     */
    void setPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_selected, null);
        pwSelected = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwSelected.setWidth(this.getResources().getDisplayMetrics().widthPixels);
        pwSelected.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwSelected.setAnimationStyle(-1);
        pwSelected.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // No dismiss listener is set, so closing the menu leaves the window alpha alone; the
        // popups it opens restore the alpha when they close.
        pwSelected.setOutsideTouchable(true);

        // These locals hide the fields of the same names, which is why the listeners qualify the
        // anchors with AutoProductActivity.this.
        RelativeLayout rl_category = (RelativeLayout) view.findViewById(R.id.rl_category);
        RelativeLayout rl_keyword = (RelativeLayout) view.findViewById(R.id.rl_keyword);
        RelativeLayout rl_sellerId = (RelativeLayout) view.findViewById(R.id.rl_sellerId);
        RelativeLayout rl_hashtag = (RelativeLayout) view.findViewById(R.id.rl_hashtag);
        RelativeLayout rl_dateReg = (RelativeLayout) view.findViewById(R.id.rl_dateReg);
        RelativeLayout rl_scType = (RelativeLayout) view.findViewById(R.id.rl_scType);
        RelativeLayout rl_scOther = (RelativeLayout) view.findViewById(R.id.rl_scOther);
        RelativeLayout rl_other = (RelativeLayout) view.findViewById(R.id.rl_other);

        // The popups are anchored to the activity's own layouts, not the ones in pop_selected.
        rl_category.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                image_view_icon.setBackgroundResource(R.drawable.bn_l12_1);
                text_view_selected.setText("수집카테고리설정");
                pwCategory.showAtLocation(AutoProductActivity.this.rl_category, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                pwSelected.dismiss();
            }
        });

        rl_keyword.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                image_view_icon.setBackgroundResource(R.drawable.bn_l13_1);
                text_view_selected.setText("수집키워드설정");
                pwKeyword.showAtLocation(AutoProductActivity.this.rl_keyword, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                pwSelected.dismiss();
            }
        });
        rl_sellerId.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                image_view_icon.setBackgroundResource(R.drawable.bn_l15_1);
                text_view_selected.setText("수집공급사ID설정");
                pwSellerId.showAtLocation(AutoProductActivity.this.rl_sellerId, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                pwSelected.dismiss();
            }
        });
        rl_hashtag.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                image_view_icon.setBackgroundResource(R.drawable.group_78);
                text_view_selected.setText("해시태그");
                pwTags.showAtLocation(AutoProductActivity.this.rl_hashtag, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                pwSelected.dismiss();
            }
        });
        rl_dateReg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                image_view_icon.setBackgroundResource(R.drawable.bn_l14_1);
                text_view_selected.setText("상품등록일설정");
                pwDateReg.showAtLocation(AutoProductActivity.this.rl_dateReg, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                pwSelected.dismiss();
            }
        });
        rl_scType.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                image_view_icon.setBackgroundResource(R.drawable.bn_l16_1);
                text_view_selected.setText("배송비상한조건설정");
                pwScType.showAtLocation(AutoProductActivity.this.rl_scType, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                pwSelected.dismiss();
            }
        });
        rl_scOther.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                image_view_icon.setBackgroundResource(R.drawable.bn_l17_1);
                text_view_selected.setText("배송비기타조건설정");
                pwScOther.showAtLocation(AutoProductActivity.this.rl_scOther, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                pwSelected.dismiss();
            }
        });
        rl_other.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                image_view_icon.setBackgroundResource(R.drawable.bn_l18_1);
                text_view_selected.setText("기타조건설정");
                pwOther.showAtLocation(AutoProductActivity.this.rl_other, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                pwSelected.dismiss();
            }
        });
    }


    /**
     * Requests per-hour data for the time popup and colors each circle with the "color" string of
     * the matching array entry.
     */
    private void getAutoTimeCheck() {
        showProgressDialog();
        String url = HttpUrl.parse("https://shop-api.example/api/v5/getAutoTimeCheck").newBuilder().build().toString();
        Constants.debug(url);
        RequestBody requestBody = new FormBody.Builder()
                .add("types", "1")
                .build();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();
        // The shared application client runs the call. enqueue delivers callbacks on an OkHttp
        // worker thread, so toasts and view changes go through runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure, hide the dialog and show the exception message on the main thread.
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(AutoProductActivity.this, e.getMessage());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    // A non-2xx status falls through with no message; the body is closed below.
                    if (response.isSuccessful()) {
                        final String responseText = response.body().string();
                        Constants.debug(responseText);
                        // Any body containing the text "errors" anywhere goes to the shared error
                        // handler instead of being parsed.
                        if (responseText.contains("errors")) {
                            _constants.errorResponse(AutoProductActivity.this, responseText);
                        } else {
                            // Parsed on the worker thread. A body that is not a JSON array throws
                            // into the outer catch, and no circle is colored.
                            JSONArray jsonArray = new JSONArray(responseText);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Entry i colors circle i for i from 0 to 23. Extra
                                        // entries are ignored and missing ones leave circles
                                        // unchanged. An invalid color string makes
                                        // Color.parseColor throw, and the catch stops the
                                        // remaining circles from being colored.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            String times = jsonObject.getString("times");
                                            String total = jsonObject.getString("total");
                                            String percent = jsonObject.getString("percent");
                                            String color = jsonObject.getString("color");

                                            if (i == 0) {
                                                circle_text_view_0.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 1) {
                                                circle_text_view_1.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 2) {
                                                circle_text_view_2.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 3) {
                                                circle_text_view_3.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 4) {
                                                circle_text_view_4.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 5) {
                                                circle_text_view_5.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 6) {
                                                circle_text_view_6.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 7) {
                                                circle_text_view_7.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 8) {
                                                circle_text_view_8.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 9) {
                                                circle_text_view_9.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 10) {
                                                circle_text_view_10.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 11) {
                                                circle_text_view_11.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 12) {
                                                circle_text_view_12.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 13) {
                                                circle_text_view_13.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 14) {
                                                circle_text_view_14.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 15) {
                                                circle_text_view_15.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 16) {
                                                circle_text_view_16.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 17) {
                                                circle_text_view_17.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 18) {
                                                circle_text_view_18.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 19) {
                                                circle_text_view_19.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 20) {
                                                circle_text_view_20.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 21) {
                                                circle_text_view_21.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 22) {
                                                circle_text_view_22.setCircleBackgroundColor(Color.parseColor(color));
                                            } else if (i == 23) {
                                                circle_text_view_23.setCircleBackgroundColor(Color.parseColor(color));
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Closing in finally releases the response whether or not its body was read.
                    response.close();
                }
            }
        });
    }

    /**
     * Saves the entry. It builds the condition array from autoJsons, adds every field as a form
     * parameter and, on success, returns RESULT_OK and closes.
     */
    private void setAuto() {
        showProgressDialog();
        HttpUrl.Builder httpBuider = HttpUrl.parse("https://work.shop.example/api/v5/setAuto").newBuilder();
        String url = httpBuider.build().toString();
        Constants.debug(url);

        // Conditions are collected in the order of autoJsons and sent as a JSON array string
        String condition = "";
        for (int i = 0; i < autoJsons.size(); i++) {
            // Each row type emits the fields it owns as one-key objects. Rows [keywd, scOther]
            // with keywd "bag", scType "1", scCost "0" and flags "0" give
            // [{"keywd":"bag"},{"scType":"1"},{"scCost":"0"},{"scOther1":"0"},{"scOther2":"0"},{"scOther3":"0"}].
            // A field whose row is absent is left out of condition but still sent as its own
            // parameter.
            if (autoJsons.get(i).getType().equals("category")) {
                if (!TextUtils.isEmpty(category))
                    condition += ",{\"category\":\"" + category + "\"}";
            } else if (autoJsons.get(i).getType().equals("keywd")) {
                if (!TextUtils.isEmpty(keywd))
                    condition += ",{\"keywd\":\"" + keywd + "\"}";
            } else if (autoJsons.get(i).getType().equals("sellerId")) {
                if (!TextUtils.isEmpty(sellerId))
                    condition += ",{\"sellerId\":\"" + sellerId + "\"}";
            } else if (autoJsons.get(i).getType().equals("dateReg")) {
                if (!TextUtils.isEmpty(dateReg))
                    condition += ",{\"dateReg\":\"" + dateReg + "\"}";
            } else if (autoJsons.get(i).getType().equals("scOther")) {
                if (!TextUtils.isEmpty(scType))
                    condition += ",{\"scType\":\"" + scType + "\"}";
                if (!TextUtils.isEmpty(scCost))
                    condition += ",{\"scCost\":\"" + scCost + "\"}";
                if (!TextUtils.isEmpty(scOther1))
                    condition += ",{\"scOther1\":\"" + scOther1 + "\"}";
                if (!TextUtils.isEmpty(scOther2))
                    condition += ",{\"scOther2\":\"" + scOther2 + "\"}";
                if (!TextUtils.isEmpty(scOther3))
                    condition += ",{\"scOther3\":\"" + scOther3 + "\"}";
            } else if (autoJsons.get(i).getType().equals("other")) {
                // otherOption is not part of condition; it is sent only as its own form parameter.
                if (!TextUtils.isEmpty(otherSellerRank))
                    condition += ",{\"otherSellerRank\":\"" + otherSellerRank + "\"}";
                if (!TextUtils.isEmpty(otherCompare))
                    condition += ",{\"otherCompare\":\"" + otherCompare + "\"}";
                if (!TextUtils.isEmpty(otherAdult))
                    condition += ",{\"otherAdult\":\"" + otherAdult + "\"}";
                if (!TextUtils.isEmpty(otherMin))
                    condition += ",{\"otherMin\":\"" + otherMin + "\"}";
                if (!TextUtils.isEmpty(otherBadCate1))
                    condition += ",{\"otherBadCate1\":\"" + otherBadCate1 + "\"}";
                if (!TextUtils.isEmpty(otherBadCate2))
                    condition += ",{\"otherBadCate2\":\"" + otherBadCate2 + "\"}";
                if (!TextUtils.isEmpty(s_price))
                    condition += ",{\"s_price\":\"" + s_price + "\"}";
                if (!TextUtils.isEmpty(e_price))
                    condition += ",{\"e_price\":\"" + e_price + "\"}";
            }
        }
        // The leading comma is dropped and the result is wrapped in brackets. With no rows,
        // condition stays an empty string.
        if (!TextUtils.isEmpty(condition)) {
            condition = condition.substring(1, condition.length());
            condition = "[" + condition + "]";
        }
        Constants.debug(condition);

        FormBody requestbody;
        // Create sends status "1". Update sends the entry's no and keeps its existing status.
        // Apart from that, both bodies carry the same fields.
        if (autoBean == null) {
            requestbody = new FormBody.Builder()
                    .add("types", "1")
                    .add("subject", subject)
                    .add("cycles", cycles)
                    .add("times", times)
                    .add("status", "1")
                    .add("fos", fos)
                    .add("category", category)
                    .add("keywd", keywd)
                    .add("sellerId", sellerId)
                    .add("tags", tags)
                    .add("dateReg", dateReg)
                    .add("scType", scType)
                    .add("scCost", scCost)
                    .add("scOther1", scOther1)
                    .add("scOther2", scOther2)
                    .add("scOther3", scOther3)
                    .add("otherAdult", otherAdult)
                    .add("otherMin", otherMin)
                    .add("otherBadCate1", otherBadCate1)
                    .add("otherBadCate2", otherBadCate2)
                    .add("otherOption", otherOption)
                    .add("otherSellerRank", otherSellerRank)
                    .add("otherCompare", otherCompare)
                    .add("condition", condition)
                    .add("s_price", TextUtils.isEmpty(s_price) ? "" : s_price)
                    .add("e_price", TextUtils.isEmpty(e_price) ? "" : e_price)
                    .build();
        } else {
            requestbody = new FormBody.Builder()
                    .add("no", autoBean.getNo())
                    .add("types", "1")
                    .add("subject", subject)
                    .add("cycles", cycles)
                    .add("times", times)
                    .add("status", autoBean.getStatus())
                    .add("fos", fos)
                    .add("category", category)
                    .add("keywd", keywd)
                    .add("sellerId", sellerId)
                    .add("tags", tags)
                    .add("dateReg", dateReg)
                    .add("scType", scType)
                    .add("scCost", scCost)
                    .add("scOther1", scOther1)
                    .add("scOther2", scOther2)
                    .add("scOther3", scOther3)
                    .add("otherAdult", otherAdult)
                    .add("otherMin", otherMin)
                    .add("otherBadCate1", otherBadCate1)
                    .add("otherBadCate2", otherBadCate2)
                    .add("otherOption", otherOption)
                    .add("otherSellerRank", otherSellerRank)
                    .add("otherCompare", otherCompare)
                    .add("condition", condition)
                    .add("s_price", TextUtils.isEmpty(s_price) ? "" : s_price)
                    .add("e_price", TextUtils.isEmpty(e_price) ? "" : e_price)
                    .build();
        }

        OkHttpClient httpclient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(requestbody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();
        Constants.debug(Constants.bodyToString(request));
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(AutoProductActivity.this, e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    // A non-2xx response gives the failure toast and no result. The progress
                    // dialog has already been dismissed above.
                    if (response.isSuccessful()) {
                        final String responseString = response.body().string();
                        Constants.debug(responseString);
                        if (responseString.contains("errors")) {
                            _constants.errorResponse(AutoProductActivity.this, responseString);
                        } else {
                            // The parsed object is not read. Parsing only gates success: a body
                            // that is not a JSON object throws, the catch below shows the failure
                            // toast, and the screen stays open.
                            JSONObject jsonObject = new JSONObject(responseString);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        _constants.showToast(AutoProductActivity.this, "저장되었습니다");
                                        // The empty result intent only signals success; the caller
                                        // gets no data back.
                                        Intent returnIntent = new Intent();
                                        setResult(RESULT_OK, returnIntent);
                                        finish();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        showSaveFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showSaveFailed();
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Shows the save-failed toast on the main thread, since it is called from OkHttp callbacks.
     */
    private void showSaveFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _constants.showToast(AutoProductActivity.this, "저장실패했습니다");
            }
        });
    }

    /**
     * Loads the children of id and appends them to categorys after an entry for the parent itself.
     * When selected_category matches one of them, that entry is marked and its name is appended to
     * the "category" row. Callers clear categorys before calling.
     */
    private void getCategory(final String id, String depth, final String selected_category) {
        showProgressDialog();
        HttpUrl.Builder httpBuider = HttpUrl.parse("https://api.shop.example/api/v1/getCategory").newBuilder();
        // The parent id goes in the "ca" query parameter.
        httpBuider.addQueryParameter("ca", id);
        String url = httpBuider.build().toString();
        Constants.debug(url);

        OkHttpClient httpclient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(AutoProductActivity.this, e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        final String responseString = response.body().string();
                        Constants.debug(responseString);
                        if (responseString.contains("errors")) {
                            _constants.errorResponse(AutoProductActivity.this, responseString);
                        } else {
                            JSONArray jsonArray = new JSONArray(responseString);
                            // The parent entry starts selected, so OK works even if the user taps
                            // no child.
                            CategoryBean categoryBean = new CategoryBean();
                            categoryBean.setId(id);
                            categoryBean.setDepth("1");
                            categoryBean.setCa_name("전체");
                            categoryBean.isSelected = true;

                            // If the saved id is the parent itself, the parent stays selected and
                            // ",전체" is appended to the row label.
                            if (!TextUtils.isEmpty(selected_category) && categoryBean.getId().equals(selected_category)) {
                                categoryBean.isSelected = true;
                                for (int i = 0; i < autoJsons.size(); i++) {
                                    if (autoJsons.get(i).getType().equals("category")) {
                                        autoJsons.get(i).setContent(autoJsons.get(i).getContent() + "," + categoryBean.getCa_name());
                                        categoryBean.isSelected = true;
                                    }
                                }
                            }
                            categorys.add(categoryBean);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                CategoryBean categoryBean2 = new CategoryBean();

                                categoryBean2.setNo(jsonObject.getString("no"));
                                categoryBean2.setId(jsonObject.getString("id"));
                                categoryBean2.setDepth(jsonObject.getString("depth"));
                                categoryBean2.setCa_name(jsonObject.getString("ca_name"));
                                categoryBean2.setSeId(jsonObject.getString("seId"));

                                // A matching child takes the selection from the parent entry. For
                                // a child named Y, a row reading "패션잡화/화장품" becomes "패션잡화/화장품,Y".
                                if (!TextUtils.isEmpty(selected_category) && categoryBean2.getId().equals(selected_category)) {
                                    categorys.get(0).isSelected = false;
                                    categoryBean2.isSelected = true;
                                    for (int j = 0; j < autoJsons.size(); j++) {
                                        if (autoJsons.get(j).getType().equals("category")) {
                                            autoJsons.get(j).setContent(autoJsons.get(j).getContent() + "," + categoryBean2.getCa_name());
                                            categoryBean2.isSelected = true;
                                        }
                                    }
                                }
                                categorys.add(categoryBean2);
                            }
                            // The lists were changed on the worker thread; the views are refreshed
                            // on the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (autoJsons.size() > 0)
                                            card_view_data.setVisibility(View.VISIBLE);
                                        autoDragAdapter.notifyDataSetChanged();
                                        autoCategoryAdapter.notifyDataSetChanged();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Loads up to 100 seller folders from page 1 and fills listPopupWindow. It appends to
     * sellerCategorys without clearing it, and onCreate calls it once.
     */
    private void getSellerFolder() {
        showProgressDialog();
        HttpUrl.Builder httpBuider = HttpUrl.parse("https://api.shop.example/api/v1/getSellerFolder").newBuilder();
        httpBuider.addQueryParameter("sz", "100");
        httpBuider.addQueryParameter("pg", "1");
        String url = httpBuider.build().toString();
        Constants.debug(url);

        OkHttpClient httpclient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(AutoProductActivity.this, e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        final String responseString = response.body().string();
                        Constants.debug(responseString);
                        if (responseString.contains("errors")) {
                            _constants.errorResponse(AutoProductActivity.this, responseString);
                        } else {
                            JSONObject jsonObject = new JSONObject(responseString);
                            int total = jsonObject.getInt("total");
                            int defaultCnt = jsonObject.getInt("defaultCnt");

                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // One extra slot holds the header entry at index 0, so labels and
                            // sellerCategorys stay aligned for the chooser's position lookup.
                            array_seller_category = new String[jsonArray.length() + 1];

                            // The header entry has only a subject, and choosing it makes the
                            // chooser request folder "0".
                            SellerCategoryBean sellerCategoryBean = new SellerCategoryBean();
                            sellerCategoryBean.setSubject("즐겨찾는 공급사");
                            sellerCategorys.add(sellerCategoryBean);
                            array_seller_category[0] = sellerCategoryBean.getSubject();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                SellerCategoryBean sellerCategoryBean2 = new SellerCategoryBean();
                                sellerCategoryBean2.setFolder(jsonObject.getString("folder"));
                                sellerCategoryBean2.setSubject(jsonObject.getString("subject"));
                                sellerCategoryBean2.setRegDm(jsonObject.getString("regDm"));
                                sellerCategoryBean2.setCnt(jsonObject.getString("cnt"));
                                sellerCategorys.add(sellerCategoryBean2);
                                array_seller_category[i + 1] = sellerCategoryBean2.getSubject();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The adapter is set on the main thread; until then the
                                        // chooser has no adapter.
                                        listPopupWindow.setAdapter(new ArrayAdapter<String>(AutoProductActivity.this, R.layout.spinner_item, array_seller_category));
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Loads up to 100 sellers with status "0" in folder and merges their IDs into
     * edit_text_sellerId, skipping IDs already in the box. sellerId itself changes only when the
     * seller popup's OK is pressed.
     */
    public void getSellerList(final String folder) {
        showProgressDialog();
        HttpUrl.Builder httpBuider = HttpUrl.parse("https://api.shop.example/api/v1/getSellerList").newBuilder();
        httpBuider.addQueryParameter("status", "0");
        httpBuider.addQueryParameter("folder", folder);
        httpBuider.addQueryParameter("sz", "100");
        httpBuider.addQueryParameter("pg", String.valueOf(1));
        String url = httpBuider.build().toString();
        Constants.debug(url);

        OkHttpClient httpclient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(AutoProductActivity.this, e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        final String responseString = response.body().string();
                        Constants.debug(responseString);
                        // Unlike the other requests, the error test looks for a top-level "errors"
                        // key after parsing. A body that is not a JSON object throws into the
                        // catch.
                        JSONObject jsonObject = new JSONObject(responseString);
                        if (jsonObject.has("errors")) {
                            _constants.errorResponse(AutoProductActivity.this, responseString);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // This local hides the sellerId field; the merge works on
                                        // the text in the box.
                                        String sellerId = edit_text_sellerId.getText().toString();
                                        boolean isExist = false;
                                        String[] array_string_id = null;
                                        // Existing IDs are split once, before merging, so box
                                        // "a,b" with response IDs b and c gives "a,b,c". With an
                                        // empty box the IDs are joined without a leading comma,
                                        // giving "c,d" for c and d.
                                        if (!TextUtils.isEmpty(sellerId))
                                            array_string_id = sellerId.split(",");
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject sellerObject = jsonArray.getJSONObject(i);
                                            if (array_string_id != null) {
                                                for (int j = 0; j < array_string_id.length; j++) {
                                                    if (array_string_id[j].equals(sellerObject.getString("sellerId"))) {
                                                        isExist = true;
                                                        break;
                                                    }
                                                }
                                                if (!isExist) {
                                                    sellerId = sellerId + "," + sellerObject.getString("sellerId");
                                                    // isExist is reset after each response entry so that
                                                    // the next entry is checked afresh.
                                                    isExist = false;
                                                } else {
                                                    isExist = false;
                                                }
                                            } else {
                                                if (i == 0)
                                                    sellerId = sellerId + sellerObject.getString("sellerId");
                                                else {
                                                    sellerId = sellerId + "," + sellerObject.getString("sellerId");
                                                }
                                            }
                                        }
                                        edit_text_sellerId.setText(sellerId);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Back shows the leave confirmation instead of finishing. The activity closes only through the
     * alert's confirm button or a successful save.
     */
    @Override
    public void onBackPressed() {
        pwAlert.showAtLocation(image_button_back, Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(0.5f);
    }
}

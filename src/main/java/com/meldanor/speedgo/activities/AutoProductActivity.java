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

/**
 * Screen that acts as its own click handler, popup dismiss listener and drag starter, so the
 * popups and list rows it creates call back into this one instance.
 */
public class AutoProductActivity extends AppCompatActivity
        implements View.OnClickListener, PopupWindow.OnDismissListener, StartDragListener {

    CustomProgressDialog progressDialog;
    private Constants _constants = Constants.getInstance();

    RelativeLayout rl_subject;
    CircleTextView circle_text_view_0, circle_text_view_1;
    TextView text_view_title;

    RelativeLayout rl_fos;
    TextView text_view_fos;

    RelativeLayout rl_cycles;
    TextView text_view_cycles;
    CircleTextView circle_text_view_2, circle_text_view_3, circle_text_view_4, circle_text_view_5;
    CircleTextView circle_text_view_6, circle_text_view_7, circle_text_view_8, circle_text_view_9;
    CircleTextView circle_text_view_10, circle_text_view_11, circle_text_view_12, circle_text_view_13;
    CircleTextView circle_text_view_14, circle_text_view_15, circle_text_view_16, circle_text_view_17;
    CircleTextView circle_text_view_18, circle_text_view_19, circle_text_view_20, circle_text_view_21;
    CircleTextView circle_text_view_22, circle_text_view_23;

    RelativeLayout rl_times;
    TextView text_view_times;

    RelativeLayout rl_category, rl_category_;
    ImageButton image_button_category;
    TextView text_view_category;

    RelativeLayout rl_keyword, rl_keyword_;
    ImageButton image_button_keyword;
    TextView text_view_keyword;

    RelativeLayout rl_sellerId, rl_sellerId_;
    ImageButton image_button_sellerId;
    TextView text_view_sellerId;

    RelativeLayout rl_hashtag, rl_hashtag_;
    ImageButton image_button_hashtag;
    TextView text_view_hashtag;

    RelativeLayout rl_dateReg, rl_dateReg_;
    ImageButton image_button_dateReg;
    TextView text_view_dateReg;

    RelativeLayout rl_scType, rl_scType_;
    ImageButton image_button_scType;
    TextView text_view_scType;

    RelativeLayout rl_scOther, rl_scOther_;
    ImageButton image_button_scOther;
    TextView text_view_scOther;

    RelativeLayout rl_other, rl_other_;
    ImageButton image_button_other;
    TextView text_view_other;

    ImageButton image_button_back;

    RelativeLayout rl_add;

    public CardView card_view_data;
    RecyclerView recycler_view;

    ImageView image_view_icon;
    TextView text_view_selected;
    TextView text_view_save;
    TextView text_view_msg;
    TextView text_view_ok;

    EditText edit_text_title, edit_text_keyword, edit_text_sellerId;

    ListPopupWindow listPopupWindow;
    int spinner_selected_count;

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
    private PopupWindow pwTime;
    private PopupWindow pwTitle;
    private View vAlert;

    /**
     * Settings start as empty strings rather than null, so they can be concatenated or compared
     * without null checks.
     */
    String subject = "";
    String cycles = "";
    String times = "";
    /**
     * Unlike the other settings, fos starts as "1" rather than empty.
     */
    String fos = "1";
    String category = "";
    String keywd = "";
    String sellerId = "";
    String tags = "";
    String dateReg = "";
    String scType = "";
    String scCost = "";
    String scOther1 = "";
    String scOther2 = "";
    String scOther3 = "";
    String otherAdult = "";
    String otherMin = "";
    String otherBadCate1 = "";
    String otherBadCate2 = "";
    String otherOption = "";
    String otherSellerRank = "";
    String otherCompare = "";
    String s_price = "";
    String e_price = "";

    /**
     * Starts as an empty list, not null, so it can be read before anything is added.
     */
    ArrayList<AutoJsonBean> autoJsons = new ArrayList<>();
    AutoBean autoBean;

    ItemTouchHelper touchHelper;

    AutoDragAdapter autoDragAdapter;

    AutoCategoryAdapter autoCategoryAdapter;

    public PopupWindow pwSelected;

    boolean isViewLoadFinish = false;

    ArrayList<CategoryBean> categorys = new ArrayList<>();
    ArrayList<SellerCategoryBean> sellerCategorys = new ArrayList<>();

    String[] array_seller_category = null;

    /**
     * Changes the alpha of this activity's whole window, not a single view. 1.0f is fully opaque
     * and 0.5f lets half of what is underneath show through.
     */
    public void setBackgroundAlpha(float bgAlpha){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        // Any dimming is undone here, so a popup that dims the window needs this activity as its
        // dismiss listener, or the window stays faded after it closes.
        setBackgroundAlpha(1.0f);
    }

    @Override
    public void requestDrag(RecyclerView.ViewHolder viewHolder) {
        // touchHelper is only declared in this class and starts as null, so it must be set before
        // any row requests a drag, or this throws NullPointerException.
        touchHelper.startDrag(viewHolder);
    }
}

package com.meldanor.speedgo.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.adapters.AutoCategoryAdapter;
import com.meldanor.speedgo.adapters.AutoDragAdapter;
import com.meldanor.speedgo.adapters.StartDragListener;
import com.meldanor.speedgo.bean.AutoBean;
import com.meldanor.speedgo.bean.AutoJsonBean;
import com.meldanor.speedgo.bean.CategoryBean;
import com.meldanor.speedgo.bean.SellerCategoryBean;
import com.meldanor.speedgo.listener.OnItemSelectedListenerWrapper;
import java.util.ArrayList;

/**
 * Screen that builds a list of auto-settings entries from four popups. Category, keyword and
 * seller ID each write one typed entry into autoJsons, shown in the drag-sortable list. The fos
 * popup only updates the fos field and its label.
 */
public class AutoProductActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener, StartDragListener {

    private Constants _constants = Constants.getInstance();

    AutoBean autoBean;
    public CardView card_view_data;
    ListPopupWindow listPopupWindow;
    private PopupWindow pwFos, pwCategory, pwKeyword, pwSellerId;
    TextView text_view_fos, text_view_category, text_view_keyword, text_view_sellerId;
    TextView text_view_ok;
    EditText edit_text_keyword, edit_text_sellerId;
    RecyclerView recycler_view;
    /**
     * Counts every spinner callback. It is only incremented, so just the first callback ever is
     * skipped when editing.
     */
    int spinner_selected_count;
    /**
     * fos is "1" or "2". category must start with the two-character top-level code, because the
     * category popup reads it with substring(0, 2).
     */
    String fos = "1", category = "", keywd = "", sellerId = "";
    AutoDragAdapter autoDragAdapter;
    AutoCategoryAdapter autoCategoryAdapter;
    /**
     * Holds at most one entry per type ("category", "keywd", "sellerId"). Each popup updates its
     * entry in place or appends one.
     */
    ArrayList<AutoJsonBean> autoJsons = new ArrayList<AutoJsonBean>();
    ArrayList<CategoryBean> categorys = new ArrayList<CategoryBean>();
    ArrayList<SellerCategoryBean> sellerCategorys = new ArrayList<SellerCategoryBean>();

    void setPopupWindow_fos() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_auto_fos, null);
        pwFos = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        pwFos.setWidth((getResources().getDisplayMetrics().widthPixels));
        pwFos.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pwFos.setAnimationStyle(R.style.popWindowAnimation);
        // A background drawable is what lets the outside-touch setting dismiss the popup.
        // Transparent keeps the layout's own look.
        pwFos.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwFos.setOutsideTouchable(true);
        pwFos.setFocusable(true);
        // All four popups share the activity's onDismiss callback.
        pwFos.setOnDismissListener(this);

        TextView text_view_ok = (TextView) layout.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = (ImageButton) layout.findViewById(R.id.image_button_close);
        RadioButton rb_1 = (RadioButton) layout.findViewById(R.id.rb_1);
        RadioButton rb_2 = (RadioButton) layout.findViewById(R.id.rb_2);

        // When editing, the radio buttons reflect the saved fos. If fos is neither "1" nor "2",
        // neither button is checked. A new entry always starts on rb_1.
        if (autoBean != null) {
            if (fos.equals("1")) rb_1.setChecked(true);
            else if (fos.equals("2")) rb_2.setChecked(true);
        } else rb_1.setChecked(true);

        // These two handlers keep the buttons mutually exclusive: checking one unchecks the other.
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
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If neither button is checked, fos keeps its old value and the popup still
                // closes.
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
        // The grid and the spinner handler share the categorys list. Clearing it before each load
        // keeps results from different top-level codes from mixing.
        autoCategoryAdapter = new AutoCategoryAdapter(categorys, this);
        recycler_view.setAdapter(autoCategoryAdapter);

        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, R.layout.spinner_item, new String[]{"1차카테고리선택", "패션잡화", "의류/언더웨어", "출산/유아동/문구", "가구/생활/취미", "스포츠/건강/식품", "가전/휴대폰/산업", "화장품", "출산", "유아동"});
        spinner_category.setAdapter(spinnerArrayAdapter);

        spinner_category.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.getItemAtPosition(position).toString();
                spinner_selected_count++;

                // When editing a saved entry, the first callback comes from restoring the selection
                if (autoBean != null) {
                    if (spinner_selected_count == 1) return;
                }

                // Position 0 is the prompt entry. It empties the grid and loads nothing.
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

        if (autoBean != null) {
            if (!TextUtils.isEmpty(category)) {
                // Needs a category of at least two characters. For "03…", the spinner moves to
                // position 3 and that code's subcategories load with the saved category passed
                // along. Only codes 01 to 06 move the spinner.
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

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelected = false;
                String caName = "";

                // Positions 0 and 7 to 9 leave caName empty, so the label then begins with the
                // comma.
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

                // Only the first selected subcategory is used. Its id replaces category, and its
                // name is appended after a comma.
                for (int index = 0; index < categorys.size(); index++) {
                    if (categorys.get(index).isSelected) {
                        isSelected = true;
                        category = categorys.get(index).getId();
                        caName += "," + categorys.get(index).getCa_name();
                        break;
                    }
                }
                // The label is written before the check below. If no subcategory is selected, it
                // still shows the top-level name while category keeps its previous value.
                text_view_category.setText(caName);

                if (isSelected == false) {
                    _constants.showToast(AutoProductActivity.this, "2차카테고리를 선택해주세요");
                    return;
                }

                // Updating the existing entry in place keeps its position in the user's drag
                // order. Only a first-time entry is appended at the end.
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
        // INPUT_METHOD_NEEDED lets the soft keyboard open for the EditText. ADJUST_RESIZE shrinks
        // the popup so the field stays visible above it.
        pwKeyword.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pwKeyword.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView text_view_ok = (TextView) layout.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = (ImageButton) layout.findViewById(R.id.image_button_close);
        edit_text_keyword = (EditText) layout.findViewById(R.id.edit_text_content);

        // When editing, the field is prefilled with the saved keyword. The summary label is only
        // overwritten when that keyword is non-empty.
        if (autoBean != null) {
            edit_text_keyword.setText(keywd);
            if (!TextUtils.isEmpty(keywd)) text_view_keyword.setText(keywd);
        }
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only checks length, so whitespace-only input is accepted.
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

        // Same prefill rule as the keyword popup, using the saved seller ID.
        if (autoBean != null) {
            edit_text_sellerId.setText(sellerId);
            if (!TextUtils.isEmpty(sellerId)) text_view_sellerId.setText(sellerId);
        }
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input passes this check as well.
                if (TextUtils.isEmpty(edit_text_sellerId.getText().toString())) {
                    _constants.showToast(AutoProductActivity.this, "공급사ID를 입력해주세요");
                    return;
                }
                sellerId = edit_text_sellerId.getText().toString();
                text_view_sellerId.setText(sellerId);

                // Same one-entry-per-type update as the other popups, keyed on "sellerId".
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

        // A new list popup is created each time this method runs. It is anchored under the partner
        // label.
        listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAnchorView(text_view_partner);
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            // List positions index sellerCategorys directly, so the list shown must line up with
            // it entry for entry. Position 0 always requests "0" instead of reading index 0. For
            // example, position 3 requests sellerCategorys.get(3).getFolder().
            if (position > 0) getSellerList(sellerCategorys.get(position).getFolder());
            else getSellerList("0");

            listPopupWindow.dismiss();
        });
        text_view_partner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Modal makes the list take outside touches itself instead of passing them to the
                // seller ID popup underneath.
                listPopupWindow.setModal(true);
                listPopupWindow.show();
            }
        });
    }

}

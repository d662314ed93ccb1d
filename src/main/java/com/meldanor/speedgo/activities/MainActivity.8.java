package com.meldanor.speedgo.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.adapters.SoldOutAdapter;
import com.meldanor.speedgo.customview.MyLinearLayoutManager;
import com.meldanor.speedgo.fragments.MainFragment;

/**
 * Hosts the bottom popups for the sold-out, resume, price, no-order and order-date flows. Each
 * setPopupWindow_* call inflates a new view tree and overwrites the matching public view fields,
 * so a reference kept from an earlier call points at the old popup's views.
 */
public class MainActivity extends AppActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    public PopupWindow pwSoldOut_main;
    public PopupWindow pwResum_main;
    public PopupWindow pwNoOrder_main;
    public PopupWindow pwPrice_main;
    public PopupWindow pwOrderDate_main;
    private PopupWindow pwDeleteProduct;

    public RecyclerView recycler_view_SoldOut_main;
    public RecyclerView recycler_view_resum_main;
    public RecyclerView recycler_view_noOrder_main;
    public RecyclerView recycler_view_price_main;

    TextView text_view_ok;
    public TextView text_view_title;
    public TextView text_view_success_SoldOut_main;
    public TextView text_view_failed_SoldOut_main;
    public TextView text_view_success_resum_main;
    public TextView text_view_failed_resum_main;
    public TextView text_view_success_noOrder_main;
    public TextView text_view_failed_noOrder_main;
    public TextView text_view_success_price_main;
    public TextView text_view_failed_price_main;

    public TextView text_view_title_solout_main;
    public TextView text_view_title_resum_main;
    public TextView text_view_title_noOrder_main;
    public TextView text_view_title_price_main;

    public ContentLoadingProgressBar progress_bar_SoldOut_main;
    public ContentLoadingProgressBar progress_bar_resum_main;
    public ContentLoadingProgressBar progress_bar_noOrder_main;
    public ContentLoadingProgressBar progress_bar_price_main;

    public RelativeLayout rl_send_ing_soldOut_main;
    public RelativeLayout rl_send_ing_resum_main;
    public RelativeLayout rl_send_ing_delete_main;
    public RelativeLayout rl_send_ing_price_main;

    public CheckBox checkbox_week;
    public CheckBox checkbox1;
    public CheckBox checkbox3;
    public CheckBox checkbox6;

    private Constants _constants = Constants.getInstance();
    /**
     * This MainFragment instance is the one the popups share: its lists feed the adapters and its
     * is_stop_* flags are set from here.
     */
    MainFragment mainFragment = new MainFragment();

    /**
     * Builds the sold-out popup. Call it again before each show if a fresh view tree and adapter
     * are wanted, because every call replaces both.
     */
    public void setPopupWindow_SoldOut_main() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The four list popups all inflate pop_sold_out, so they share view ids. Each findViewById
        // below is scoped to this contentView, so the lookups never reach another popup's views.
        View contentView = inflater.inflate(R.layout.pop_sold_out, null);
        pwSoldOut_main = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Overrides the WRAP_CONTENT width from the constructor with the full screen width in
        // pixels. For example, a 1080-pixel-wide display gives a 1080-pixel popup.
        pwSoldOut_main.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwSoldOut_main.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwSoldOut_main.setAnimationStyle(R.style.popWindowAnimation);
        // A background drawable is set so that outside touches can dismiss the popup. Being
        // transparent, it leaves the layout's own look unchanged.
        pwSoldOut_main.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwSoldOut_main.setOutsideTouchable(true);
        // Every dismissal path, including OK, both close controls and an outside touch, ends in
        // this activity's onDismiss.
        pwSoldOut_main.setOnDismissListener(this);
        pwSoldOut_main.setFocusable(true);
        ImageButton button_close = (ImageButton) contentView.findViewById(R.id.image_button_close);
        TextView text_view_close = (TextView) contentView.findViewById(R.id.text_view_close);
        TextView text_view_ok = (TextView) contentView.findViewById(R.id.text_view_ok);
        recycler_view_SoldOut_main = (RecyclerView) contentView.findViewById(R.id.recycler_view_ss);
        // The adapter is stored on the fragment and wraps the fragment's sold_outs list, so the
        // fragment can refresh the list this popup shows. A new adapter replaces any earlier one
        // on each call.
        mainFragment.soldOutAdapter = new SoldOutAdapter(mainFragment.sold_outs, MainActivity.this);
        recycler_view_SoldOut_main.setLayoutManager(new MyLinearLayoutManager(MainActivity.this));
        recycler_view_SoldOut_main.setAdapter(mainFragment.soldOutAdapter);
        text_view_success_SoldOut_main = (TextView) contentView.findViewById(R.id.text_view_success);
        text_view_failed_SoldOut_main = (TextView) contentView.findViewById(R.id.text_view_failed);
        text_view_title_solout_main = (TextView) contentView.findViewById(R.id.text_view_title);

        progress_bar_SoldOut_main = (ContentLoadingProgressBar) contentView.findViewById(R.id.progress_bar);

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pwSoldOut_main.dismiss();
                // rl_send_ing_soldOut_main is not assigned in this method, so it must be non-null
                // by the time OK is tapped.
                rl_send_ing_soldOut_main.setVisibility(View.VISIBLE);
            }
        });

        // Only the text close control sets the stop flag. The image close button below and outside
        // touches just dismiss.
        text_view_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mainFragment.is_stop_soldOut = true;
                pwSoldOut_main.dismiss();
            }
        });

        button_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pwSoldOut_main.dismiss();
            }
        });
    }

    /**
     * Builds the resume popup. It uses the same layout and wiring as the sold-out popup, but with
     * the fragment's resums list and is_stop_resum flag.
     */
    public void setPopupWindow_resum_main() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.pop_sold_out, null);
        pwResum_main = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwResum_main.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwResum_main.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwResum_main.setAnimationStyle(R.style.popWindowAnimation);
        pwResum_main.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwResum_main.setOutsideTouchable(true);
        pwResum_main.setFocusable(true);
        pwResum_main.setOnDismissListener(this);
        ImageButton button_close = (ImageButton) contentView.findViewById(R.id.image_button_close);
        TextView text_view_close = (TextView) contentView.findViewById(R.id.text_view_close);
        TextView text_view_ok = (TextView) contentView.findViewById(R.id.text_view_ok);

        recycler_view_resum_main = (RecyclerView) contentView.findViewById(R.id.recycler_view_ss);
        // Replaces mainFragment.resumAdapter on every call.
        mainFragment.resumAdapter = new SoldOutAdapter(mainFragment.resums, MainActivity.this);
        recycler_view_resum_main.setLayoutManager(new MyLinearLayoutManager(MainActivity.this));
        recycler_view_resum_main.setAdapter(mainFragment.resumAdapter);
        text_view_success_resum_main = (TextView) contentView.findViewById(R.id.text_view_success);
        text_view_failed_resum_main = (TextView) contentView.findViewById(R.id.text_view_failed);
        text_view_title_resum_main = (TextView) contentView.findViewById(R.id.text_view_title);

        progress_bar_resum_main = (ContentLoadingProgressBar) contentView.findViewById(R.id.progress_bar);

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pwResum_main.dismiss();
                // rl_send_ing_resum_main must be assigned before OK is tapped.
                rl_send_ing_resum_main.setVisibility(View.VISIBLE);
            }
        });

        // Only this control sets is_stop_resum. The image button does not.
        text_view_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mainFragment.is_stop_resum = true;
                pwResum_main.dismiss();
            }
        });
        button_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pwResum_main.dismiss();
            }
        });
    }

    /**
     * Builds the price popup, backed by the fragment's prices list and is_stop_price flag.
     */
    public void setPopupWindow_price_main() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.pop_sold_out, null);
        pwPrice_main = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwPrice_main.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwPrice_main.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwPrice_main.setAnimationStyle(R.style.popWindowAnimation);
        pwPrice_main.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwPrice_main.setOutsideTouchable(true);
        pwPrice_main.setOnDismissListener(this);
        pwPrice_main.setFocusable(true);
        ImageButton button_close = (ImageButton) contentView.findViewById(R.id.image_button_close);
        TextView text_view_close = (TextView) contentView.findViewById(R.id.text_view_close);
        TextView text_view_ok = (TextView) contentView.findViewById(R.id.text_view_ok);

        recycler_view_price_main = (RecyclerView) contentView.findViewById(R.id.recycler_view_ss);
        mainFragment.priceAdapter = new SoldOutAdapter(mainFragment.prices, MainActivity.this);
        recycler_view_price_main.setLayoutManager(new MyLinearLayoutManager(MainActivity.this));
        recycler_view_price_main.setAdapter(mainFragment.priceAdapter);
        text_view_success_price_main = (TextView) contentView.findViewById(R.id.text_view_success);
        text_view_failed_price_main = (TextView) contentView.findViewById(R.id.text_view_failed);
        text_view_title_price_main = (TextView) contentView.findViewById(R.id.text_view_title);

        progress_bar_price_main = (ContentLoadingProgressBar) contentView.findViewById(R.id.progress_bar);


        text_view_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pwPrice_main.dismiss();
                // rl_send_ing_price_main must be assigned before OK is tapped.
                rl_send_ing_price_main.setVisibility(View.VISIBLE);
            }
        });

        // Only this control sets is_stop_price.
        text_view_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mainFragment.is_stop_price = true;
                pwPrice_main.dismiss();
            }
        });

        button_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pwPrice_main.dismiss();
            }
        });
    }

    /**
     * Builds the no-order popup, backed by the fragment's no_orders list and is_stop_noOrder flag.
     */
    public void setPopupWindow_noOrder_main() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.pop_sold_out, null);
        pwNoOrder_main = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwNoOrder_main.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwNoOrder_main.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwNoOrder_main.setAnimationStyle(R.style.popWindowAnimation);
        pwNoOrder_main.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwNoOrder_main.setOutsideTouchable(true);
        pwNoOrder_main.setFocusable(true);
        pwNoOrder_main.setOnDismissListener(this);
        ImageButton button_close = (ImageButton) contentView.findViewById(R.id.image_button_close);
        TextView text_view_close = (TextView) contentView.findViewById(R.id.text_view_close);
        TextView text_view_ok = (TextView) contentView.findViewById(R.id.text_view_ok);

        recycler_view_noOrder_main = (RecyclerView) contentView.findViewById(R.id.recycler_view_ss);
        mainFragment.noOrderAdapter = new SoldOutAdapter(mainFragment.no_orders, MainActivity.this);
        recycler_view_noOrder_main.setLayoutManager(new MyLinearLayoutManager(MainActivity.this));
        recycler_view_noOrder_main.setAdapter(mainFragment.noOrderAdapter);
        text_view_success_noOrder_main = (TextView) contentView.findViewById(R.id.text_view_success);
        text_view_failed_noOrder_main = (TextView) contentView.findViewById(R.id.text_view_failed);
        text_view_title_noOrder_main = (TextView) contentView.findViewById(R.id.text_view_title);

        progress_bar_noOrder_main = (ContentLoadingProgressBar) contentView.findViewById(R.id.progress_bar);


        text_view_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pwNoOrder_main.dismiss();
                // The no-order OK reveals rl_send_ing_delete_main, which must be assigned before
                // the tap.
                rl_send_ing_delete_main.setVisibility(View.VISIBLE);
            }
        });

        // Only this control sets is_stop_noOrder.
        text_view_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mainFragment.is_stop_noOrder = true;
                pwNoOrder_main.dismiss();
            }
        });

        button_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pwNoOrder_main.dismiss();
            }
        });
    }

    /**
     * Builds the order-date popup. The four check boxes act as a single-choice group, and the
     * selection is stored through Constants under the keys "week", "1", "3" and "6".
     */
    void setPopupWindow_OrderDate_main() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.pop_order_date_select, null);
        pwOrderDate_main = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwOrderDate_main.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwOrderDate_main.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwOrderDate_main.setAnimationStyle(R.style.popWindowAnimation);
        pwOrderDate_main.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwOrderDate_main.setOutsideTouchable(true);
        pwOrderDate_main.setOnDismissListener(this);
        pwOrderDate_main.setFocusable(true);
        ImageButton button_close = (ImageButton) contentView.findViewById(R.id.image_button_close);
        TextView text_view_cancel = (TextView) contentView.findViewById(R.id.text_view_cancel);
        TextView text_view_ok = (TextView) contentView.findViewById(R.id.text_view_ok);
        checkbox_week = (CheckBox) contentView.findViewById(R.id.checkbox_week);
        checkbox1 = (CheckBox) contentView.findViewById(R.id.checkbox1);
        checkbox3 = (CheckBox) contentView.findViewById(R.id.checkbox3);
        checkbox6 = (CheckBox) contentView.findViewById(R.id.checkbox6);

        // Restores the stored choice so that exactly one box is checked. If the stored value is
        // empty or matches none of the four keys, every box keeps its state from the layout.
        if (!TextUtils.isEmpty(_constants.getOrderDeleteDate(this))) {
            if (_constants.getOrderDeleteDate(this).equals("week")) {
                checkbox_week.setChecked(true);
                checkbox1.setChecked(false);
                checkbox3.setChecked(false);
                checkbox6.setChecked(false);
            } else if (_constants.getOrderDeleteDate(this).equals("1")) {
                checkbox_week.setChecked(false);
                checkbox1.setChecked(true);
                checkbox3.setChecked(false);
                checkbox6.setChecked(false);
            } else if (_constants.getOrderDeleteDate(this).equals("3")) {
                checkbox_week.setChecked(false);
                checkbox1.setChecked(false);
                checkbox3.setChecked(true);
                checkbox6.setChecked(false);
            } else if (_constants.getOrderDeleteDate(this).equals("6")) {
                checkbox_week.setChecked(false);
                checkbox1.setChecked(false);
                checkbox3.setChecked(false);
                checkbox6.setChecked(true);
            }
        }

        // OK closes this popup and then opens the delete-product popup in its place.
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pwOrderDate_main.dismiss();
                mainFragment.getMainNoOrderCount("ss");

                // This call must come before showAtLocation, because it is what assigns
                // pwDeleteProduct. It builds a fresh delete popup on every OK.
                setPopupWindow_DeleteProduct();
                // mainFragment.ll_NoOrder only supplies the window to attach to. Gravity.BOTTOM
                // with zero offsets places the popup at the bottom edge of that window.
                pwDeleteProduct.showAtLocation(mainFragment.ll_NoOrder, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
        });

        // Cancel only dismisses. Any choice clicked while the popup was open has already been
        // saved and is not reverted.
        text_view_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pwOrderDate_main.dismiss();
            }
        });

        button_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pwOrderDate_main.dismiss();
            }
        });


        // A CheckBox toggles itself before its click listener runs, so tapping the box that is
        // already checked would clear it. Re-checking it here keeps exactly one box selected.
        checkbox_week.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkbox_week.setChecked(true);
                checkbox1.setChecked(false);
                checkbox3.setChecked(false);
                checkbox6.setChecked(false);
                // The choice is saved as soon as it is clicked, not when OK is pressed.
                _constants.setOrderDeleteDate("week");
            }
        });
        checkbox1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkbox_week.setChecked(false);
                checkbox1.setChecked(true);
                checkbox3.setChecked(false);
                checkbox6.setChecked(false);
                _constants.setOrderDeleteDate("1");
            }
        });
        checkbox3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkbox_week.setChecked(false);
                checkbox1.setChecked(false);
                checkbox3.setChecked(true);
                checkbox6.setChecked(false);
                _constants.setOrderDeleteDate("3");
            }
        });
        checkbox6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkbox_week.setChecked(false);
                checkbox1.setChecked(false);
                checkbox3.setChecked(false);
                checkbox6.setChecked(true);
                _constants.setOrderDeleteDate("6");
            }
        });
    }
}

/*
 * Shows a product's pop-up menu anchored to a view and wires three of its rows to open My Box,
 * similar products or the VIP alert, and the product detail screen. The send row, ll_speed, gets
 * no handler here. The caller wires it through OnMenuInitListener, which receives the holder and
 * the popup after the other rows are set.
 */
package com.meldanor.speedgo.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentManager;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.ProductViewActivity;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.base.dialog.AlertDialog;
import com.meldanor.speedgo.base.dialog.MenuDialog;
import com.meldanor.speedgo.base.dialog.ProductAddMyBoxDialog;
import com.meldanor.speedgo.base.dialog.SimilarProductDialog;

/**
 * The "more" menu of a product row (layout pop_product): add to My Box, similar products (VIP
 * only), product detail, and send, whose action the caller sets in onMenuInit.
 */
public class MenuUtils {

    /**
     * Runs once per menu shown, after the built-in click handlers are set, so an implementation
     * may also replace them.
     */
    public interface OnMenuInitListener {
        void onMenuInit(ProductMenuViewHolder viewHolder, PopupWindow dialog);
    }

    public static class ProductMenuViewHolder {
        public LinearLayout ll_mybox;
        public LinearLayout ll_similar;
        public LinearLayout ll_speed;
        public LinearLayout ll_detail;

        /**
         * Finds the four rows in the inflated pop_product content.
         */
        public ProductMenuViewHolder(View view) {
            ll_mybox = view.findViewById(R.id.ll_mybox);
            ll_similar = view.findViewById(R.id.ll_similar);
            ll_speed = view.findViewById(R.id.ll_speed);
            ll_detail = view.findViewById(R.id.ll_detail);
        }
    }

    public static void showProductMenu(Context context, FragmentManager fragmentManager, View anchor, MyProductBean bean, OnMenuInitListener onMenuInitListener) {
        new MenuDialog(context).show(anchor, R.layout.pop_product, new MenuDialog.OnCreateViewListener() {
            @Override
            public void onCreateView(View content, PopupWindow popupWindow) {
                ProductMenuViewHolder holder = new ProductMenuViewHolder(content);
                holder.ll_mybox.setOnClickListener(view -> {
                    // Each handler dismisses the popup before opening anything, so the menu is
                    // gone when the next dialog or screen appears.
                    popupWindow.dismiss();
                    new ProductAddMyBoxDialog(fragmentManager).show(bean);
                });
                holder.ll_similar.setOnClickListener(view -> {
                    popupWindow.dismiss();
                    // Similar products are for VIP users only. Others get the VIP alert instead.
                    if (Constants.getInstance().isVip(context)) {
                        new SimilarProductDialog(fragmentManager).show(bean);
                    } else {
                        new AlertDialog(fragmentManager).similarVipAlert(context);
                    }
                });
                holder.ll_detail.setOnClickListener(view -> {
                    popupWindow.dismiss();
                    Intent intent = new Intent(context, ProductViewActivity.class);
                    // The product's item number goes to the detail screen under the key "id".
                    intent.putExtra("id", bean.getItemNo());
                    context.startActivity(intent);
                });
                // The listener is optional. With null, the ll_speed row stays without a click
                // handler.
                if (onMenuInitListener != null) {
                    onMenuInitListener.onMenuInit(holder, popupWindow);
                }
            }
        });
    }
}

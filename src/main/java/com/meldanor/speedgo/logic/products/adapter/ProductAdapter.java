/*
 * Renders product rows for a paginated list from MyProductBean fields and keeps per-row selection
 * in each bean's public isSelected flag. Whether the price is formatted depends on
 * Constants.getAuth for the stored context. Several string flags toggle badges: each is shown only
 * when it equals "1", and the origin flag picks one of two labels. The helper methods select,
 * clear, count or collect the selected beans, or update one bean's myBox flag and redraw only its
 * row.
 */
package com.meldanor.speedgo.logic.products.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.adapter.PaginationAdapter;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.utils.ImageUtils;
import com.meldanor.speedgo.utils.PriceUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends PaginationAdapter<MyProductBean> {

    /**
     * Held only so bind can pass it to Constants.getAuth.
     */
    Context context;
    /**
     * Singleton fetched once when the adapter is built and then reused on every bind.
     */
    Constants _constants = Constants.getInstance();

    public ProductAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder2 = (ViewHolder) holder;
        MyProductBean bean = getItem(position);

        holder2.text_view_itemNo.setText(bean.getItemNo());
        // Shown as sellerId(sellerNick); a null nick is printed as the text "null" by string
        // concatenation.
        holder2.text_view_sellerId.setText(bean.getSellerId() + "(" + bean.getSellerNick() + ")");

        ImageUtils.load(holder2.image_view, bean.getImageUrl(), 20);
        holder2.text_view_name.setText(bean.getItemName());
        // When getAuth is "1", the price is formatted and "원" is appended; otherwise the raw price
        // string is shown unchanged.
        if (_constants.getAuth(context).equals("1")) {
            holder2.text_view_price.setText(PriceUtils.priceFormat(bean.getPrice(), true) + "원");
        } else {
            holder2.text_view_price.setText(bean.getPrice());
        }

        // The isEmpty guard means a null or empty flag falls into the hidden branch instead of
        // reaching equals.
        if (!TextUtils.isEmpty(bean.getFastDeli()) && bean.getFastDeli().equals("1")) {
            holder2.ll_quick.setVisibility(View.VISIBLE);
        } else {
            holder2.ll_quick.setVisibility(View.GONE);
        }

        // The label is made visible first and hidden only in the final else. An fos of "0" shows
        // "국내" and "1" shows "해외", each with its own background, and any other value hides the
        // label.
        holder2.text_view_fos.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(bean.getFos()) && bean.getFos().equals("0")) {
            holder2.text_view_fos.setText("국내");
            holder2.text_view_fos.setBackgroundResource(R.drawable.shape_ef6400_bg);
        } else if (!TextUtils.isEmpty(bean.getFos()) && bean.getFos().equals("1")) {
            holder2.text_view_fos.setText("해외");
            holder2.text_view_fos.setBackgroundResource(R.drawable.shape_2683d0_bg);
        } else {
            holder2.text_view_fos.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getSellerGood()) && bean.getSellerGood().equals("1")) {
            holder2.image_view_sellerGood.setVisibility(View.VISIBLE);
        } else {
            holder2.image_view_sellerGood.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getUseOption()) && bean.getUseOption().equals("1")) {
            holder2.text_view_useOption.setVisibility(View.VISIBLE);
        } else {
            holder2.text_view_useOption.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getPriceCompare()) && bean.getPriceCompare().equals("1")) {
            holder2.text_view_priceCompare.setVisibility(View.VISIBLE);
        } else {
            holder2.text_view_priceCompare.setVisibility(View.GONE);
        }

        // Reads the same "1"/"0" myBox value that setMyBoxStatus writes.
        if (!TextUtils.isEmpty(bean.getMyBox()) && bean.getMyBox().equals("1")) {
            holder2.image_view_mybox.setVisibility(View.VISIBLE);
        } else {
            holder2.image_view_mybox.setVisibility(View.GONE);
        }

        if (bean.isSelected) {
            holder2.view_checked.setVisibility(View.VISIBLE);
        } else {
            holder2.view_checked.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves every child view once per holder, so binding reuses these references instead of
     * searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_parent;
        public TextView text_view_no;
        public TextView text_view_itemNo;
        public TextView text_view_sellerId;
        public TextView text_view_name;
        public TextView text_view_price;
        public ImageButton image_button_more;
        public ImageView image_view;
        public LinearLayout ll_quick;
        public View view_checked;
        public TextView text_view_fos;
        public TextView text_view_useOption;
        public ImageView image_view_sellerGood;
        public TextView text_view_priceCompare;
        public ImageView image_view_mybox;
        public LinearLayout ll_pall_board;
        public LinearLayout ll_auto;
        public LinearLayout ll_more;

        public ViewHolder(View itemView) {
            super(itemView);

            rl_parent = itemView.findViewById(R.id.rl_parent);
            text_view_no = itemView.findViewById(R.id.text_view_no);
            text_view_itemNo = itemView.findViewById(R.id.text_view_itemNo);
            text_view_sellerId = itemView.findViewById(R.id.text_view_sellerId);
            text_view_name = itemView.findViewById(R.id.text_view_name);
            text_view_price = itemView.findViewById(R.id.text_view_price);
            image_button_more = itemView.findViewById(R.id.image_button_more);
            image_view = itemView.findViewById(R.id.image_view);
            ll_quick = itemView.findViewById(R.id.ll_quick);
            view_checked = itemView.findViewById(R.id.view_checked);
            text_view_fos = itemView.findViewById(R.id.text_view_fos);
            text_view_useOption = itemView.findViewById(R.id.text_view_useOption);
            image_view_sellerGood = itemView.findViewById(R.id.image_view_sellerGood);
            text_view_priceCompare = itemView.findViewById(R.id.text_view_priceCompare);
            image_view_mybox = itemView.findViewById(R.id.image_view_mybox);
            ll_pall_board = itemView.findViewById(R.id.ll_pall_board);
            ll_auto = itemView.findViewById(R.id.ll_auto);
            ll_more = itemView.findViewById(R.id.ll_more);
        }
    }

    /**
     * Works on the inherited data list directly, then redraws every row so each check overlay
     * disappears.
     */
    public void clearSelectedData() {
        for (MyProductBean myProductBean : data) {
            myProductBean.isSelected = false;
        }
        notifyDataSetChanged();
    }

    public void selectAllData() {
        for (MyProductBean myProductBean : data) {
            myProductBean.isSelected = true;
        }
        notifyDataSetChanged();
    }


    /**
     * Builds a new list in adapter order holding the same bean objects, so later edits to them
     * show up in the rows. It is empty when nothing is selected.
     */
    public List<MyProductBean> getSelectedData() {
        List<MyProductBean> list = new ArrayList<>();
        for (MyProductBean bean: data) {
            if (bean.isSelected) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Counts in place without building a list, and always equals getSelectedData().size().
     */
    public int getSelectedCount() {
        int count = 0;
        for (MyProductBean bean: data) {
            if (bean.isSelected) {
                count++;
            }
        }
        return count;
    }

    /**
     * Updates only the first bean whose itemNo matches, storing "1" or "0" as jim dictates.
     * position counts the beans skipped before the match: with a match at the third bean it
     * reaches 2, and only that row is redrawn.
     */
    public void setMyBoxStatus(String itemNo, boolean jim) {
        int position = 0;
        for (MyProductBean bean: data) {
            if (bean.getItemNo().equals(itemNo)) {
                bean.setMyBox(jim ? "1" : "0");
                break;
            }
            position++;
        }
        notifyItemChanged(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_product;
    }

}

/*
 * Shows a group's products, one row each, with an image, a name and a price ending in the won
 * sign. The adapter works on the list handed to its constructor. It keeps that same reference
 * rather than a copy, so changes the caller makes to the list appear once the adapter is notified.
 */
package com.meldanor.speedgo.logic.curation.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.adapter.BaseAdapter;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.utils.ImageUtils;
import com.meldanor.speedgo.utils.PriceUtils;

import java.util.List;

public class Best100ProductAdapter extends BaseAdapter<MyProductBean> {

    public Best100ProductAdapter(List<MyProductBean> data) {
        // Assigns the caller's list as the inherited data field; the list is shared, not copied.
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View root, int viewType) {
        return new ViewHolder(root);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        MyProductBean bean = getItem(position);
        ViewHolder holder = (ViewHolder) viewHolder;

        // The won suffix is always added here, whatever the auth value, unlike in
        // WeeklyPublicationAdapter.
        holder.text_view_price.setText(PriceUtils.priceFormat(bean.getPrice(), true) + "원");
        holder.text_view_name.setText(bean.getItemName());

        // The loaded image replaces whatever a recycled holder showed before.
        ImageUtils.load(holder.image_view, bean.getImageUrl(), 20);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image_view;
        public TextView text_view_type;
        public TextView text_view_name;
        public TextView text_view_price;
        public ImageButton image_button_more;
        public LinearLayout ll_auto;
        public LinearLayout ll_more;

        public ViewHolder(View root) {
            super(root);

            image_view = root.findViewById(R.id.image_view);
            text_view_type = root.findViewById(R.id.text_view_type);
            text_view_name = root.findViewById(R.id.text_view_name);
            text_view_price = root.findViewById(R.id.text_view_price);
            image_button_more = root.findViewById(R.id.image_button_more);
            ll_auto = root.findViewById(R.id.ll_auto);
            ll_more = root.findViewById(R.id.ll_more);
        }
    }

    /**
     * Subclasses override this to reuse the same binding with another layout, which must contain
     * the same view ids.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_best100_product_2;
    }
}

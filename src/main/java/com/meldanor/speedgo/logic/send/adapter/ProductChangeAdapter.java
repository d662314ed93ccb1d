/*
 * Shows a list of ProductChangeBean records in the item_activity_product_change layout, writing
 * each record's product id, regDm value and before and after item numbers into four text views.
 */
package com.meldanor.speedgo.logic.send.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.adapter.SimpleBaseAdapter;
import com.meldanor.speedgo.logic.send.bean.ProductChangeBean;

public class ProductChangeAdapter extends SimpleBaseAdapter<ProductChangeBean> {

    @Override
    public int getLayoutId() {
        return R.layout.item_activity_product_change;
    }

    //+ ViewHolder UI绑定 -------------------------------------------------------------------↓
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This adapter has no holder type of its own, so the four views are looked up by id on
        // every bind. Each value is copied as stored, with no formatting.
        ProductChangeBean item = getItem(position);
        TextView tvProductId = holder.itemView.findViewById(R.id.tv_productId);
        TextView tvRegDm = holder.itemView.findViewById(R.id.tv_regDm);
        TextView tvBeforeItemNo = holder.itemView.findViewById(R.id.tv_before_itemNo);
        TextView tvAfterItemNo = holder.itemView.findViewById(R.id.tv_after_itemNo);
        tvBeforeItemNo.setText(item.getBefore_itemNo());
        tvAfterItemNo.setText(item.getAfter_itemNo());
        tvProductId.setText(item.getProductId());
        tvRegDm.setText(item.getRegDm());
    }


    //- ViewHolder UI绑定 -------------------------------------------------------------------↑


}

/*
 * Shows RankBean names as numbered rows whose background follows each bean's select flag.
 * clearSelect resets all flags and redraws the list.
 */
package com.meldanor.speedgo.logic.products.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.adapter.SimpleBaseAdapter;
import com.meldanor.speedgo.logic.products.bean.RankBean;

public class RankAdapter extends SimpleBaseAdapter<RankBean> {

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankBean rankBean = getItem(position);
        ViewHolder holder2 = (ViewHolder) holder;
        TextView textView_number = holder2.itemView.findViewById(R.id.text_view_number);
        TextView textView_content = holder2.itemView.findViewById(R.id.text_view_content);
        LinearLayout ll_parent = holder2.itemView.findViewById(R.id.ll_parent);

        // Rows are numbered from 1, and the number is sent as a String so setText does not read it
        // as a resource id.
        textView_number.setText((position + 1) + "");
        textView_content.setText(rankBean.getName());

        // Both states are set so recycled rows do not keep a stale highlight.
        if (rankBean.isSelect()) {
            ll_parent.setBackgroundResource(R.drawable.shape_3e75ff_bg);
        } else {
            ll_parent.setBackgroundResource(R.drawable.shape_f8f8f8_bg);
        }
    }

    /**
     * Selection lives on the beans, so clearing means visiting every item and then invalidating
     * the whole list.
     */
    public void clearSelect() {
        for (RankBean rankBean : getData()) {
            rankBean.setSelect(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_logic_product_analyze_1;
    }
}

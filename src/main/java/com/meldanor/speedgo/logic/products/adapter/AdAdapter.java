/*
 * Binds a list of RankBean entries into numbered rows, each showing its 1-based position plus the
 * bean's name and value passed through PriceUtils.priceFormat. Each row's background reflects the
 * bean's own select flag. Because selection is stored on the beans rather than in the adapter,
 * clearSelect resets every flag and redraws the whole list.
 */
package com.meldanor.speedgo.logic.products.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.adapter.SimpleBaseAdapter;
import com.meldanor.speedgo.logic.products.bean.RankBean;
import com.meldanor.speedgo.utils.PriceUtils;

public class AdAdapter extends SimpleBaseAdapter<RankBean> {

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankBean rankBean = getItem(position);
        ViewHolder holder2 = (ViewHolder) holder;
        TextView textView_number = holder2.itemView.findViewById(R.id.text_view_number);
        TextView text_view_name = holder2.itemView.findViewById(R.id.text_view_name);
        TextView text_view_value = holder2.itemView.findViewById(R.id.text_view_value);
        LinearLayout ll_parent = holder2.itemView.findViewById(R.id.ll_parent);

        // The position is shifted by one so the first row reads "1". Concatenating with "" makes
        // it a String, because setText(int) would treat the number as a resource id.
        textView_number.setText((position + 1) + "");
        text_view_name.setText(PriceUtils.priceFormat(rankBean.getName(), true, ""));
        text_view_value.setText(PriceUtils.priceFormat(rankBean.getValue(), true, ""));

        // Both branches set a background so that a recycled row never keeps the previous item's
        // selected look.
        if (rankBean.isSelect()) {
            ll_parent.setBackgroundResource(R.drawable.shape_3e75ff_bg);
        } else {
            ll_parent.setBackgroundResource(R.drawable.shape_f8f8f8_bg);
        }
    }

    public void clearSelect() {
        for (RankBean rankBean : getData()) {
            rankBean.setSelect(false);
        }
        // Every row may have changed, so the whole list is invalidated rather than single items.
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_logic_product_analyze_2;
    }
}

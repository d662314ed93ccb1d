/*
 * Binds template rows in a list built on the shared BaseAdapter, which supplies getItem and the
 * row layout id. Every row shows the logo of the single market given to the constructor, plus the
 * template's market id, subject and add time. A marker is also shown when the template is the
 * default.
 */
package com.meldanor.speedgo.logic.template.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.adapter.BaseAdapter;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.bean.TemplateBean;

public class TemplateAdapter extends BaseAdapter<TemplateBean> {

    /**
     * One market for the whole adapter, so all rows share its logo.
     */
    MarketBean marketBean;

    public TemplateAdapter(MarketBean marketBean) {
        this.marketBean = marketBean;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final TemplateBean item = getItem(position);

        viewHolder.image_view_market.setBackgroundResource(marketBean.getMarketLogoResId());
        viewHolder.text_view_name.setText(item.getMarketId());
        viewHolder.text_view_subject.setText(item.getSubject());
        viewHolder.text_view_date.setText(item.getAddtime());

        // Only the exact string "1" marks a default. Any other value hides the marker with GONE,
        // so it takes no space in the row.
        if (item.getDefaultSet().equals("1")) {
            viewHolder.ll_default.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll_default.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_template2;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_view_name, text_view_subject, text_view_date;
        ImageView image_view_market;
        LinearLayout ll_default;
        /**
         * Public, unlike the other views, so code outside the holder can reach it;
         * bindItemViewHolder sets no listener on it.
         */
        public ImageButton image_button_more;

        public ViewHolder(View itemView) {
            super(itemView);

            text_view_name = itemView.findViewById(R.id.text_view_name);
            text_view_subject = itemView.findViewById(R.id.text_view_subject);
            text_view_date = itemView.findViewById(R.id.text_view_date);
            image_view_market = itemView.findViewById(R.id.image_view_market);
            ll_default = itemView.findViewById(R.id.ll_default);
            image_button_more = itemView.findViewById(R.id.image_button_more);
        }
    }
}

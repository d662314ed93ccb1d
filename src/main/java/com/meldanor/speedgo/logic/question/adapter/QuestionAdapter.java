/*
 * Binds inquiry rows for a recycler list. Each row's status text and colour come from its answered
 * flag, its type label from the market and type fields, and its writer, title and date straight
 * from the bean. The MarketBean given to the constructor supplies the logo, so every row in one
 * adapter shows the same market image.
 */
package com.meldanor.speedgo.logic.question.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.adapter.BaseAdapter;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.bean.QuestionBean;

public class QuestionAdapter extends BaseAdapter<QuestionBean> {
    /**
     * The market is fixed for the adapter's life; rows from several markets would all show this
     * one's logo.
     */
    public QuestionAdapter(MarketBean marketBean) {
        super();
        this.marketBean = marketBean;
    }

    MarketBean marketBean;

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View layout, int viewType) {
        return new ViewHolder(layout);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        QuestionBean item = getItem(position);

        // Only "Y" and "N" set the status; any other value leaves the recycled view showing
        // whatever it held before.
        if (item.getAnswered().equals("Y")) {
            viewHolder.text_view_status.setText("답변완료");
            viewHolder.text_view_status.setTextColor(Color.parseColor("#2F2F2F"));
        } else if (item.getAnswered().equals("N")) {
            viewHolder.text_view_status.setText("답변대기");
            viewHolder.text_view_status.setTextColor(Color.parseColor("#14305F"));
        }
        // For market "ss" only a type of "ETC" gets the 상품문의 label, while empty or other types get
        // 구매자문의; every other market gets 상품문의 whatever its type.
        if (item.getMarket().equals("ss")) {
            if (!TextUtils.isEmpty(item.getType()) && item.getType().equals("ETC")) {
                viewHolder.text_view_type.setText("상품문의");
            } else {
                viewHolder.text_view_type.setText("구매자문의");
            }
        }else{
            viewHolder.text_view_type.setText("상품문의");
        }


        viewHolder.text_view_writerId.setText(item.getWriterId());
        viewHolder.text_view_title.setText(item.getTitle());
        viewHolder.text_view_date.setText(item.getInquiryDate());
        viewHolder.image_view.setBackgroundResource(marketBean.getMarketLogoResId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_inquiry;
    }

    /**
     * Looks up the six views once per holder, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_view_writerId;
        ImageView image_view;
        TextView text_view_status;
        TextView text_view_title;
        TextView text_view_date;
        TextView text_view_type;

        public ViewHolder(View itemView) {
            super(itemView);
            text_view_writerId = itemView.findViewById(R.id.text_view_writerId);
            image_view = itemView.findViewById(R.id.image_view);
            text_view_status = itemView.findViewById(R.id.text_view_status);
            text_view_title = itemView.findViewById(R.id.text_view_title);
            text_view_date = itemView.findViewById(R.id.text_view_date);
            text_view_type = itemView.findViewById(R.id.text_view_type);
        }
    }
}

/*
 * Builds payment rows from item_subscribe_list and always appends one footer from
 * layout_refresh_footer. The footer's spinner, loading text and end mark follow loadState, which
 * the owner changes through setLoadState. Each row shows order number, payment type, period and
 * price. Only payment rows get a click handler; the footer has none.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.SubscribeItemBan;
import com.meldanor.speedgo.logic.subscribe.activity.SubscribeDetailActivity;

import java.util.List;

/**
 * Lists subscription payments, followed by one footer row that shows the loading state. A tap
 * opens SubscribeDetailActivity with the payment under "item".
 */
public class SubscribeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SubscribeItemBan> datas;
    private Context mContext;
    private LayoutInflater mLiLayoutInflater;

    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;
    /**
     * Starts at LOADING_COMPLETE, so the footer shows nothing until setLoadState(LOADING).
     */
    private int loadState = 2;
    /**
     * Footer states for setLoadState. They are not static, so callers read them through the
     * adapter instance.
     */
    public final int LOADING = 1;
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;

    public SubscribeListAdapter(List<SubscribeItemBan> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FootViewHolder(mLiLayoutInflater.inflate(R.layout.layout_refresh_footer, parent, false));
        }
        return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_subscribe_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            SubscribeItemBan item = datas.get(position);
            viewHolder.text_view_orderNo.setText(item.getPay_order_no_string());
            viewHolder.text_view_type.setText(item.getPay_type());
            // Period and price are built by string concatenation. For example, a start of a and an
            // end of b show as "a ~ b", and a price string of 12,000 shows as 12,000원. A null part
            // prints as null.
            viewHolder.text_view_date.setText(item.getStartDate() + " ~ " + item.getEndDate());
            viewHolder.text_view_price.setText(item.getPriceStr() + "원");
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            switch (loadState) {
                case LOADING:
                    footViewHolder.pbLoading.setVisibility(View.VISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;
                // COMPLETE hides the spinner and text with INVISIBLE, so the footer keeps its
                // height between pages; END removes them with GONE and shows the end mark.
                case LOADING_COMPLETE:
                    footViewHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_END:
                    footViewHolder.pbLoading.setVisibility(View.GONE);
                    footViewHolder.tvLoading.setVisibility(View.GONE);
                    footViewHolder.llEnd.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The footer is always counted, so an empty payment list still has one row: the footer.
        return datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. With 3 payments the count is 4, and position 3 gets
        // TYPE_FOOTER.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    public void setLoadState(int loadState) {
        // notifyDataSetChanged rebinds every row, not just the footer.
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView text_view_orderNo, text_view_type, text_view_date, text_view_price;

        public ViewHolder(View itemView) {
            super(itemView);
            text_view_orderNo = itemView.findViewById(R.id.text_view_orderNo);
            text_view_type = itemView.findViewById(R.id.text_view_type);
            text_view_date = itemView.findViewById(R.id.text_view_date);
            text_view_price = itemView.findViewById(R.id.text_view_price);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // The position is read at tap time. NO_POSITION during a layout change, or a position
            // past the end of datas (for example after the list shrank), returns without opening
            // anything.
            if (position == RecyclerView.NO_POSITION || position >= datas.size()) {
                return;
            }
            Intent intent = new Intent(mContext, SubscribeDetailActivity.class);
            Bundle extras = new Bundle();
            // putSerializable needs SubscribeItemBan to implement Serializable for it to travel in
            // the intent extras.
            extras.putSerializable("item", datas.get(position));
            intent.putExtras(extras);
            mContext.startActivity(intent);
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pbLoading;
        TextView tvLoading;
        LinearLayout llEnd;

        FootViewHolder(View itemView) {
            super(itemView);
            pbLoading = itemView.findViewById(R.id.pb_loading);
            tvLoading = itemView.findViewById(R.id.tv_loading);
            llEnd = itemView.findViewById(R.id.ll_end);
        }
    }
}

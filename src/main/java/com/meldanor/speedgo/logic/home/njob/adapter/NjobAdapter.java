/*
 * Binds tip list rows for a paginated RecyclerView: PaginationAdapter holds the items and calls
 * these hooks, and each row, inflated from item_logic_njob, shows the item's board image and memo.
 */
package com.meldanor.speedgo.logic.home.njob.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.adapter.PaginationAdapter;
import com.meldanor.speedgo.logic.home.njob.bean.NjobBean;
import com.meldanor.speedgo.utils.ImageUtils;

public class NjobAdapter extends PaginationAdapter<NjobBean> {
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(@NonNull View view, int viewType) {
        return new NjobViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createItemViewHolder always returns an NjobViewHolder.
        NjobViewHolder holder = (NjobViewHolder)viewHolder;
        NjobBean item = getItem(position);
        ImageUtils.load(holder.image_view_n_job_use_groups,item.getBoardImage(),40);
        holder.text_view_n_job_use_groups_memo.setText(item.getMemo());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_logic_njob;
    }

    /**
     * Looks up both views once per holder, so binding only sets their contents.
     */
    public class NjobViewHolder extends RecyclerView.ViewHolder {
        public ImageView image_view_n_job_use_groups;
        public TextView text_view_n_job_use_groups_memo;
        public NjobViewHolder(@NonNull View itemView) {
            super(itemView);
            image_view_n_job_use_groups = itemView.findViewById(R.id.image_view_n_job_use_groups);
            text_view_n_job_use_groups_memo = itemView.findViewById(R.id.text_view_n_job_use_groups_memo);
        }
    }
}

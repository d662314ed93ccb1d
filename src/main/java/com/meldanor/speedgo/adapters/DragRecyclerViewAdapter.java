/*
 * Backs a reorderable list of strings through the ItemTouchHelperAdapter callbacks: dragging swaps
 * entries, and delete icons remove them. The first row is held fixed. Moves into or out of
 * position 0 are refused with a toast, and its delete icon stays hidden. setContentList swaps in a
 * new list and a new delete-icon setting, then rebinds everything. onItemSelect enlarges the
 * dragged row and onItemClear shrinks it back.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 使用RecyclerView实现拖拽功能
 */
public class DragRecyclerViewAdapter extends RecyclerView.Adapter<DragRecyclerViewAdapter.DragHolder> implements ItemTouchHelperAdapter {
    private Context context;
    /**
     * The empty list is replaced by the constructor's list, which is then held by reference.
     */
    private List<String> contentList = new ArrayList<>();
    private boolean isShowDelete = false;//是否显示删除图标

    public DragRecyclerViewAdapter(Context context, List<String> contentList) {
        this.context = context;
        this.contentList = contentList;
    }

    @Override
    public DragHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_drag_recyclerview, parent, false);
        return new DragHolder(v);
    }

    @Override
    public void onBindViewHolder(final DragHolder holder, int position) {
        // Visibility is set on every bind, so a recycled row cannot keep the icon state of another
        // position.
        if (isShowDelete) {
            //如果需要显示删除图标
            holder.img_delete.setVisibility(View.VISIBLE);
            if (position == 0) {

                //隐藏第一个Item的删除图标
                holder.img_delete.setVisibility(View.GONE);
            }
        } else {
            holder.img_delete.setVisibility(View.GONE);
        }
        holder.tv_content.setText(contentList.get(position));
        // The listener is set at bind time, but the removal reads the holder's current position,
        // not the bound position.
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemDissmiss(holder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    /**
     * 当Item被拖拽的时候被回调
     *
     * @param srcViewHolder  拖拽的ViewHolder
     * @param targetViewHolder 目标位置的ViewHolder
     */
    @Override
    public void onItemMove(RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        int fromPosition = srcViewHolder.getAdapterPosition();//得到拖动ViewHolder的position
        int toPosition = targetViewHolder.getAdapterPosition();//得到目标ViewHolder的position
        // Position 0 is fixed, so a move that starts or ends there leaves the list unchanged.
        if (fromPosition == 0 || toPosition == 0) {
            Toast.makeText(context, "第一个不可移动", Toast.LENGTH_SHORT).show();
        } else {
            // Swapping with each row passed over moves the item one step at a time. For example,
            // in [A, B, C], dragging B over C swaps positions 1 and 2, giving [A, C, B].
            if (fromPosition < contentList.size() && toPosition < contentList.size()) {
                Collections.swap(contentList, fromPosition, toPosition);
                notifyItemMoved(fromPosition, toPosition);
            }
            // Scale returns to normal after each accepted move.
            onItemClear(srcViewHolder);
        }
    }

    /**
     * 移除该Item
     *
     * @param srcViewHolder 要移除的ViewHolder
     */
    @Override
    public void onItemDissmiss(RecyclerView.ViewHolder srcViewHolder) {
        // The current adapter position accounts for earlier moves and removals since the row was
        // bound.
        int position = srcViewHolder.getAdapterPosition();
        contentList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemSelect(RecyclerView.ViewHolder srcViewHolder) {
        //拖拽的时候处理
        srcViewHolder.itemView.setScaleX(1.2f);
        // The row is enlarged to 120% on both axes while dragged, and onItemClear restores it.
        srcViewHolder.itemView.setScaleY(1.2f);
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder srcViewHolder) {
        //结束拖拽或滑动的时候处理
        srcViewHolder.itemView.setScaleX(1.0f);
        srcViewHolder.itemView.setScaleY(1.0f);
    }


    /**
     * @param contentList     内容列表
     * @param isShowDelete 是否显示删除图标（需要显示设为true,不需要显示则设为false）
     */
    public void setContentList(Context context, List<String> contentList, boolean isShowDelete) {
        // The whole list and the icon setting may change here, so a full rebind is requested
        // instead of per-item notifications.
        this.context = context;
        this.contentList = contentList;
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }


    public class DragHolder extends RecyclerView.ViewHolder {

        /**
         * Both views are looked up once in the constructor and reused across binds.
         */
        private final TextView tv_content;
        private final ImageView img_delete;

        public DragHolder(View view) {
            super(view);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            img_delete = (ImageView) view.findViewById(R.id.img_delete);
        }
    }
}

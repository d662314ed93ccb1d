/*
 * A RecyclerView adapter that shows a list of AutoJsonBean entries that can be reordered and
 * deleted. Each row shows a 1-based number, an icon picked from the entry's type string, and the
 * entry's content. Touching a row's drag handle asks the StartDragListener to begin a drag.
 * Through the ItemTouchHelperAdapter methods, onItemMove swaps two entries and onItemDissmiss
 * removes one. The list is shared by reference with the caller, so those changes show up in the
 * caller's list too. When the last entry is removed, the hosting AutoProductActivity's card is
 * hidden.
 */
package com.meldanor.speedgo.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.AutoProductActivity;
import com.meldanor.speedgo.bean.AutoJsonBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AutoDragAdapter extends RecyclerView.Adapter<AutoDragAdapter.DragHolder> implements ItemTouchHelperAdapter {
    /**
     * Receives requestDrag when a row's drag handle is pressed; the adapter never starts a drag
     * itself.
     */
    private final StartDragListener mStartDragListener;
    /**
     * Assigned straight from the caller's list, with no copy, so swaps and removals here change
     * that same list.
     */
    private List<AutoJsonBean> contentList = new ArrayList<>();
    /**
     * Must be an AutoProductActivity by the time the last entry is deleted, because onItemDissmiss
     * casts it.
     */
    private Context context;
    /**
     * Decides whether each row shows its delete button; setContentList can change it.
     */
    private boolean isShowDelete = true;

    public AutoDragAdapter(Context context, List<AutoJsonBean> list, StartDragListener startDragListener) {
        this.context = context;
        contentList = list;
        mStartDragListener = startDragListener;
    }

    @NonNull
    @Override
    public DragHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_auto_selected, parent, false);
        return new DragHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull DragHolder holder, final int position) {
        if (isShowDelete) {
            holder.image_button_delete.setVisibility(View.VISIBLE);
        } else {
            holder.image_button_delete.setVisibility(View.GONE);
        }
        // Rows are numbered from one, so position 0 shows "1".
        holder.text_view_no.setText(String.valueOf(position + 1));
        // Only these six type strings set an icon, and a type outside them leaves the background
        // as it was. getType() must not be null, or equals throws.
        if(contentList.get(position).getType().equals("category")){
            holder.image_view_icon.setBackgroundResource(R.drawable.bn_l12_1);
        }else if(contentList.get(position).getType().equals("keywd")) {
            holder.image_view_icon.setBackgroundResource(R.drawable.bn_l13_1);
        }else if(contentList.get(position).getType().equals("sellerId")) {
            holder.image_view_icon.setBackgroundResource(R.drawable.bn_l15_1);
        }else if(contentList.get(position).getType().equals("dateReg")) {
            holder.image_view_icon.setBackgroundResource(R.drawable.bn_l14_1);
        }else if(contentList.get(position).getType().equals("scOther")) {
            holder.image_view_icon.setBackgroundResource(R.drawable.bn_l17_1);
        }else if(contentList.get(position).getType().equals("other")) {
            holder.image_view_icon.setBackgroundResource(R.drawable.bn_l18_1);
        }

        holder.text_view_content.setText(contentList.get(position).getContent());

        // The holder is passed rather than the bound position, so the removal looks up the row's
        // current position at click time.
        holder.image_button_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemDissmiss(holder);
            }
        });

        // Only ACTION_DOWN starts the drag. Returning false leaves the touch unconsumed, so other
        // handlers still get it.
        holder.image_view_drag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartDragListener.requestDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

        // Positions come from the holders at the moment of the move, not from the last bind.
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // The size check keeps Collections.swap from going out of range.
        if (fromPosition < contentList.size() && toPosition < contentList.size()) {
            Collections.swap(contentList, fromPosition, toPosition);

            // notifyItemMoved does not rebind the rows, so the two number labels are rewritten by
            // hand. For example, dragging row 0 onto row 1 swaps the entries, then labels the
            // moved row "2" and the target "1".
            notifyItemMoved(fromPosition, toPosition);
            TextView text_view_no = source.itemView.findViewById(R.id.text_view_no);
            text_view_no.setText(String.valueOf(toPosition + 1));
            text_view_no = target.itemView.findViewById(R.id.text_view_no);
            text_view_no.setText(String.valueOf(fromPosition + 1));

        }
        onItemClear(source);

    }

    @Override
    public void onItemDissmiss(RecyclerView.ViewHolder source) {
        // NO_POSITION means the holder is no longer tied to an adapter row, such as after a second
        // click during removal, so nothing is removed.
        int position = source.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        contentList.remove(position);
        notifyItemRemoved(position);
        // The full refresh rebinds every row so the numbers close the gap. For example, removing
        // the second of four rows relabels the old third and fourth rows as 2 and 3.
        notifyDataSetChanged();
        // When the list becomes empty, the activity's card_view_data is hidden.
        if(contentList.size() == 0) {
            ((AutoProductActivity) context).card_view_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder source) {

    }

    @Override
    public void onItemSelect(RecyclerView.ViewHolder source) {

    }

    /**
     * Looks up the row's views once, and sends whole-row clicks to the optional
     * OnItemClickListener.
     */
    public class DragHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image_view_icon;
        private final TextView text_view_content;
        private final ImageButton image_button_delete;
        private final TextView text_view_no;

        ImageView image_view_drag;

        public DragHolder(@NonNull View itemView) {
            super(itemView);
            image_view_icon = itemView.findViewById(R.id.image_view_icon);
            text_view_content = itemView.findViewById(R.id.text_view_content);
            image_button_delete = itemView.findViewById(R.id.image_button_delete);
            image_view_drag = itemView.findViewById(R.id.image_view_drag);
            text_view_no = itemView.findViewById(R.id.text_view_no);

            // The row itself is the click target; the delete button and drag handle have their own
            // listeners set in onBindViewHolder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    /**
     * Replaces the list and the delete-button setting, then rebinds everything. Like the
     * constructor, it keeps the caller's list rather than a copy.
     */
    public void setContentList(Context context, List<AutoJsonBean> list, boolean isShowDelete) {
        this.context = context;
        contentList = list;
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }

    private OnItemClickListener mItemClickListener;

    /**
     * Sets the listener that DragHolder.onClick calls; while it is null, row clicks do nothing.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }
}

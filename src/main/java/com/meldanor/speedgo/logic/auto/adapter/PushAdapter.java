/*
 * Shows push-history items in a paginated RecyclerView list and tracks which ones are selected.
 * bindItemViewHolder fills each row from a Pushs bean, and getSelectedData scans the adapter's
 * loaded data for the checked beans. Selection is stored on the beans themselves in is_checked, so
 * code that flips that flag must also call notifyItemChanged for the row to redraw.
 */
package com.meldanor.speedgo.logic.auto.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.adapter.PaginationAdapter;
import com.meldanor.speedgo.roomdata.Pushs;

import java.util.ArrayList;
import java.util.List;

public class PushAdapter extends PaginationAdapter<Pushs> {
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View itemView, int viewType) {
        return new PushAdapter.ViewHolder(itemView);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        Pushs bean = getItem(position);
        PushAdapter.ViewHolder viewHolder = (PushAdapter.ViewHolder) holder;
        viewHolder.text_view_title.setText(bean.getTitle());
        viewHolder.text_view_content.setText(bean.getContent());
        viewHolder.text_view_date.setText(bean.getDate());
        // The marker is visible only for unread items, so it acts as an unread badge that
        // disappears once the bean's read flag is set.
        if(bean.isIs_read()){
            viewHolder.view_is_read.setVisibility(View.GONE);
        }else{
            viewHolder.view_is_read.setVisibility(View.VISIBLE);
        }
        // The check marker follows is_checked on every bind, so a recycled row never keeps another
        // item's selection.
        if(bean.is_checked){
            viewHolder.view_checked.setVisibility(View.VISIBLE);
        }else{
            viewHolder.view_checked.setVisibility(View.GONE);
        }
    }

    public List<Pushs> getSelectedData(){
        List<Pushs> list = new ArrayList<>();
        // Walks the whole loaded list in order, so the result keeps list order; when nothing is
        // checked it returns an empty list, never null.
        for(Pushs bean: data){
            if(bean.is_checked) list.add(bean);
        }
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_push;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView text_view_title, text_view_content, text_view_date;
        View view_is_read, view_checked;
        RelativeLayout rl_parent;

        public ViewHolder(View itemView) {
            super(itemView);
            text_view_title = itemView.findViewById(R.id.text_view_title);
            text_view_content = itemView.findViewById(R.id.text_view_content);
            text_view_date = itemView.findViewById(R.id.text_view_date);
            view_is_read = itemView.findViewById(R.id.view_is_read);
            view_checked = itemView.findViewById(R.id.view_checked);
            rl_parent = itemView.findViewById(R.id.rl_parent);
        }
    }
}

/*
 * Binds SendRequest records of a paginated list into the item_send_error layout, one title and
 * content pair per row. createItemViewHolder builds a ViewHolder that caches both text views.
 * bindItemViewHolder casts each holder to that type and copies the record's itemNo and message
 * into the views.
 */
package com.meldanor.speedgo.logic.send.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.adapter.PaginationAdapter;
import com.meldanor.speedgo.base.room.send.SendRequest;
import com.meldanor.speedgo.bean.MarketBean;

public class SendErrorAdapter extends PaginationAdapter<SendRequest> {

    MarketBean marketBean;

    //+ ViewHolder UI构造 -------------------------------------------------------------------↓
    public SendErrorAdapter(MarketBean marketBean) {
        this.marketBean = marketBean;
    }
    
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view, int viewType) {
        return new ViewHolder(view);

    }

    /**
     * Finds the two text views once per holder, so rebinding only sets their text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView
                text_view_title,
                text_view_content;



        public ViewHolder(View itemView) {
            super(itemView);


            text_view_title = itemView.findViewById(R.id.text_view_title);
            text_view_content = itemView.findViewById(R.id.text_view_content);

        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_send_error;
    }

    //+ ViewHolder UI绑定 -------------------------------------------------------------------↓

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;

        SendRequest item = getItem(position);

        // itemNo becomes the row title and message the row body. Both are read as public fields of
        // SendRequest, not through getters.
        viewHolder.text_view_title.setText(item.itemNo);
        viewHolder.text_view_content.setText(item.message);

    }

    //- ViewHolder UI绑定 -------------------------------------------------------------------↑

}

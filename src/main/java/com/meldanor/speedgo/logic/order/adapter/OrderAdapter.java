/*
 * Shows a paginated list in which each row is one group of OrderBean entries. The row header shows
 * the seller, order id and search date, all taken from the group's first entry. A nested
 * RecyclerView with an OrderProductAdapter lists every entry of the group. Selection lives on the
 * first entry's isSelected flag, which getSelectedData and getSelectedCount read and
 * clearSelectedData resets.
 */
package com.meldanor.speedgo.logic.order.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.adapter.PaginationAdapter;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends PaginationAdapter<List<OrderBean>> {

    /**
     * Market shared by every row; its logo fills each header and it is passed on to each nested
     * adapter.
     */
    MarketBean marketBean;
    public OrderAdapter(MarketBean marketBean) {
        this.marketBean = marketBean;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order;  //Return the PaginationAdapter layout id
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view, int viewType) {
        return new ViewHolder(view);   //create the list item view holder.
    }

    /**
     * Replaced on every bind, so getSubAdapter returns the nested adapter of whichever row was
     * bound most recently.
     */
    OrderProductAdapter adapter;
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;    //bind the data with holder.
        // The group must be non-empty, because the header fields and the check mark are read from
        // index 0.
        List<OrderBean> orderBeanList = getItem(position);
        viewHolder.image_view_market.setBackgroundResource(marketBean.getMarketLogoResId());
        OrderBean oBean = orderBeanList.get(0);
        viewHolder.text_view_sellerId.setText(oBean.getSellerId());
        viewHolder.text_view_OrderID.setText(oBean.getOrderID());
        viewHolder.text_view_searchDate.setText(oBean.getSearchDate());
        // Both states are set because holders are recycled; otherwise a row rebound to an
        // unselected group could keep an earlier check mark.
        if(oBean.isSelected){
            viewHolder.view_checked.setVisibility(View.VISIBLE);
        }else{
            viewHolder.view_checked.setVisibility(View.GONE);
        }

        // The outer position goes to the nested adapter so its callbacks can report which group a
        // product belongs to.
        adapter = new OrderProductAdapter(orderBeanList, marketBean, position);
        viewHolder.recycler_view.setLayoutManager(new LinearLayoutManager(currContext));
        viewHolder.recycler_view.setAdapter(adapter);
    }
    public OrderProductAdapter getSubAdapter(){
        return this.adapter;
    }
    /**
     * Keeps list order; for example, groups A, B and C with only B's first entry selected yield
     * [B].
     */
    public List<List<OrderBean>> getSelectedData() {
        List<List<OrderBean>> selectData = new ArrayList<>();
        List<List<OrderBean>> allListData = getData();
        for(List<OrderBean> data : allListData){
            if(data.get(0).isSelected)
                selectData.add(data);
        }
        return selectData;
    }

    public void clearSelectedData(){

        List<List<OrderBean>> allListData = getData();
        for(List<OrderBean> data : allListData){
            data.get(0).isSelected = false;
        }
        // Redraws every row so that check marks hidden by the reset flags disappear.
        notifyDataSetChanged();
    }

    public int getSelectedCount(){
        return getSelectedData().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_parent;

        TextView text_view_sellerId;
        TextView text_view_OrderID;
        ImageView image_view_market;

        public View view_checked;
        RecyclerView recycler_view;
        TextView text_view_searchDate;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_parent = itemView.findViewById(R.id.rl_parent);

            text_view_sellerId = itemView.findViewById(R.id.text_view_sellerId);
            text_view_OrderID = itemView.findViewById(R.id.text_view_OrderID);
            image_view_market = itemView.findViewById(R.id.image_view_market);

            view_checked = itemView.findViewById(R.id.view_checked);
            recycler_view = itemView.findViewById(R.id.recycler_view);
            text_view_searchDate = itemView.findViewById(R.id.text_view_searchDate);
        }
    }


}

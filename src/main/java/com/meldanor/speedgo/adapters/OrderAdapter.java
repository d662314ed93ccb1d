/*
 * Shows a list of orders in a RecyclerView, one row per inner list of OrderBean, followed by a
 * single footer row that reflects the loading state. Each order row takes its header fields and
 * selection flag from the first bean of its group. It also hosts a nested list: a new
 * OrderProductAdapter over the whole group, which receives the four order listeners, the market
 * code and a reference back to this adapter. Tapping a row calls selectItem, which toggles that
 * first bean's flag, updates the counter and label held by orderSubFragment, asks it to recompute
 * the order amount and rebinds every row. orderSubFragment must be assigned before a row whose
 * first bean has status "new" is tapped, and setLoadState must be called to change what the footer
 * shows.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.OrderBean;
import com.meldanor.speedgo.fragments.OrderSubFragment;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each inner list is one order group, and adapter position p maps to datas.get(p) for any p
     * below datas.size(). Only element 0 of a group is read for the header and the selection, so a
     * group with no beans throws when bound or selected.
     */
    private ArrayList<ArrayList<OrderBean>> datas;
    Constants _constants = Constants.getInstance();
    private Context mContext = null;
    private LayoutInflater mLiLayoutInflater = null;
    private OnItemClickListener mItemClickListener;
    private OrderProductAdapter.OnOrderFinishListener onOrderFinishListener;
    private OrderProductAdapter.OnOrderSetPayListener onOrderSetPayListener;
    private OrderProductAdapter.OnConfirmQuotationpriceListener onConfirmQuotationpriceListener;

    private OrderProductAdapter.OnPaymentShortcutListener onPaymentShortcutListener;

    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;
    /**
     * Starts at LOADING_COMPLETE, so the footer shows neither the spinner nor the end marker until
     * setLoadState is called.
     */
    private int loadState = 2;// 1.正在加载 2.加载完成 3.加载到底
    public final int LOADING = 1;
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;
    private int lastPosition = -1;
    DecimalFormat df;
    SimpleDateFormat sdf;
    public OrderSubFragment orderSubFragment;
    String market;

    /**
     * Keeps the given list itself, so remove and add change the caller's list as well. The market
     * code picks the row logo and is handed to every nested adapter.
     */
    public OrderAdapter(ArrayList<ArrayList<OrderBean>> datas, Context context, String market) {
        //初始化的 DecumalFormat 和 SimpleDateFormat
        df = new DecimalFormat("###,###.####");
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        this.datas = datas;
        this.mContext = context;
        mLiLayoutInflater = LayoutInflater.from(context);
        this.market=market;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only these two types. Any other type returns null.
        if (viewType == TYPE_ITEM) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
            return new FootViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {

            final ViewHolder viewHolder = (ViewHolder) holder;


            //market
            if (market.equals("ss")) {
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_1);
            }else if (market.equals("cp")) {
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_2);
            } else if (market.equals("es")) {
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_3);
            } else if (market.equals("lo")) {
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_5);
            } else if (market.equals("wmp")) {
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_6);
            } else if (market.equals("iac")) {
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_7);
            } else if (market.equals("gmkt")) {
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_8);
            } else if (market.equals("itp")) {
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_10);
            }


            // A group with no beans throws IndexOutOfBoundsException here.
            viewHolder.text_view_sellerId.setText(datas.get(position).get(0).getSellerId());
            viewHolder.text_view_OrderID.setText(datas.get(position).get(0).getOrderID());
            viewHolder.text_view_searchDate.setText(datas.get(position).get(0).getSearchDate());

            // Both branches set the visibility, so a recycled row never shows the previous row's
            // check mark.
            if (datas.get(position).get(0).isSelected) {
                viewHolder.view_checked.setVisibility(View.VISIBLE);
            }else {
                viewHolder.view_checked.setVisibility(View.GONE);
            }

            // The listener reads the holder's current adapter position at click time. The size check
            // stops a click from indexing past the end after rows were removed.
            viewHolder.rl_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = viewHolder.getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION || datas.size() <= current) {
                        return;
                    }
                    selectItem(current);
                }
            });


            // A new nested adapter is built on every bind, using the bind-time position. The
            // listeners are copied in at that moment, so a listener set later reaches only rows
            // bound after the change.
            OrderProductAdapter orderProductAdapter=new OrderProductAdapter(datas.get(position),mContext,position);
            orderProductAdapter.setOnOrderFinishListener(onOrderFinishListener);
            orderProductAdapter.setOnOrderSetPayListener(onOrderSetPayListener);
            orderProductAdapter.setOnConfirmQuotationpriceListener(onConfirmQuotationpriceListener);
            orderProductAdapter.setOnPaymentShortcutListener(onPaymentShortcutListener);

            viewHolder.recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
            viewHolder.recycler_view.setAdapter(orderProductAdapter);
            orderProductAdapter.market=market;
            orderProductAdapter.orderAdapter=this;



        } else if (holder instanceof FootViewHolder) {

            FootViewHolder footViewHolder = (FootViewHolder) holder;

            // Every state sets all three footer views, so a reused footer keeps nothing from
            // before. LOADING_COMPLETE uses INVISIBLE, which keeps the footer's height;
            // LOADING_END collapses the spinner and label and shows the end marker. A value
            // outside 1 to 3 leaves the views unchanged.
            switch (loadState) {
                case LOADING: // 正在加载
                    footViewHolder.pbLoading.setVisibility(View.VISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_COMPLETE: // 加载完成
                    footViewHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_END: // 加载到底
                    footViewHolder.pbLoading.setVisibility(View.GONE);
                    footViewHolder.tvLoading.setVisibility(View.GONE);
                    footViewHolder.llEnd.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }


    /**
     * For example, 3 groups give a count of 4, with position 3 as the footer. An empty list still
     * shows the footer alone.
     */
    @Override
    public int getItemCount() {
        // 最后多显示的一条为FootView
        return datas.size() + 1;
    }

    /**
     * The lookup applies only when the RecyclerView already uses a GridLayoutManager at attach
     * time. It gives the footer the full span count so that it fills a row, and gives each order
     * row one span.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // FootView占满一行
                    return getItemViewType(position) == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
                }

            });
        }
    }

    /**
     * Only the removed position is notified, so later rows and the footer shift up by one without
     * being rebound. Their nested adapters keep the positions they were built with until the next
     * bind.
     */
    public void remove(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }


    /**
     * position may be anywhere from 0 to datas.size(). Inserting at datas.size() places the group
     * just before the footer.
     */
    public void add(ArrayList<OrderBean> data, int position) {
        datas.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * For example, with 2 groups the count is 3, so position 2 is TYPE_FOOTER and positions 0 and
     * 1 are TYPE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        // FootView
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * notifyDataSetChanged rebinds every row, not just the footer, so each visible order row also
     * gets a new nested adapter.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    public void SetOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    /**
     * Called from ViewHolder.onClick with the clicked item view and the holder's position.
     */
    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Looks up the row's views once for each inflated item_order layout. It registers itself as
     * the click handler of the whole item view and forwards clicks to mItemClickListener when one
     * is set.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout rl_parent;
        TextView text_view_sellerId;
        TextView text_view_OrderID;
        ImageView image_view_market;
        public  View view_checked;
        RecyclerView recycler_view;
        TextView text_view_searchDate;

        public ViewHolder(View itemView) {
            super(itemView);

            rl_parent =itemView.findViewById(R.id.rl_parent);
            text_view_sellerId =itemView.findViewById(R.id.text_view_sellerId);
            text_view_OrderID =itemView.findViewById(R.id.text_view_OrderID);
            image_view_market =itemView.findViewById(R.id.image_view_market);

            view_checked=itemView.findViewById(R.id.view_checked);
            recycler_view =itemView.findViewById(R.id.recycler_view);
            text_view_searchDate =itemView.findViewById(R.id.text_view_searchDate);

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
     * Toggles a group's selection through its first bean and keeps the fragment's counter in step.
     * Selecting adds one and deselecting subtracts one; the label shows the count followed by a
     * slash, so two selections read "2/". A group whose first bean's status is not "new" returns
     * before the fragment is touched. The empty check covers only a list with no groups, so
     * callers must pass a position below datas.size().
     */
    public void selectItem(int position) {
        if (datas.size() == 0) {
            return;
        }


        if (!datas.get(position).get(0).getDmm_status().equals("new")) {
            return;
        }

        if (datas.get(position).get(0).isSelected){
            datas.get(position).get(0).isSelected = false;
            orderSubFragment.selected_count--;
            orderSubFragment.text_view_selected.setText(String.valueOf(orderSubFragment.selected_count) + "/");

        }else {
            datas.get(position).get(0).isSelected = true;
            orderSubFragment.selected_count++;

            orderSubFragment.text_view_selected.setText(String.valueOf(orderSubFragment.selected_count) + "/");

        }

        // The amount is recomputed after the flag and counter change. All rows are then rebound so
        // that every check mark matches its flag.
        orderSubFragment.getOrderAmount();
        this.notifyDataSetChanged();



    }


    /**
     * Each setter only stores the listener. Rows pick it up when they are next bound, as shown in
     * onBindViewHolder.
     */
    public void setOnOrderFinishListener(OrderProductAdapter.OnOrderFinishListener listener) {
        this.onOrderFinishListener= listener;
    }
    public void setOnOrderSetPayListener(OrderProductAdapter.OnOrderSetPayListener listener) {
        this.onOrderSetPayListener= listener;
    }
    public void setOnConfirmQuotationpriceListener(OrderProductAdapter.OnConfirmQuotationpriceListener listener) {
        this.onConfirmQuotationpriceListener= listener;
    }

    public void setOnPaymentShortcutListener(OrderProductAdapter.OnPaymentShortcutListener listener) {
        this.onPaymentShortcutListener= listener;
    }

    //FootView
    private class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of layout_refresh_footer. onBindViewHolder switches their visibility according to
         * loadState.
         */
        ProgressBar pbLoading;
        TextView tvLoading;
        LinearLayout llEnd;

        FootViewHolder(View itemView) {
            super(itemView);
            pbLoading = (ProgressBar) itemView.findViewById(R.id.pb_loading);
            tvLoading = (TextView) itemView.findViewById(R.id.tv_loading);
            llEnd = (LinearLayout) itemView.findViewById(R.id.ll_end);
        }
    }
}

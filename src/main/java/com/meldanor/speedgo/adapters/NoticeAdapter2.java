/*
 * Shows notices in a RecyclerView and adds one footer row after them that reflects the paging load
 * state. getItemViewType treats only the last position as the footer, and getItemCount counts it
 * alongside the notices. onBindViewHolder fills notice rows from the shared list and sets up the
 * footer from loadState. The caller changes loadState through setLoadState and edits the list
 * through add and remove. In a grid the footer spans every column, and clicks on notice rows go to
 * the listener set with SetOnItemClickListener.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.NoticeBean;

import java.util.List;

public class NoticeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The notice list is kept by reference, so add and remove edit the caller's list. Its indices
     * match adapter positions because the footer always comes after the last notice.
     */
    private List<NoticeBean> datas;
    private Context mContext;
    private LayoutInflater mLiLayoutInflater;
    Constants _constants= Constants.getInstance();

    /**
     * These are the view types returned by getItemViewType; every position except the last is a
     * notice row.
     */
    private final int TYPE_ITEM = 1;//普通Item View
    private final int TYPE_FOOTER = 2; // 底部FootView

    /**
     * Starts at LOADING_COMPLETE (2), so until setLoadState is called the footer is laid out with
     * its spinner and text hidden.
     */
    private int loadState = 2;
    /**
     * These values are passed to setLoadState and read by the footer switch in onBindViewHolder.
     */
    public final int LOADING = 1;
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;
    private int lastPosition = -1;

    public NoticeAdapter2(List<NoticeBean> datas, Context context) {
        this.datas = datas;
        mContext = context;
        mLiLayoutInflater = LayoutInflater.from(context);
    }


    /**
     * Inflates a notice row or the footer layout depending on the type from getItemViewType. That
     * method returns only TYPE_ITEM or TYPE_FOOTER, so the final null is not reached through it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 这里加载两种布局
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice2, parent, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
            return new FootViewHolder(view);
        }
        return null;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // 如果是正常视图，通过这样方式强转过来
        if (holder instanceof ViewHolder) {
            // 正常布局
            ViewHolder viewHolder = (ViewHolder) holder;
            // The solution is wrapped in square brackets, and the market colour chosen below is
            // applied to this same label.
            viewHolder.text_view_market.setText("["+datas.get(position).getSolution()+"]");
            viewHolder.text_view_title.setText(datas.get(position).getTitle());
            viewHolder.text_view_date.setText(datas.get(position).getAddtime());
            // The separator is hidden on the last notice, which is the row just above the footer.
            // It has to be set back to VISIBLE for other rows because a recycled holder keeps the
            // visibility of the row it showed before.
            if(position == datas.size()-1){
                viewHolder.view_line.setVisibility(View.GONE);
            } else {
                viewHolder.view_line.setVisibility(View.VISIBLE);
            }
            // Market codes are matched exactly and case-sensitively, and several codes share one
            // colour. A code not listed leaves the label's colour unchanged.
            if (datas.get(position).getMarket().equals("speedgo")) {
                viewHolder.text_view_market.setTextColor(Color.parseColor("#ef855b"));
            }else if (datas.get(position).getMarket().equals("speedgo2")) {
                viewHolder.text_view_market.setTextColor(Color.parseColor("#ef855b"));
            }else if (datas.get(position).getMarket().equals("domeme")) {
                viewHolder.text_view_market.setTextColor(Color.parseColor("#ef855b"));
            }else if (datas.get(position).getMarket().equals("ss")) {
                viewHolder.text_view_market.setTextColor(Color.parseColor("#23C228"));
            }else if (datas.get(position).getMarket().equals("cp")) {
                viewHolder.text_view_market.setTextColor(Color.parseColor("#FF0000"));
            }else if (datas.get(position).getMarket().equals("es")) {
                viewHolder.text_view_market.setTextColor(Color.parseColor("#F95620"));
            }else if (datas.get(position).getMarket().equals("lo")) {
                viewHolder.text_view_market.setTextColor(Color.parseColor("#EF2A23"));
            }else if (datas.get(position).getMarket().equals("wmp")) {
                viewHolder.text_view_market.setTextColor(Color.parseColor("#E30920"));
            }else if (datas.get(position).getMarket().equals("iac")) {
                viewHolder.text_view_market.setTextColor(Color.parseColor("#FF0909"));
            }else if (datas.get(position).getMarket().equals("gmkt")) {
                viewHolder.text_view_market.setTextColor(Color.parseColor("#2A8E01"));
            }else if (datas.get(position).getMarket().equals("itp")) {
                viewHolder.text_view_market.setTextColor(Color.parseColor("#FF1F39"));
            }else if (datas.get(position).getMarket().equals("njob")) {
                viewHolder.text_view_market.setTextColor(Color.parseColor("#14305F"));
            }
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // LOADING shows the spinner and its text, and LOADING_COMPLETE hides both; the end
            // block is gone in either case.
            switch (loadState) {
                case LOADING: // 正在加载
                    footViewHolder.pbLoading.setVisibility(View.VISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;

                case LOADING_COMPLETE: // 加载完成
                    // INVISIBLE, unlike GONE, keeps the space of the spinner and text, so the
                    // footer row keeps its height between loads.
                    footViewHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;
            }
        }
    }
    @Override
    public int getItemCount() {
        // One is added for the footer, so an empty list still has exactly one row, the footer.
        return datas.size() + 1;
    }

    /**
     * When the RecyclerView uses a GridLayoutManager, this installs a span lookup so the footer
     * fills the whole width while each notice takes one column.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);

            /**
             * 通过SpanSizeLookup.getSpanSize()方法，
             * 重写此方法的目的是占据了一行，并且返回真正应该占据的空间大小
             */
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // For example, with 3 columns and 5 notices, positions 0 to 4 get span 1 and
                    // position 5, the footer, gets all 3.
                    return getItemViewType(position) == TYPE_FOOTER
                            ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * The position is both the list index and the adapter position. An index outside the list
     * makes List.remove throw before any notification is sent.
     */
    public void remove( int position) {
        datas.remove(position) ;
        notifyItemRemoved(position );
    }
    /**
     * The position may range from 0 to the list size; inserting at the size places the notice
     * directly before the footer.
     */
    public void add(NoticeBean bean, int position) {
        datas.add(position,bean) ;
        notifyItemInserted(position );
    }

    @Override
    public int getItemViewType(int position) {
        // Compares a 1-based item number with getItemCount, so only the last position is the
        // footer. With 3 notices the count is 4, and position 3 gives item number 4, the footer.
        int itemNumber = position + 1;
        if (itemNumber == getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Rebinds every row, so the footer picks up the new state on its next bind.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }
    /**
     * A notice row whose whole view is the click target, reported through the adapter's listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView text_view_market, text_view_title, text_view_date;
        View view_line;

        public ViewHolder(View itemView) {
            super(itemView);
            text_view_market = (TextView) itemView.findViewById(R.id.text_view_market);
            text_view_title = (TextView) itemView.findViewById(R.id.text_view_title);
            text_view_date = (TextView) itemView.findViewById(R.id.text_view_date);
            view_line = itemView.findViewById(R.id.view_line);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored until a listener is set; the position passed on is the holder's
            // position at the moment of the click.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }
    /**
     * The footer row holding the spinner, its loading text and the end-of-list block.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {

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

    /**
     * Stays null until SetOnItemClickListener is called, and passing null later turns click
     * reporting off again.
     */
    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}

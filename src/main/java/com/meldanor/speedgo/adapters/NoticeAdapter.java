/*
 * Pages a list of notice beans, with one loading footer row always placed after the last notice.
 * getItemViewType marks the final adapter position as the footer and every earlier one as a
 * notice, so adapter positions 0 to size-1 line up with list indices. The footer's look comes from
 * loadState, which setLoadState changes before rebinding every row. Notice rows report taps to the
 * listener set through SetOnItemClickListener. When the adapter is attached to a grid, the footer
 * spans the whole row.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.NoticesActivity;
import com.meldanor.speedgo.bean.NoticeBean;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Constants _constants = Constants.getInstance();
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;
    /**
     * Starts at 2, the value of LOADING_COMPLETE, so the first footer bind hides the spinner and
     * text and leaves the end bar gone.
     */
    private int loadState = 2;
    /**
     * Values accepted by setLoadState; any other value matches no case in the footer switch and
     * leaves the footer's views as they were.
     */
    public final int LOADING = 1; //로딩중
    public final int LOADING_COMPLETE = 2; //로딩완료
    public final int LOADING_END = 3; //로딩 끝
    private int lastPosition = -1;


    private List<NoticeBean> datas;
    private LayoutInflater mLiLayoutInflater;
    private Context mContext;

    public NoticeAdapter(List<NoticeBean> data, Context context) {
        this.datas = data;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Notice row holder; it sets itself as the whole item view's click listener, so the listener
     * field is read on each tap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView text_view_market;
        TextView text_view_title;
        TextView text_view_date;

        View view_is_read;

        public ViewHolder(View view) {

            super(view);

            text_view_market = (TextView) view.findViewById(R.id.text_view_market);
            text_view_title = (TextView) view.findViewById(R.id.text_view_title);
            text_view_date = (TextView) view.findViewById(R.id.text_view_date);

            view_is_read = view.findViewById(R.id.view_is_read);


            //리스너 객체 생성 및 전달
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {

                // The footer holder has no click handler, so only notice rows reach onItemClick.
                mItemClickListener.onItemClick(view, getPosition());

            }
        }
    }

    /**
     * Footer holder inflated from layout_refresh_footer; its three views are toggled by loadState
     * in onBindViewHolder.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {

        ProgressBar pbLoading;
        TextView tvLoading;
        LinearLayout llEnd;

        FootViewHolder(View view){
            super(view);

            pbLoading = view.findViewById(R.id.pb_loading);
            tvLoading = view.findViewById(R.id.tv_loading);
            llEnd = view.findViewById(R.id.ll_end);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // vh stays null only for a type other than the two codes, and getItemViewType returns no
        // other.
        RecyclerView.ViewHolder vh = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false);

            vh = new ViewHolder(view);
        } else if(viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
            vh = new FootViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewholder, final int position) {

        // The holder's class picks the branch. A notice holder only occupies positions below
        // datas.size(), so datas.get stays in range.
        if (viewholder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) viewholder;

            viewHolder.text_view_market.setText(datas.get(position).getSolution());
            viewHolder.text_view_title.setText(datas.get(position).getTitle());
            viewHolder.text_view_date.setText(datas.get(position).getAddtime());
            // Market codes map to label colours through equals on getMarket. The first three codes
            // share one colour, and a code that matches none keeps whatever colour the view
            // already had.
            if(datas.get(position).getMarket().equals("speedgo")) {                  viewHolder.text_view_market.setTextColor(Color.parseColor("#ef855b"));
            } else if(datas.get(position).getMarket().equals("speedgo2")) {          viewHolder.text_view_market.setTextColor(Color.parseColor("#ef855b"));
            } else if(datas.get(position).getMarket().equals("domeme")) {          viewHolder.text_view_market.setTextColor(Color.parseColor("#ef855b"));
            } else if(datas.get(position).getMarket().equals("ss")) {       viewHolder.text_view_market.setTextColor(Color.parseColor("#23C228"));
            } else if(datas.get(position).getMarket().equals("cp")) {       viewHolder.text_view_market.setTextColor(Color.parseColor("#FF0000"));
            } else if(datas.get(position).getMarket().equals("es")) {       viewHolder.text_view_market.setTextColor(Color.parseColor("#F95620"));
            } else if(datas.get(position).getMarket().equals("lo")) {       viewHolder.text_view_market.setTextColor(Color.parseColor("#EF2A23"));
            } else if(datas.get(position).getMarket().equals("wmp")) {      viewHolder.text_view_market.setTextColor(Color.parseColor("#E30920"));
            } else if(datas.get(position).getMarket().equals("iac")) {      viewHolder.text_view_market.setTextColor(Color.parseColor("#FF0909"));
            } else if(datas.get(position).getMarket().equals("gmkt")) {     viewHolder.text_view_market.setTextColor(Color.parseColor("#2A8E01"));
            } else if(datas.get(position).getMarket().equals("itp")) {     viewHolder.text_view_market.setTextColor(Color.parseColor("#FF1F39"));
            } else if(datas.get(position).getMarket().equals("njob")) {     viewHolder.text_view_market.setTextColor(Color.parseColor("#14305F"));
            }
        } else if (viewholder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) viewholder;

            // LOADING shows the spinner and text. LOADING_COMPLETE hides them with INVISIBLE,
            // which keeps the footer's height, while LOADING_END uses GONE and shows the end bar
            // instead.
            switch (loadState){
                case LOADING: // 로딩중
                    footViewHolder.pbLoading.setVisibility(View.VISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_COMPLETE:
                    footViewHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_END: // 로딩 끝
                    // The end bar is shown only while NoticesActivity.isLoading is true; otherwise
                    // the footer keeps the visibilities from its last bind. The cast requires
                    // mContext to be a NoticesActivity.
                    if(((NoticesActivity)mContext).isLoading){
                    footViewHolder.pbLoading.setVisibility(View.GONE);
                    footViewHolder.tvLoading.setVisibility(View.GONE);
                    footViewHolder.llEnd.setVisibility(View.VISIBLE);
                }
                    break;
            }
        }
    }

    /**
     * Unlike the other adapters' counts, there is no null check here, so datas must be non-null.
     * Ten notices give 11 rows with row 10 as the footer, and an empty list still gives 1, the
     * footer alone.
     */
    @Override
    public int getItemCount() {
        // footer(loading)를 위해서 사이즈 +1 처리
        return datas.size() +1;
    }

    /**
     * The layout manager is read once at attach time, so it must be set before the adapter; only a
     * GridLayoutManager is changed. Its lookup gives the footer every span and each notice one, so
     * with 3 spans the footer fills a full row.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager =
                recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == TYPE_FOOTER) ?
                            gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Because the footer is last, a list index and its adapter position are the same number, so
     * one index serves both calls.
     */
    public void remove(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }

    public void add(NoticeBean bean, int position) {
        datas.add(position, bean);
        notifyItemInserted(position);
    }

    /**
     * With 9 notices the count is 10, so position 9 is the footer and positions 0 to 8 are
     * notices.
     */
    @Override
    public int getItemViewType(int position) {
        return (position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    //로딩 상태 변경 메서드
    public void setLoadState(int state){
        loadState = state;
        notifyDataSetChanged();
    }

    //리스너 객체를 전달하는 메서드
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {

        this.mItemClickListener = mItemClickListener;
    }

    //리스너 객체 참조를 저장하는 변수
    private OnItemClickListener mItemClickListener;


    //리스너 인터페이스
    public interface OnItemClickListener
    {

        /**
         * position counts from 0 over the notice rows.
         */
        void onItemClick(View v, int position);

    }

}

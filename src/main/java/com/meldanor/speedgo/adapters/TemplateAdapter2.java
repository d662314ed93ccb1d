/*
 * Shows TemplateBean rows with a market logo, market ID, subject, date and a marker for the
 * default template, plus one footer row at the end that reflects the paging state. getItemCount
 * adds one to the data size and getItemViewType makes the last position the footer, so data
 * indexes match adapter positions for every item row. setLoadState stores the state and rebinds,
 * and onBindViewHolder turns that state into footer visibility. onAttachedToRecyclerView makes the
 * footer span a full row when a grid layout is used. Taps on item rows go to the listener set by
 * SetOnItemClickListener.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.TemplateBean;

import java.util.List;

public class TemplateAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Constants _constants = Constants.getInstance();

    private Context mContext;
    private LayoutInflater mLiLayoutInflater;
    private List<TemplateBean> datas = null;

    // -------------------------------------------------------

    //创建点击监听接口
    public interface OnItemClickListener //自定义监听接口
    {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mItemClickListener;//声明自定义接口对象

    // -------------------------------------------------------

    // 两种布局类型
    // itemView
    private final int TYPE_ITEM = 1;
    // FooterView
    private final int TYPE_FOOTER = 2;

    // 用于表示加载状态
    private int loadState = 2;

    /**
     * LOADING, LOADING_COMPLETE and LOADING_END change the footer views. Any other state leaves
     * the views as they were last bound. The initial loadState of 2 equals
     * LOADING_COMPLETE.
     */
    public final int LOADING = 1; //正在加载
    public final int LOADING_COMPLETE = 2; //加载完成
    public final int LOADING_END = 3;  //全部加载完毕

    private int lastPosition = -1;

    /**
     * Market code set at construction; it is the same for every row, so all item rows show the
     * same logo.
     */
    String market;

    public TemplateAdapter2(List<TemplateBean> datas, Context context,String market) {
        this.datas = datas;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
        this.market = market;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType produces only TYPE_ITEM and TYPE_FOOTER, so one of these two branches
        // runs for each holder.
        if(viewType==TYPE_ITEM){
            holder = null;
            // 每次调用onCreateViewHolder方法的时候，进行布局的加载
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template2, parent, false);
            holder = new ViewHolder(view);
        }else if(viewType==TYPE_FOOTER){
            holder = null;
            // The footer uses its own layout, which holds the progress bar, the loading text and
            // the end-of-list block.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
            holder = new FootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {  //这里加载数据的时候要注意，是否包含footView,关系到position是否正确
        //进行界面显示

        if(holder instanceof ViewHolder){
            ViewHolder itemHolder = (ViewHolder)holder;
            // market must not be null. A code not listed here sets no logo, so a recycled row
            // keeps the logo from its last binding.
            if(market.equals("ss")){
                itemHolder.image_view_market.setBackgroundResource(R.drawable.log_1);
            }else if(market.equals("cp")){
                itemHolder.image_view_market.setBackgroundResource(R.drawable.log_2);
            }else if(market.equals("es")){
                itemHolder.image_view_market.setBackgroundResource(R.drawable.log_3);
            }else if(market.equals("lo")){
                itemHolder.image_view_market.setBackgroundResource(R.drawable.log_5);
            }else if(market.equals("wmp")){
                itemHolder.image_view_market.setBackgroundResource(R.drawable.log_6);
            }else if(market.equals("iac")){
                itemHolder.image_view_market.setBackgroundResource(R.drawable.log_7);
            }else if(market.equals("gmkt")){
                itemHolder.image_view_market.setBackgroundResource(R.drawable.log_8);
            }else if(market.equals("itp")){
                itemHolder.image_view_market.setBackgroundResource(R.drawable.log_10);
            }

            // position is used directly as the data index, which works because the footer is the
            // only extra row and it comes last.
            itemHolder.text_view_name.setText(datas.get(position).getMarketId());
            itemHolder.text_view_subject.setText(datas.get(position).getSubject());
            itemHolder.text_view_date.setText(datas.get(position).getAddtime());

            // getDefaultSet() must not return null; ll_default is shown only when it equals "1"
            // and hidden otherwise, so recycled rows reset.
            if(datas.get(position).getDefaultSet().equals("1"))
            {
                itemHolder.ll_default.setVisibility(View.VISIBLE);
            }
            else
            {
                itemHolder.ll_default.setVisibility(View.GONE);
            }

            itemHolder.image_button_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }else if(holder instanceof FootViewHolder){
            FootViewHolder footHolder = (FootViewHolder)holder;
            // Example: after setLoadState(LOADING) the progress bar and text show and the end
            // block hides; LOADING_COMPLETE makes the bar and text INVISIBLE, so they keep their
            // space; LOADING_END removes them with GONE and shows the end block.
            switch(loadState){
                case LOADING://正在加载
                    footHolder.pbLoading.setVisibility(View.VISIBLE);
                    footHolder.tvLoading.setVisibility(View.VISIBLE);
                    footHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_COMPLETE://加载完成
                    footHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footHolder.tvLoading.setVisibility(View.INVISIBLE);
                    footHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_END://全部加载完毕
                    footHolder.pbLoading.setVisibility(View.GONE);
                    footHolder.tvLoading.setVisibility(View.GONE);
                    footHolder.llEnd.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    // getItemCount获得有多少条数据，要在原有数据的基础上+1
    @Override
    public int getItemCount() {
        //返回要显示的个数
        return datas.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The lookup is installed only if a layout manager is already set when the adapter is
        // attached; with any manager other than a GridLayoutManager nothing changes.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if(manager instanceof GridLayoutManager){
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // Example with a span count of 2: each item takes one cell, two per row, and the
                // footer takes both cells, so it sits alone on the last row.
                @Override
                public int getSpanSize(int position) {
                    //如果是Footer的位置，占满一行
                    return getItemViewType(position) == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView text_view_name, text_view_subject, text_view_date;
        ImageView image_view_market;
        LinearLayout ll_default;
        ImageButton image_button_more;

        public ViewHolder(View itemView) {
            super(itemView);
            //对应布局的id
            text_view_name = (TextView) itemView.findViewById(R.id.text_view_name);
            text_view_subject = (TextView) itemView.findViewById(R.id.text_view_subject);
            text_view_date = (TextView) itemView.findViewById(R.id.text_view_date);
            image_view_market = (ImageView) itemView.findViewById(R.id.image_view_market);
            ll_default = (LinearLayout) itemView.findViewById(R.id.ll_default);
            image_button_more = (ImageButton) itemView.findViewById(R.id.image_button_more);

            // The listener reads the position at tap time; taps are ignored until
            // SetOnItemClickListener is called.
            itemView.setOnClickListener(this);//为ItemView设置监听器
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null)//判断接口是否有效
            {
                mItemClickListener.onItemClick(v, getPosition());//getPosition()方法获取点击View的位置，如果接口对象有效则传递当前View和位置
            }
        }
    }

    //自定义FootViewHolder，包含的item布局layout_refresh_footer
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

    public void remove(int position) {
        //移除的刷新
        datas.remove(position);
        // position must be a valid data index; since every item comes before the footer, the data
        // index equals the adapter position notified here.
        notifyItemRemoved(position);
    }

    public void add(TemplateBean bean, int position) {
        //添加的刷新
        datas.add(position, bean);
        // Inserting at datas.size() places the bean just before the footer, because the footer is
        // always computed as the last position.
        notifyItemInserted(position);
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为FootView
        if (position + 1 == getItemCount()) {
            // Example: with 5 beans getItemCount is 6, so position 5 is the footer and positions 0
            // to 4 are items; with an empty list, position 0 is the footer.
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * 设置上拉加载状态
     *
     * @param i 1.正在加载 2.加载完成 3.加载到底
     */
    public void setLoadState(int i) {
        // notifyDataSetChanged rebinds every row, including the footer, so the footer shows the
        // new state at once.
        loadState = i;
        notifyDataSetChanged();
    }

    public void SetOnItemClickListener(final OnItemClickListener ItemClickListener) {
        // Replaces any earlier listener; item rows call it with their adapter position, and the
        // footer never does.
        this.mItemClickListener = ItemClickListener;
    }

}

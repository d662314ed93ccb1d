/*
 * Builds report rows from item_related. For the paged list it also builds one footer row from
 * layout_refresh_footer, whose spinner, loading text and end mark follow loadState. Rows and the
 * footer are told apart by position: the footer sits right after the last report. The owner
 * changes the footer with setLoadState, which redraws the whole list.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.RelatedBean;

import java.util.List;

/**
 * Lists intellectual-property (지재권) reports: category, product number, title, date and status.
 * With type "list" (the paged RelatedActivity) a footer row follows the last report and shows the
 * loading state; the home card ("main") has no footer.
 */
public class RelatedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RelatedBean> datas;
    private Context mContext;
    private LayoutInflater mLiLayoutInflater;
    private String type;

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder to pick the
     * layout.
     */
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;
    /**
     * Starts at LOADING_COMPLETE, so the footer shows nothing until setLoadState(LOADING).
     */
    private int loadState = 2;
    /**
     * Footer states passed to setLoadState. They are instance constants, not static, so callers
     * read them through an adapter.
     */
    public final int LOADING = 1;
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;

    public RelatedAdapter(List<RelatedBean> datas, Context context, String type) {
        this.datas = datas;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FootViewHolder(mLiLayoutInflater.inflate(R.layout.layout_refresh_footer, parent, false));
        }
        return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_related, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, fixed in onCreateViewHolder from the view type, picks the branch, so
        // a footer holder never reads from datas.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            RelatedBean bean = datas.get(position);
            viewHolder.text_view_category.setText(bean.getIprCategory());
            viewHolder.text_view_itemNo.setText(bean.getItemNo());
            viewHolder.text_view_title.setText(bean.getTitle());
            viewHolder.text_view_date.setText(bean.getDateRcv());
            viewHolder.text_view_status.setText(bean.getStatus());
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            switch (loadState) {
                case LOADING:
                    footViewHolder.pbLoading.setVisibility(View.VISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;
                // COMPLETE hides the spinner and text with INVISIBLE, so the footer keeps its
                // height between pages; END removes them with GONE and shows the end mark instead.
                case LOADING_COMPLETE:
                    footViewHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_END:
                    footViewHolder.pbLoading.setVisibility(View.GONE);
                    footViewHolder.tvLoading.setVisibility(View.GONE);
                    footViewHolder.llEnd.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 reports give 11 rows in list mode and 10 rows otherwise. Any other type,
        // including null, gets no footer.
        return "list".equals(type) ? datas.size() + 1 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position datas.size() is the footer. Without a footer the count stops before that
        // position, so every row asked for is an item.
        return position == datas.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Any int is stored. A value other than the three constants matches no case, so the footer
     * views keep whatever visibility they already had.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_view_category, text_view_itemNo, text_view_title, text_view_date, text_view_status;

        public ViewHolder(View itemView) {
            super(itemView);
            text_view_category = itemView.findViewById(R.id.text_view_category);
            text_view_itemNo = itemView.findViewById(R.id.text_view_itemNo);
            text_view_title = itemView.findViewById(R.id.text_view_title);
            text_view_date = itemView.findViewById(R.id.text_view_date);
            text_view_status = itemView.findViewById(R.id.text_view_status);
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pbLoading;
        TextView tvLoading;
        LinearLayout llEnd;

        FootViewHolder(View itemView) {
            super(itemView);
            pbLoading = itemView.findViewById(R.id.pb_loading);
            tvLoading = itemView.findViewById(R.id.tv_loading);
            llEnd = itemView.findViewById(R.id.ll_end);
        }
    }
}

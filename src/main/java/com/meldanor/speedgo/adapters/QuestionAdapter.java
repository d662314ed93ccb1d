/*
 * Shows a paged list of QuestionBean rows, with a footer row appended after the last item. Each
 * item row shows an answered status, a type label, a marketplace logo chosen by market code, and
 * the writer, title and date. The footer's look comes from loadState, which callers change through
 * setLoadState as pages load. Item clicks go to a listener set with SetOnItemClickListener. In a
 * GridLayoutManager the footer spans the whole row.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.QuestionBean;

import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Constants _constants = Constants.getInstance();

    private List<QuestionBean> datas;
    private Context mContext;
    private LayoutInflater mLiLayoutInflater;
    private OnItemClickListener mItemClickListener;

    /**
     * Two view types: TYPE_ITEM for data rows and TYPE_FOOTER for the single trailing loading row.
     */
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;
    /**
     * Starts at 2, the value of LOADING_COMPLETE, so the footer first appears invisible but still
     * takes its height.
     */
    private int loadState = 2;
    public final int LOADING = 1;
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;
    private int lastPosition = -1;


    public QuestionAdapter(List<QuestionBean> mDatas, Context context) {

        this.datas = mDatas;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns only these two types; for any other type this method returns
        // null.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inquiry, parent, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
            return new FootViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder class instead of the view type; both map one-to-one.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;

            // Only "Y" and "N" set the status. Any other value leaves the label text and color
            // from the holder's previous binding.
            if (datas.get(position).getAnswered().equals("Y")) {
                viewHolder.text_view_status.setText("답변완료");
                viewHolder.text_view_status.setTextColor(Color.parseColor("#2F2F2F"));
            } else if (datas.get(position).getAnswered().equals("N")) {
                viewHolder.text_view_status.setText("답변대기");
                viewHolder.text_view_status.setTextColor(Color.parseColor("#14305F"));
            }

            // Only market "ss" tells the two inquiry kinds apart, using the type field: "ETC" gets
            // one label, and an empty or other type gets the second. Every other market always
            // gets the first label.
            if(datas.get(position).getMarket().equals("ss")) {

                if(!TextUtils.isEmpty(datas.get(position).getType()) && datas.get(position).getType().equals("ETC")) {
                    viewHolder.text_view_type.setText("상품문의");
                } else {
                    viewHolder.text_view_type.setText("구매자문의");
                }
            } else {
                viewHolder.text_view_type.setText("상품문의");
            }

            // Picks the logo by market code. An unlisted code leaves the background from the
            // holder's previous binding.
            if (datas.get(position).getMarket().equals("ss")) {
                viewHolder.image_view.setBackgroundResource(R.drawable.log_1);
            } else if (datas.get(position).getMarket().equals("cp")) {
                viewHolder.image_view.setBackgroundResource(R.drawable.log_2);
            } else if (datas.get(position).getMarket().equals("es")) {
                viewHolder.image_view.setBackgroundResource(R.drawable.log_3);
            } else if (datas.get(position).getMarket().equals("lo")) {
                viewHolder.image_view.setBackgroundResource(R.drawable.log_5);
            } else if (datas.get(position).getMarket().equals("wmp")) {
                viewHolder.image_view.setBackgroundResource(R.drawable.log_6);
            } else if (datas.get(position).getMarket().equals("iac")) {
                viewHolder.image_view.setBackgroundResource(R.drawable.log_7);
            } else if (datas.get(position).getMarket().equals("gmkt")) {
                viewHolder.image_view.setBackgroundResource(R.drawable.log_8);
            } else if (datas.get(position).getMarket().equals("itp")) {
                viewHolder.image_view.setBackgroundResource(R.drawable.log_10);
            }

            viewHolder.text_view_writerId.setText(datas.get(position).getWriterId());
            viewHolder.text_view_title.setText(datas.get(position).getTitle());
            viewHolder.text_view_date.setText(datas.get(position).getInquiryDate());

        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // LOADING shows the spinner and text. LOADING_COMPLETE uses INVISIBLE so the footer
            // keeps its height. LOADING_END shows the end view. Other values leave the footer as it was.
            switch (loadState) {
                case LOADING:
                    footViewHolder.pbLoading.setVisibility(View.VISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);

                    break;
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
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the loading footer
        return datas.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Checks the layout manager at attach time. It must already be set on the RecyclerView for
        // the grid span rule to be installed.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer takes every span and items take one. With a span count of 3, each
                    // item fills a third of a row, and the footer fills a row of its own.
                    return (getItemViewType(position) == TYPE_FOOTER) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * position indexes the data list, which matches adapter positions because the footer comes
     * after every item. The footer moves up one place with the list.
     */
    public void remove(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }

    public void add(QuestionBean item, int position) {
        datas.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. With 3 items getItemCount is 4, so positions 0
        // to 2 are items and position 3 is the footer. With an empty list, position 0 is the
        // footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Expects LOADING, LOADING_COMPLETE or LOADING_END. Any other value leaves the footer views as
     * they were. Every row is rebound, not just the footer, so the footer picks up the new state.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }


    /**
     * Each item row is its own click listener, set once in the constructor and not per bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView text_view_writerId;
        ImageView image_view;
        TextView text_view_status;
        TextView text_view_title;
        TextView text_view_date;
        TextView text_view_type;

        public ViewHolder(View itemView) {
            super(itemView);

            text_view_writerId = itemView.findViewById(R.id.text_view_writerId);
            image_view = itemView.findViewById(R.id.image_view);
            text_view_status = itemView.findViewById(R.id.text_view_status);
            text_view_title = itemView.findViewById(R.id.text_view_title);
            text_view_date = itemView.findViewById(R.id.text_view_date);
            text_view_type = itemView.findViewById(R.id.text_view_type);



            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // Reports the holder's current position at click time. Clicks are ignored until a
                // listener has been set.
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    /**
     * Holds the footer's spinner, loading text and end-of-list view, which the bind switch shows
     * or hides by loadState.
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
     * Replaces any earlier listener; passing null turns item clicks off.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}

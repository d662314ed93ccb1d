/*
 * A RecyclerView adapter for the Best 100 curation list. Each row holds a CurationBest100Bean with
 * its name, a "more" link, and a nested list shown by its own Best100ProductAdapter. One footer
 * row is always appended after the data. getItemCount adds one for it, getItemViewType marks the
 * last position as the footer, and the footer's progress views follow loadState as set through
 * setLoadState. Pressing "more" opens ProductsActivity with the row's keyword. In a grid, the
 * footer spans the full width.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.ProductsActivity;
import com.meldanor.speedgo.bean.CurationBest100Bean;
import com.meldanor.speedgo.fragments.CurationFragment;
import com.meldanor.speedgo.fragments.OrderSubFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Best100Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Constants _constants = Constants.getInstance();

    private ArrayList<CurationBest100Bean> datas;
    private LayoutInflater mLiLayoutInflater;
    private Context mContext;
    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;
    /**
     * Starts at 2, which is LOADING_COMPLETE, so the footer's progress views begin invisible.
     */
    private int loadState = 2;
    public final int LOADING = 1; // is loading now
    public final int LOADING_COMPLETE = 2; // load complete
    public final int LOADING_END = 3; // no more data
    public OrderSubFragment orderSubFragment;
    private int lastPosition = -1;
    DecimalFormat df = new DecimalFormat("###,###.####");
    /**
     * A number held as text. When it is non-empty, every row shows it plus one; for example "4"
     * gives "5" on each row. A non-numeric value makes Integer.parseInt throw during binding.
     */
    String index;

    /* Constructor */
    public Best100Adapter(ArrayList<CurationBest100Bean> data, Context context, String index) {
        this.datas = data;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
        this.index = index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_best100, parent, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
            return new FootViewHolder(view);
        }
        // getItemViewType only ever returns TYPE_ITEM or TYPE_FOOTER, so this return is not
        // reached.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder itemHolder = (ViewHolder) holder;
            if (!TextUtils.isEmpty(index))
                itemHolder.text_view_no.setText(String.valueOf(Integer.parseInt(index) + 1));
            itemHolder.text_view_itemName.setText(datas.get(position).getItemName());
            itemHolder.ll_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so a click on a row that is no longer
                    // in the list is ignored.
                    int pos = itemHolder.getAdapterPosition();
                    if(pos == RecyclerView.NO_POSITION || datas.size() <= pos) return;
                    /* Load kwd search activity */
                    Intent intent = new Intent(mContext, ProductsActivity.class);
                    // The extra is named "itemName" but carries the row's keyword from getKwd.
                    intent.putExtra("itemName", datas.get(pos).getKwd());
                    mContext.startActivity(intent);
                }
            });

            // Each bind creates a new inner adapter and layout manager, so a recycled row never
            // keeps the previous group's products.
            Best100ProductAdapter pAdapter = new Best100ProductAdapter(datas.get(position).getProducts(), mContext, position);
            itemHolder.recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
            itemHolder.recycler_view.setAdapter(pAdapter);

        } else if (holder instanceof FootViewHolder) {
            final FootViewHolder footHolder = (FootViewHolder) holder;
            // The footer holder is rebound whenever setLoadState calls notifyDataSetChanged, which
            // is how a state change reaches these views.
            switch (loadState) {
                case LOADING: // on loading.................
                    footHolder.pbLoading.setVisibility(View.VISIBLE);
                    footHolder.tvLoading.setVisibility(View.VISIBLE);
                    footHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_COMPLETE: // complete loading
                    // INVISIBLE rather than GONE keeps the footer's height when loading is
                    // complete.
                    footHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footHolder.tvLoading.setVisibility(View.INVISIBLE);
                    footHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_END: // all over
                    CurationFragment curationFragment = ((MainActivity) mContext).curationFragment;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer, so an empty list still has one row, the footer alone.
        return datas.size() + 1;
    }

    /**
     * Only a GridLayoutManager gets a span lookup; other layout managers keep the default
     * handling.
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
                    // The footer takes every column, and each data row takes one. For example,
                    // with three columns the footer spans three.
                    return (getItemViewType(position) == TYPE_FOOTER) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /* ViewHolder */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView text_view_no;
        TextView text_view_itemName;
        RecyclerView recycler_view;
        LinearLayout ll_more;

        /**
         * Looks up the row's views and routes whole-row clicks to onClick below.
         */
        public ViewHolder(final View itemView) {
            super(itemView);
            text_view_no = itemView.findViewById(R.id.text_view_no);
            text_view_itemName = itemView.findViewById(R.id.text_view_itemName);
            ll_more = itemView.findViewById(R.id.ll_more);
            recycler_view = itemView.findViewById(R.id.recycler_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // Forwards the click only if SetOnItemClickListener has given a listener.
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    /**
     * The position indexes datas directly. That matches the adapter position because the footer
     * always comes after the data. An out-of-range position makes List.remove throw.
     */
    public void remove(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Inserts at a data position. Inserting at datas.size() puts the item just before the footer.
     */
    public void add(CurationBest100Bean addList, int position) {
        datas.add(position, addList);
        notifyItemInserted(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. For example, three data items give a count of 4, so
        // position 3 is the footer and positions 0 to 2 are items.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Rebinds every row, not just the footer, so that the footer shows the new state.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    /* View Holder */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pbLoading;
        TextView tvLoading;
        LinearLayout llEnd;

        /**
         * Caches the footer's progress bar, loading text and end layout for the loadState switch.
         */
        FootViewHolder(View itemView) {
            super(itemView);
            pbLoading = itemView.findViewById(R.id.pb_loading);
            tvLoading = itemView.findViewById(R.id.tv_loading);
            llEnd = itemView.findViewById(R.id.ll_end);
        }
    }

    private OnItemClickListener mItemClickListener;

    /**
     * Sets the listener that ViewHolder.onClick calls; while it is null, row clicks do nothing.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }
}

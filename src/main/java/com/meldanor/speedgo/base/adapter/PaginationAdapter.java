/*
 * Abstract paged adapter over a list of T. Subclasses give the row layout, create the holder and
 * bind a row; this class adds the footer, the two listeners and the list helpers. Both whether the
 * footer exists and how it looks follow state. A caller sets Loading to show the spinner row,
 * Finish to show the end mark and Normal to remove the footer.
 */
package com.meldanor.speedgo.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.enumeration.PaginationState;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list adapter: like BaseAdapter, with a footer row after the data that shows the paging
 * state (layout_refresh_footer): a spinner while Loading, the end mark when Finish, nothing when
 * Normal.
 */
public abstract class PaginationAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A large value, so it cannot match the 0 that super.getItemViewType returns for data rows.
     */
    private static final int TYPE_FOOTER = 99999;

    protected String tag = getClass().getSimpleName();
    /**
     * Set from the parent each time a holder is created, so it is null until the first row or
     * footer is made.
     */
    protected Context currContext;
    protected List<T> data = new ArrayList<>();
    private PaginationState state = PaginationState.Normal;
    private OnInitBindItemViewListner onInitBindItemViewListner;
    private OnItemClickListener onItemClickListener;

    public interface OnInitBindItemViewListner {
        void onInitBindView(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public PaginationAdapter() {
    }

    /**
     * Keeps the given list itself, so addAll, clearAll and remove also change the caller's list.
     */
    public PaginationAdapter(List<T> data) {
        this.data = data;
    }

    public abstract int getLayoutId();

    public abstract RecyclerView.ViewHolder createItemViewHolder(View view, int viewType);

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        currContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(currContext);
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.layout_refresh_footer, parent, false));
        }
        return createItemViewHolder(inflater.inflate(getLayoutId(), parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            // Loading shows the spinner and text, Finish shows only the end mark, and Normal hides
            // all three with GONE.
            footer.pb_loading.setVisibility(state == PaginationState.Loading ? View.VISIBLE : View.GONE);
            footer.tv_loading.setVisibility(state == PaginationState.Loading ? View.VISIBLE : View.GONE);
            footer.ll_end.setVisibility(state == PaginationState.Finish ? View.VISIBLE : View.GONE);
            // The footer returns before the listeners, so it gets no click handler and
            // onInitBindView never sees the footer position.
            return;
        }
        bindItemViewHolder(holder, position);
        if (onItemClickListener != null) {
            // The handler reads getAdapterPosition at tap time, not the bound position, so it
            // stays correct after notifyItemRemoved shifts rows without rebinding them.
            holder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick(view, holder.getAdapterPosition()));
        }
        if (onInitBindItemViewListner != null) {
            onInitBindItemViewListner.onInitBindView(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items and state Loading the count is 6, and position 5 is the footer. With Normal
        // the count is 5, so position 5 is never asked for.
        return position == getDataCount() ? TYPE_FOOTER : super.getItemViewType(position);
    }

    /**
     * The rows of data, plus the footer unless the state is Normal.
     */
    @Override
    public int getItemCount() {
        return getDataCount() + (state == PaginationState.Normal ? 0 : 1);
    }

    private int getDataCount() {
        return data == null ? 0 : data.size();
    }

    public void setState(PaginationState state) {
        this.state = state;
        // A state change can add or drop the footer row, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public boolean isEmpty() {
        // Counts only data, so a list that shows just the footer is still empty.
        return getDataCount() == 0;
    }

    public void addAll(List<T> list) {
        // A null list adds nothing, but the list is still redrawn.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearAll() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Only the removed row goes; the other rows keep their binding.
     */
    public void remove(T item) {
        int index = data.indexOf(item);
        if (index >= 0) {
            data.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void setOnInitBindItemViewListner(OnInitBindItemViewListner onInitBindItemViewListner) {
        this.onInitBindItemViewListner = onInitBindItemViewListner;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        View pb_loading;
        View tv_loading;
        View ll_end;

        FooterViewHolder(View itemView) {
            super(itemView);
            pb_loading = itemView.findViewById(R.id.pb_loading);
            tv_loading = itemView.findViewById(R.id.tv_loading);
            ll_end = itemView.findViewById(R.id.ll_end);
        }
    }
}

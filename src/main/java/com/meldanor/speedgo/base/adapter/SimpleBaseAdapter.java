/*
 * Keeps its own item list, which drives getItemCount. onCreateViewHolder inflates the subclass's
 * getLayoutId() into a plain ViewHolder. onBindViewHolder passes each row to bindItemViewHolder,
 * then attaches whichever listeners are set. The listeners are read at bind time, so rows bound
 * before a setter is called stay without them until they are bound again.
 */
package com.meldanor.speedgo.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for rows that need no holder of their own: a subclass gives the layout and binds
 * through holder.itemView.
 */
public abstract class SimpleBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> data = new ArrayList<>();
    private BaseAdapter.OnInitBindItemViewListner onInitBindItemViewListner;
    private BaseAdapter.OnItemClickListener onItemClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract int getLayoutId();

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The subclass binds first, so onItemClickListener, when set, replaces any click listener
        // the subclass put on itemView. The init-bind listener runs last and sees the finished
        // row.
        bindItemViewHolder(holder, position);
        if (onItemClickListener != null) {
            // The position is read at click time, not bind time, so a row that has moved reports
            // its current index. A row being removed reports -1, which getItem turns into null.
            holder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick(view, holder.getAdapterPosition()));
        }
        if (onInitBindItemViewListner != null) {
            onInitBindItemViewListner.onInitBindView(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The live list is returned, so changes made through it reach RecyclerView only after a notify
     * call.
     */
    public List<T> getData() {
        return data;
    }

    /**
     * null for a position outside the list.
     */
    public T getItem(int position) {
        // With 3 items, positions 0 to 2 return items, while 3 and -1 return null.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void add(T item) {
        data.add(item);
        // After the add the new item is last. With 4 items now, it is announced at index 3.
        notifyItemInserted(data.size() - 1);
    }

    public void addAll(List<T> list) {
        data.addAll(list);
        // Refreshes the whole list, even when the appended list is empty.
        notifyDataSetChanged();
    }

    public void clearAll() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setOnInitBindItemViewListner(BaseAdapter.OnInitBindItemViewListner onInitBindItemViewListner) {
        this.onInitBindItemViewListner = onInitBindItemViewListner;
    }

    public void setOnItemClickListener(BaseAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

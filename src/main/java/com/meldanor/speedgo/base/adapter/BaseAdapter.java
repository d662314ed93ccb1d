package com.meldanor.speedgo.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over data: a subclass gives the row layout, makes its holder and binds a row. The
 * two listeners run after the subclass has bound the row, so they can add click handlers to it.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The context of the list, known once the first row is created.
     */
    protected Context currContext;
    protected List<T> data = new ArrayList<>();
    private OnInitBindItemViewListner onInitBindItemViewListner;
    private OnItemClickListener onItemClickListener;

    public interface OnInitBindItemViewListner {
        void onInitBindView(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public abstract int getLayoutId();

    public abstract RecyclerView.ViewHolder createItemViewHolder(View view, int viewType);

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        currContext = parent.getContext();
        View view = LayoutInflater.from(currContext).inflate(getLayoutId(), parent, false);
        return createItemViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick(view, holder.getAdapterPosition()));
        }
        if (onInitBindItemViewListner != null) {
            onInitBindItemViewListner.onInitBindView(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void addAll(List<T> list) {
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
}

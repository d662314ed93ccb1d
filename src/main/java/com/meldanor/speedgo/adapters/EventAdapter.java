/*
 * Binds a list of EventBean into item_event rows, loading each banner with Glide and setting the
 * subject text, and passes taps to a listener set through SetOnItemClickListener. The adapter
 * keeps a reference to the list it was given, so changes to that list appear only after the owner
 * notifies the adapter.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.EventBean;

import java.util.List;

/**
 * Lists events (기획전), each as its banner image over its subject. A tap reports the row to the
 * listener.
 */
public class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<EventBean> datas;
    private Context mContext;
    private LayoutInflater mLiLayoutInflater;
    private OnItemClickListener mItemClickListener;

    public EventAdapter(List<EventBean> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_event, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Glide loads the image off the main thread and cancels an earlier request into the same
        // view, so a recycled row does not keep the banner of the event it showed before.
        Glide.with(mContext).load(datas.get(position).getImageUrl()).into(viewHolder.image_view);
        viewHolder.text_view_title.setText(datas.get(position).getSubject());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before the data arrives.
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image_view;
        TextView text_view_title;

        public ViewHolder(View itemView) {
            super(itemView);
            image_view = itemView.findViewById(R.id.image_view);
            text_view_title = itemView.findViewById(R.id.text_view_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps made before a listener is set are ignored. The position is read at tap time, so
            // it follows rows that have moved since they were bound.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

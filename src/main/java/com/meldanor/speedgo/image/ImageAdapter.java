/*
 * Binds directly over the caller's list, so list index and adapter position are the same number
 * and the item count includes the placeholder at index 0. Each holder forwards its taps, with the
 * holder's current adapter position, to one listener that the owner sets or clears.
 */
package com.meldanor.speedgo.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.R;

import java.util.ArrayList;

/**
 * Grid cells of the image picker. Position 0 is the camera tile; every other cell shows the image
 * at its path, with a check overlay while it is selected.
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<ImageModel> imageList;
    private OnItemClickListener onItemClickListener;

    public ImageAdapter(Context context, ArrayList<ImageModel> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (position == 0) {
            // Clearing cancels any Glide load still pending on a recycled holder, so a late
            // gallery image cannot overwrite the camera icon.
            Glide.with(context).clear(viewHolder.image_view);
            viewHolder.image_view.setImageResource(R.drawable.img_add);
            viewHolder.view_checked.setVisibility(View.GONE);
        } else {
            // Reads the list entry at the same index as the position, so index 0 of the list must
            // be the placeholder entry.
            ImageModel imageModel = imageList.get(position);
            Glide.with(context).load(imageModel.path).into(viewHolder.image_view);
            viewHolder.view_checked.setVisibility(imageModel.isSelected ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image_view;
        View view_checked;

        public ViewHolder(View itemView) {
            super(itemView);
            image_view = itemView.findViewById(R.id.image_view);
            view_checked = itemView.findViewById(R.id.view_checked);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set the tap is dropped; the position passed can be NO_POSITION (-1)
            // while a layout is pending.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(getAdapterPosition(), v);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}

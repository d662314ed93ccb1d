package com.meldanor.speedgo.adapters;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a row ask its owner to begin dragging that row's holder.
 */
public interface StartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void requestDrag(RecyclerView.ViewHolder viewHolder);
}

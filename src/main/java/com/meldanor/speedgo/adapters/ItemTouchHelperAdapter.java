/*
 * Callbacks a list adapter implements so a drag-and-swipe helper can report row moves, dismissals,
 * selection start and selection end.
 */
package com.meldanor.speedgo.adapters;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchHelperAdapter {

    void onItemMove(RecyclerView.ViewHolder viewholder, RecyclerView.ViewHolder target);

    void onItemDissmiss(RecyclerView.ViewHolder viewholder);

    void onItemSelect(RecyclerView.ViewHolder viewholder);

    void onItemClear(RecyclerView.ViewHolder viewholder);

}

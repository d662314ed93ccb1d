package com.meldanor.speedgo.base.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolling down to the last row asks for the next page (loadMoreItems), or, once the last page
 * is in, calls loadFinish. Nothing happens while a page is loading.
 */
public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy <= 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager) || isLoading()) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            if (isLastPage()) {
                loadFinish();
            } else {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();

    protected abstract void loadFinish();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}

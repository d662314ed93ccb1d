package com.meldanor.speedgo.base.listener;

import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * The scroll-view form of PaginationScrollListener, for lists inside a NestedScrollView:
 * scrolling down to the bottom asks for the next page, or calls loadFinish after the last one.
 */
public abstract class ScrollViewPaginationListener implements NestedScrollView.OnScrollChangeListener {

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        View content = v.getChildAt(0);
        if (scrollY <= oldScrollY || content == null || isLoading()) {
            return;
        }
        if (scrollY >= content.getMeasuredHeight() - v.getMeasuredHeight()) {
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

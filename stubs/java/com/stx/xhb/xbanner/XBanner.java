/*
 * Stand-in for com.stx.xhb.xbanner.XBanner (XBanner library, not on Maven Central): a banner view
 * that shows one image page per item of setData, fills each page through the adapter's loadBanner,
 * turns to the next page every few seconds (a fade of setPageChangeDuration ms) and reports a tap
 * on a page to the OnItemClickListener with that page's position.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends RelativeLayout {

    /** How long one page stays before the banner turns to the next. */
    private static final long PAGE_SHOW_TIME = 5000;

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, int position);
    }

    private final List<ImageView> pages = new ArrayList<>();
    private final Runnable turnPage = this::showNextPage;
    private XBannerAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private Transformer transformer = Transformer.Default;
    private int pageChangeDuration;
    private int current;

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmAdapter(XBannerAdapter adapter) {
        this.adapter = adapter;
        for (int i = 0; i < pages.size(); i++) {
            adapter.loadBanner(this, pages.get(i), i);
        }
    }

    public void setPageTransformer(Transformer transformer) {
        this.transformer = transformer;
    }

    public void setPageChangeDuration(int duration) {
        pageChangeDuration = duration;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** One page per item; the tips (page titles) are not shown. */
    public void setData(ArrayList<String> models, Object tips) {
        removeCallbacks(turnPage);
        for (ImageView page : pages) {
            removeView(page);
        }
        pages.clear();
        current = 0;
        for (int i = 0; i < models.size(); i++) {
            final int position = i;
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setVisibility(i == 0 ? VISIBLE : GONE);
            page.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(this, position);
                }
            });
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pages.add(page);
            if (adapter != null) {
                adapter.loadBanner(this, page, i);
            }
        }
        scheduleNextPage();
    }

    private void scheduleNextPage() {
        removeCallbacks(turnPage);
        if (pages.size() > 1 && isAttachedToWindow()) {
            postDelayed(turnPage, PAGE_SHOW_TIME);
        }
    }

    private void showNextPage() {
        if (pages.size() < 2) return;
        pages.get(current).setVisibility(GONE);
        current = (current + 1) % pages.size();
        ImageView next = pages.get(current);
        next.setVisibility(VISIBLE);
        if (transformer == Transformer.Default) {
            next.setAlpha(0f);
            next.animate().alpha(1f).setDuration(pageChangeDuration);
        }
        scheduleNextPage();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNextPage();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}

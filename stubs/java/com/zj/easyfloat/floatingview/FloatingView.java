/*
 * Stand-in for com.zj.easyfloat.floatingview.FloatingView (EasyFloat library, not on Maven
 * Central): the holder of one floating view. attach(activity) inflates the custom layout once and
 * adds it on top of that activity's content FrameLayout (android.R.id.content), so no
 * SYSTEM_ALERT_WINDOW is needed; the same view moves with attach/detach from one activity to the
 * next, and can be dragged when dragEnable(true) is set; remove() drops it.
 */
package com.zj.easyfloat.floatingview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FloatingView {

    private static final FloatingView INSTANCE = new FloatingView();

    private int layoutId;
    private ViewGroup.LayoutParams layoutParams;
    private boolean dragEnable;
    private FloatFrame view;

    public static FloatingView get() {
        return INSTANCE;
    }

    /** The layout to show; a view of another layout that is shown now is dropped. */
    public FloatingView customView(int layoutId) {
        if (view != null && layoutId != this.layoutId) {
            remove();
        }
        this.layoutId = layoutId;
        return this;
    }

    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        layoutParams = params;
        if (view != null && view.getParent() != null) {
            view.setLayoutParams(params);
        }
        return this;
    }

    public FloatingView dragEnable(boolean enable) {
        dragEnable = enable;
        return this;
    }

    public FloatingView attach(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null) return this;
        if (view == null) {
            view = new FloatFrame(activity.getApplicationContext());
            LayoutInflater.from(activity).inflate(layoutId, view, true);
        }
        if (view.getParent() == content) return this;
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        content.addView(view, layoutParams != null ? layoutParams
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        return this;
    }

    public FloatingView detach(Activity activity) {
        if (view != null && view.getParent() != null && view.getParent() == activity.findViewById(android.R.id.content)) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return this;
    }

    public FloatingView remove() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        return this;
    }

    public View getView() {
        return view;
    }

    /** The floating frame: a move past the touch slop drags it instead of reaching its children. */
    private class FloatFrame extends FrameLayout {
        private final int touchSlop;
        private float downX, downY, startX, startY;

        FloatFrame(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getTranslationX();
                startY = getTranslationY();
                return false;
            }
            return dragEnable && event.getActionMasked() == MotionEvent.ACTION_MOVE
                    && Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > touchSlop;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (dragEnable && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                setTranslationX(startX + event.getRawX() - downX);
                setTranslationY(startY + event.getRawY() - downY);
            }
            return dragEnable;
        }
    }
}

package com.meldanor.speedgo.base.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zj.easyfloat.floatingview.FloatingView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The floating job-status ball, shown over the app's screens (JobUtils builds its rows). Once
 * shown it follows the user: each screen that comes to the front takes the ball and the init
 * listener runs again for that screen, so row clicks open their dialogs there. dismiss takes it
 * away until the next show.
 */
public class MyEasyFloat {
    public static final MyEasyFloat INSTANCE = new MyEasyFloat();

    private int layoutId;
    private FrameLayout.LayoutParams layoutParams;
    private boolean dragEnable;
    private Function1<Activity, Unit> onInitViewListener;
    private boolean showing;
    private boolean followsActivities;

    private MyEasyFloat() {
    }

    public MyEasyFloat layout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /**
     * Click and drag listeners for the ball as a whole; the rows get theirs from the init
     * listener, so none are taken here.
     */
    public MyEasyFloat listener(Object onClickListener, Object onDragListener) {
        return this;
    }

    public MyEasyFloat layoutParams(FrameLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        return this;
    }

    public MyEasyFloat dragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
        return this;
    }

    public MyEasyFloat setOnInitViewListener(Function1<Activity, Unit> onInitViewListener) {
        this.onInitViewListener = onInitViewListener;
        return this;
    }

    public void show(Activity activity) {
        showing = true;
        FloatingView.get().customView(layoutId).layoutParams(layoutParams).dragEnable(dragEnable).attach(activity);
        if (!followsActivities) {
            followsActivities = true;
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity resumed) {
                    if (showing && FloatingView.get().getView() != null) {
                        FloatingView.get().attach(resumed);
                        initView(resumed);
                    }
                }

                @Override
                public void onActivityCreated(Activity created, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity started) {
                }

                @Override
                public void onActivityPaused(Activity paused) {
                }

                @Override
                public void onActivityStopped(Activity stopped) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity destroyed) {
                }
            });
        }
        initView(activity);
    }

    public void dismiss(Activity activity) {
        showing = false;
        FloatingView.get().detach(activity).remove();
    }

    private void initView(Activity activity) {
        if (onInitViewListener != null) {
            onInitViewListener.invoke(activity);
        }
    }
}

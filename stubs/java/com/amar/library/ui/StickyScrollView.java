/*
 * Stand-in for com.amar.library.ui.StickyScrollView (StickyScrollView library, not on Maven
 * Central): the app uses it as a plain NestedScrollView (scrolling and setOnScrollChangeListener);
 * nothing in the app sets up a sticky header, so none is kept.
 */
package com.amar.library.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class StickyScrollView extends NestedScrollView {

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Wraps a ViewPager so paging gestures can be switched off: when scrollEnabled is false, both
 * interception and touch handling return false without calling the ViewPager code, so drags never
 * start a page change.
 */
package com.braronor.quickly.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A {@link ViewPager} that can be scrollable or non-scrollable.
 */
public class CustomViewPager extends ViewPager {
    public boolean scrollEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getScrollEnabled() {
        return scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    public void setScrollEnabled(boolean enable) {
        scrollEnabled = enable;
    }
}

/*
 * Extends DrawerLayout so the drawer stops claiming gestures while MainActivity's rootLayout holds
 * any child, letting those views receive the touches instead. The activity is taken from the
 * view's context once inflation finishes, so the view must be inflated with a MainActivity
 * context.
 */
package com.braronor.quickly.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.drawerlayout.widget.DrawerLayout;

import com.braronor.quickly.MainActivity;

public class CustomDrawerLayout extends DrawerLayout {
    public MainActivity mainActivity;

    public CustomDrawerLayout(@NonNull Context context,
                              @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor the context is not a MainActivity, so the cast is skipped and
        // mainActivity stays null.
        if (isInEditMode()) {
            return;
        }

        mainActivity = (MainActivity) getContext();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Don't intercept touches while the root layout holds any child views
        FrameLayout rootLayout = mainActivity.rootLayout;
        // With no rootLayout, normal drawer interception applies.
        if (rootLayout != null) {
            if (rootLayout.getChildCount() != 0) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}

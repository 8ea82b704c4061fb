/*
 * Serves as an activity root layout that paints its own status-bar band. onApplyWindowInsets
 * stores the top system inset and turns it into top padding, and dispatchDraw fills a rectangle of
 * that height before the children draw. The band color comes from attribute index 0 of the layout,
 * falls back to the theme's colorPrimary, and can be replaced through setStatusBarColor, which
 * also triggers a redraw.
 */
package com.braronor.quickly.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.ThemeAttrs;
import app.util.ActivityUtils;

public class ActivityRootView extends ConstraintLayout {
    public Paint statusBarPaint;
    /**
     * Height in pixels of the top system inset; it stays 0 until insets arrive, so no band is
     * visible before then.
     */
    public int statusBarInset;

    public ActivityRootView(Context context, AttributeSet attrs) {
        super(context, attrs);

        statusBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @ColorInt int defaultColor = ActivityUtils.getThemeColor(context, android.R.attr.colorPrimary);
        if (attrs == null) {
            statusBarPaint.setColor(defaultColor);
        } else {
            // Index 0 of ThemeAttrs.activityRootViewAttrs overrides the theme's colorPrimary.
            TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttrs.activityRootViewAttrs);
            int statusBarColor = a.getColor(0, defaultColor);
            statusBarPaint.setColor(statusBarColor);
            a.recycle();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawn before super so any child reaching into the top strip paints over the band.
        canvas.drawRect(0, 0, getWidth(), statusBarInset, statusBarPaint);
        super.dispatchDraw(canvas);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        statusBarInset = insets.getSystemWindowInsetTop();
        // Only the top padding is replaced; the left, right and bottom padding set in the layout
        // is kept.
        setPadding(getPaddingLeft(), statusBarInset, getPaddingRight(), getPaddingBottom());
        return super.onApplyWindowInsets(insets);
    }

    public void setStatusBarColor(int color) {
        statusBarPaint.setColor(color);
        invalidate();
    }
}

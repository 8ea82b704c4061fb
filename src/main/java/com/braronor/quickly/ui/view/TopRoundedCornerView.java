/*
 * Frame layout that clips its children to a rectangle with only the top corners rounded. It can
 * also paint a faint strip over its bottom edge, sized by setNavBarScrimHeight.
 */
package com.braronor.quickly.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.braronor.quickly.R;
import app.util.ActivityUtils;


public class TopRoundedCornerView extends FrameLayout {
    public final RectF rect = new RectF();
    public final Path path = new Path();
    public final Paint scrimPaint;
    public int navBarScrimHeight = 0;
    public float[] radii;

    public TopRoundedCornerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        int r = getResources().getDimensionPixelSize(R.dimen.bg_round_rect_radius);
        // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two top corners are rounded.
        radii = new float[]{r, r, r, r, 0, 0, 0, 0};
        scrimPaint = new Paint();
        scrimPaint.setColor(ActivityUtils.getThemeColor(getContext(), android.R.attr.textColorTertiary));
        // Alpha 60 of 255 keeps the strip faint over the theme's tertiary text colour.
        scrimPaint.setAlpha(60);
    }

    public void setNavBarScrimHeight(int navBarScrimHeight) {
        if (this.navBarScrimHeight != navBarScrimHeight) {
            this.navBarScrimHeight = navBarScrimHeight;
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        // The clip is restored first so the scrim is not clipped. It is painted last, over the
        // children.
        canvas.restore();
        if (navBarScrimHeight > 0) {
            canvas.drawRect(0, getHeight() - navBarScrimHeight, getWidth(), getHeight(), scrimPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The clip path is rebuilt on every measure so it follows the new size.
        rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
    }

}

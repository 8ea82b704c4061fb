// Stand-in for androidx.appcompat.graphics.drawable.DrawerArrowDrawable: three bars that turn
// into a back arrow as the progress goes from 0 to 1.
package androidx.appcompat.graphics.drawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawerArrowDrawable extends Drawable {
    final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Path mPath = new Path();
    final float mDensity;
    float mProgress;

    public DrawerArrowDrawable(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorControlNormal});
        mPaint.setColor(a.getColor(0, Color.BLACK));
        a.recycle();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * mDensity);
    }

    public void setProgress(float progress) {
        if (mProgress != progress) {
            mProgress = progress;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float p = mProgress;
        // Sizes are fixed here, whereas the library reads bar length, gap, arrow head and
        // thickness from the DrawerArrowToggle style.
        float half = 9 * mDensity;          // half the bar length
        float gap = 5 * mDensity;           // distance of the outer bars from the middle one
        float head = 6 * mDensity;          // arrow head size along each axis
        mPath.rewind();
        // the middle bar, then the outer bars move their start to the arrow head and their end to the tip
        mPath.moveTo(-half, 0);
        mPath.lineTo(half, 0);
        for (int side = -1; side <= 1; side += 2) {
            mPath.moveTo(-half + p * (2 * half - head), side * (gap - p * (gap - head)));
            mPath.lineTo(half, side * gap * (1 - p));
        }
        canvas.save();
        canvas.translate(bounds.exactCenterX(), bounds.exactCenterY());
        // the arrow points to the start edge when fully turned
        canvas.rotate(180 * p);
        canvas.drawPath(mPath, mPaint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return Math.round(24 * mDensity);
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(24 * mDensity);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

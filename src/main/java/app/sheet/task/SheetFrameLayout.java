/*
 * Base FrameLayout for sheets. It holds the shown flag and requires subclasses to implement hide.
 * It consumes every touch, and a static lookup finds the topmost sheet among a group's children.
 */
package app.sheet.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class SheetFrameLayout extends FrameLayout {
    public boolean shown;

    public SheetFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SheetFrameLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public abstract void hide(boolean flag);

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        // Returning true consumes every touch, so taps on empty parts of the sheet never reach
        // views underneath.
        return true;
    }

    // Returns the topmost sheet among the children of the group, or null.
    public static SheetFrameLayout findSheet(ViewGroup group) {
        int childCount = group.getChildCount();
        // Children are scanned from the highest index down, because later children draw over
        // earlier ones. The loop stops after index 0, so an empty group or a group with no sheet
        // returns null.
        while (--childCount >= 0) {
            View child = group.getChildAt(childCount);
            if (child instanceof SheetFrameLayout) {
                return (SheetFrameLayout) child;
            }
        }
        return null;
    }
}

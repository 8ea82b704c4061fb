// Stand-in for androidx.constraintlayout.widget.ConstraintLayout: a RelativeLayout, so children in XML
// are placed with RelativeLayout attributes (layout_alignParent*, layout_toEndOf, layout_below,
// layout_centerVertical, ...); constraint attributes are not read.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ConstraintLayout extends RelativeLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMinHeight(int minHeight) {
        setMinimumHeight(minHeight);
        requestLayout();
    }
}

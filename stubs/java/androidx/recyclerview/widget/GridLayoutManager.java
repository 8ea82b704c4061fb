// Stand-in for androidx.recyclerview.widget.GridLayoutManager (AndroidX RecyclerView library),
// written for this project from what its callers use: <init>(Context, spanCount) and R1(int)
// (setSpanCount).
package androidx.recyclerview.widget;

import android.content.Context;

/** A vertical grid: rows of spanCount equal cells, laid out and scrolled like a vertical list. */
public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context, RecyclerView.VERTICAL, false);
        R1(spanCount);
    }

    /** setSpanCount. */
    public void R1(int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        if (spanCount == span) {
            return;
        }
        span = spanCount;
        if (rv != null) {
            rv.requestLayout();
        }
    }
}

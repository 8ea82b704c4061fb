// Stand-in for androidx.recyclerview.widget.GridLayoutManager (AndroidX RecyclerView library),
// written for this project from what its callers use: <init>(Context, spanCount), setSpanCount
// and setSpanSizeLookup with SpanSizeLookup.getSpanSize.
package androidx.recyclerview.widget;

import android.content.Context;

/**
 * A vertical grid: rows of spanCount equal cells, laid out and scrolled like a vertical list. An
 * item takes the number of cells its SpanSizeLookup gives (1 without one).
 */
public class GridLayoutManager extends LinearLayoutManager {
    SpanSizeLookup spanSizeLookup;

    public GridLayoutManager(Context context, int spanCount) {
        super(context, RecyclerView.VERTICAL, false);
        setSpanCount(spanCount);
    }

    public void setSpanCount(int spanCount) {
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

    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        // Androidx only stores the lookup. This stub also requests a new layout of an attached
        // list.
        spanSizeLookup = lookup;
        if (rv != null) {
            rv.requestLayout();
        }
    }

    @Override
    int spanSize(int position) {
        return spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(position);
    }

    /** Tells how many cells of its row the item at a position takes. */
    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}

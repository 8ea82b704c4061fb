// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (AndroidX RecyclerView library),
// written for this project from what its callers use: the constructor,
// findLastVisibleItemPosition() and the scroll-direction checks.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Places the items one after another along the scroll axis (vertical or horizontal), as rows of
 * span cells (span 1 here, more in GridLayoutManager, where an item may take several cells of its
 * row). Only rows that reach into the shown part are laid out; scrolling adds rows at one end and
 * recycles those that leave at the other.
 * The shown part is kept as an anchor: the first item of the first shown row and that row's
 * offset from the start edge.
 */
@SuppressWarnings("unchecked")
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    static final class Row {
        int index;
        int start;
        int end;
        final ArrayList<RecyclerView.ViewHolder> holders = new ArrayList<>();
    }

    final int orientation;
    int span = 1;
    /** The first position of each row and, last, the item count (set by computeRows). */
    int[] rowStarts = {0};
    final ArrayList<Row> rows = new ArrayList<>();
    int anchorPosition;
    int anchorOffset;
    private int maxCross;

    /** Only reverseLayout false is used by the callers, and that is the only order this lays out. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        this.orientation = orientation;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == RecyclerView.VERTICAL;
    }

    /** The last item at least partly shown, or -1. */
    public int findLastVisibleItemPosition() {
        if (rows.isEmpty()) {
            return -1;
        }
        int last = -1;
        for (RecyclerView.ViewHolder holder : rows.get(rows.size() - 1).holders) {
            last = Math.max(last, holder.mPosition);
        }
        return last;
    }

    private boolean vertical() {
        return orientation == RecyclerView.VERTICAL;
    }

    private int startPadding() {
        return vertical() ? rv.getPaddingTop() : rv.getPaddingLeft();
    }

    private int endPadding() {
        return vertical() ? rv.getPaddingBottom() : rv.getPaddingRight();
    }

    private int crossPadding() {
        return vertical() ? rv.getPaddingLeft() + rv.getPaddingRight()
                : rv.getPaddingTop() + rv.getPaddingBottom();
    }

    private int viewEnd() {
        return (vertical() ? rv.getHeight() : rv.getWidth()) - endPadding();
    }

    private int exactCrossSpec() {
        return View.MeasureSpec.makeMeasureSpec(vertical() ? rv.getWidth() : rv.getHeight(),
                View.MeasureSpec.EXACTLY);
    }

    @Override
    void measure(int widthSpec, int heightSpec) {
        int mainSpec = vertical() ? heightSpec : widthSpec;
        int crossSpec = vertical() ? widthSpec : heightSpec;
        int mainMode = View.MeasureSpec.getMode(mainSpec);
        int mainSize = View.MeasureSpec.getSize(mainSpec);
        int crossMode = View.MeasureSpec.getMode(crossSpec);
        if (mainMode == View.MeasureSpec.EXACTLY && crossMode == View.MeasureSpec.EXACTLY) {
            rv.setMeasured(View.MeasureSpec.getSize(widthSpec), View.MeasureSpec.getSize(heightSpec));
            return;
        }
        int content;
        if (mainMode == View.MeasureSpec.EXACTLY) {
            fill(startPadding(), mainSize - endPadding(), crossSpec);
            content = mainSize;
        } else {
            // Wrap the content: rows from the first one until the limit (all of them when the
            // parent sets none), so a list inside a scrolling parent shows every row.
            int limit = mainMode == View.MeasureSpec.AT_MOST ? mainSize : Integer.MAX_VALUE / 2;
            content = fillFromStart(limit - endPadding(), crossSpec) + startPadding() + endPadding();
        }
        int main = View.resolveSize(content, mainSpec);
        int cross = View.resolveSize(maxCross + crossPadding(), crossSpec);
        rv.setMeasured(vertical() ? cross : main, vertical() ? main : cross);
    }

    @Override
    void layoutChildren() {
        fill(startPadding(), viewEnd(), exactCrossSpec());
    }

    /** The holders now shown, by position; removed ones (position -1) are recycled at once. */
    private SparseArray<RecyclerView.ViewHolder> collectScrap() {
        SparseArray<RecyclerView.ViewHolder> scrap = new SparseArray<>();
        for (RecyclerView.ViewHolder holder : new ArrayList<>(rv.attached)) {
            if (holder.mPosition >= 0 && scrap.get(holder.mPosition) == null) {
                scrap.put(holder.mPosition, holder);
            } else {
                rv.recycleHolder(holder);
            }
        }
        return scrap;
    }

    private void recycleScrap(SparseArray<RecyclerView.ViewHolder> scrap) {
        for (int index = 0; index < scrap.size(); index++) {
            rv.recycleHolder(scrap.valueAt(index));
        }
    }

    /** The number of cells the item takes in its row: 1 here (GridLayoutManager may say more). */
    int spanSize(int position) {
        return 1;
    }

    /** Splits the items into rows of span cells; an item that does not fit starts the next row. */
    void computeRows() {
        int count = rv.itemCount();
        int[] starts = new int[count + 1];
        int rows = 0;
        int used = span;
        for (int position = 0; position < count; position++) {
            // A span size above span is cut to span here, and one below 1 is raised to 1.
            // Androidx's GridLayoutManager throws an IllegalArgumentException for an item that
            // needs more spans than the span count.
            int size = Math.min(span, Math.max(1, spanSize(position)));
            if (used + size > span) {
                starts[rows++] = position;
                used = 0;
            }
            used += size;
        }
        starts[rows] = count;
        rowStarts = Arrays.copyOf(starts, rows + 1);
    }

    private int rowCount() {
        return rowStarts.length - 1;
    }

    /** The row that holds the position (the last row for a position past the end). */
    private int rowOf(int position) {
        int row = Arrays.binarySearch(rowStarts, 0, rowStarts.length - 1, position);
        return row >= 0 ? row : Math.max(0, -row - 2);
    }

    /** Lays the rows out from the first one while they start before end; returns their extent. */
    private int fillFromStart(int end, int crossSpec) {
        computeRows();
        SparseArray<RecyclerView.ViewHolder> scrap = collectScrap();
        rows.clear();
        maxCross = 0;
        int start = startPadding();
        int edge = start;
        int rowCount = rowCount();
        for (int index = 0; index < rowCount && edge < end; index++) {
            Row row = buildRow(index, edge, true, scrap, crossSpec);
            rows.add(row);
            edge = row.end;
        }
        recycleScrap(scrap);
        return edge - start;
    }

    /**
     * Lays the rows out between start and end from the anchor, then closes any gap at either end
     * (the content never leaves empty space at the end while there are rows before the first).
     */
    void fill(int start, int end, int crossSpec) {
        computeRows();
        SparseArray<RecyclerView.ViewHolder> scrap = collectScrap();
        rows.clear();
        maxCross = 0;
        int count = rv.itemCount();
        if (count > 0 && end > start) {
            int rowCount = rowCount();
            if (anchorPosition >= count) {
                anchorPosition = count - 1;
                anchorOffset = 0;
            }
            anchorPosition = Math.max(0, anchorPosition);
            anchorOffset = Math.min(0, anchorOffset);
            int edge = start + anchorOffset;
            for (int index = rowOf(anchorPosition); index < rowCount && edge < end; index++) {
                Row row = buildRow(index, edge, true, scrap, crossSpec);
                rows.add(row);
                edge = row.end;
            }
            Row last = rows.get(rows.size() - 1);
            if (last.index == rowCount - 1 && last.end < end) {
                shift(end - last.end);
            }
            Row first = rows.get(0);
            while (first.index > 0 && first.start > start) {
                first = buildRow(first.index - 1, first.start, false, scrap, crossSpec);
                rows.add(0, first);
            }
            if (first.start > start) {
                shift(start - first.start);
            }
            last = rows.get(rows.size() - 1);
            while (last.index < rowCount - 1 && last.end < end) {
                last = buildRow(last.index + 1, last.end, true, scrap, crossSpec);
                rows.add(last);
            }
            trim(start, end);
            updateAnchor(start);
        }
        recycleScrap(scrap);
    }

    /** Builds one row of items; forward puts its start at edge, otherwise its end. */
    private Row buildRow(int index, int edge, boolean forward, SparseArray<RecyclerView.ViewHolder> scrap,
                         int crossSpec) {
        Row row = new Row();
        row.index = index;
        int first = rowStarts[index];
        int last = rowStarts[index + 1];
        int crossMode = View.MeasureSpec.getMode(crossSpec);
        int available = Math.max(0, View.MeasureSpec.getSize(crossSpec) - crossPadding());
        // Each cell is the available size divided by span, rounded down. For example, 1000 px over
        // 3 spans gives 333 px cells and leaves 1 px unused at the row's end, whereas androidx
        // spreads such leftover pixels over the cells.
        int cell = span > 1 ? available / span : available;
        int cellSpec = crossMode == View.MeasureSpec.UNSPECIFIED
                ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                : View.MeasureSpec.makeMeasureSpec(cell,
                        span > 1 ? View.MeasureSpec.EXACTLY : crossMode);
        int size = 0;
        int rowCross = 0;
        for (int position = first; position < last; position++) {
            int cells = Math.min(span, Math.max(1, spanSize(position)));
            int itemSpec = cells == 1 ? cellSpec
                    : View.MeasureSpec.makeMeasureSpec(cell * cells, View.MeasureSpec.getMode(cellSpec));
            RecyclerView.ViewHolder holder = obtain(position, scrap);
            View view = holder.itemView;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            Rect decor = holder.mDecor;
            rv.decorOffsets(view, decor);
            int mainMargins = vertical()
                    ? params.topMargin + params.bottomMargin + decor.top + decor.bottom
                    : params.leftMargin + params.rightMargin + decor.left + decor.right;
            int crossMargins = vertical()
                    ? params.leftMargin + params.rightMargin + decor.left + decor.right
                    : params.topMargin + params.bottomMargin + decor.top + decor.bottom;
            int mainDimension = vertical() ? params.height : params.width;
            int childCross = ViewGroup.getChildMeasureSpec(itemSpec, crossMargins,
                    vertical() ? params.width : params.height);
            // Here any main size that is not fixed, MATCH_PARENT as well as WRAP_CONTENT, is
            // measured unspecified. Androidx gives a MATCH_PARENT item the list's own size and
            // mode along the scroll axis when that is bounded.
            int childMain = mainDimension >= 0
                    ? View.MeasureSpec.makeMeasureSpec(mainDimension, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            if (vertical()) {
                view.measure(childCross, childMain);
                size = Math.max(size, view.getMeasuredHeight() + mainMargins);
                rowCross = Math.max(rowCross, (view.getMeasuredWidth() + crossMargins) / cells);
            } else {
                view.measure(childMain, childCross);
                size = Math.max(size, view.getMeasuredWidth() + mainMargins);
                rowCross = Math.max(rowCross, (view.getMeasuredHeight() + crossMargins) / cells);
            }
            row.holders.add(holder);
        }
        maxCross = Math.max(maxCross, span > 1 ? rowCross * span : rowCross);
        row.start = forward ? edge : edge - size;
        row.end = row.start + size;
        int crossStart = vertical() ? rv.getPaddingLeft() : rv.getPaddingTop();
        int column = 0;
        for (RecyclerView.ViewHolder holder : row.holders) {
            View view = holder.itemView;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            Rect decor = holder.mDecor;
            int cross = crossStart + (span > 1 ? column * cell : 0);
            column += Math.min(span, Math.max(1, spanSize(holder.mPosition)));
            if (vertical()) {
                int left = cross + params.leftMargin + decor.left;
                int top = row.start + params.topMargin + decor.top;
                view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
            } else {
                int left = row.start + params.leftMargin + decor.left;
                int top = cross + params.topMargin + decor.top;
                view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
            }
        }
        return row;
    }

    /** The holder for the position: the one already shown there if its type still fits, else a new one. */
    private RecyclerView.ViewHolder obtain(int position, SparseArray<RecyclerView.ViewHolder> scrap) {
        int viewType = rv.adapter.getItemViewType(position);
        RecyclerView.ViewHolder holder = scrap.get(position);
        if (holder != null) {
            scrap.remove(position);
            if (holder.mViewType != viewType) {
                rv.recycleHolder(holder);
                holder = null;
            }
        }
        if (holder == null) {
            holder = rv.newHolder(viewType);
        }
        rv.attachHolder(holder);
        if (holder.mDirty || holder.mPosition != position) {
            rv.bindHolder(holder, position);
        }
        return holder;
    }

    private void shift(int delta) {
        for (Row row : rows) {
            row.start += delta;
            row.end += delta;
            for (RecyclerView.ViewHolder holder : row.holders) {
                if (vertical()) {
                    holder.itemView.offsetTopAndBottom(delta);
                } else {
                    holder.itemView.offsetLeftAndRight(delta);
                }
            }
        }
    }

    /** Recycles the rows that lie wholly outside start..end (an empty row counts if on an edge). */
    private void trim(int start, int end) {
        for (int index = rows.size() - 1; index >= 0; index--) {
            Row row = rows.get(index);
            boolean outside = row.end > row.start ? row.end <= start || row.start >= end
                    : row.start < start || row.start > end;
            if (outside) {
                rows.remove(index);
                for (RecyclerView.ViewHolder holder : row.holders) {
                    rv.recycleHolder(holder);
                }
            }
        }
    }

    private void updateAnchor(int start) {
        for (Row row : rows) {
            if (row.end > start || row.start >= start) {
                anchorPosition = rowStarts[row.index];
                anchorOffset = row.start - start;
                return;
            }
        }
    }

    @Override
    int scrollBy(int delta) {
        if (rows.isEmpty() || delta == 0) {
            return 0;
        }
        computeRows();
        int start = startPadding();
        int end = viewEnd();
        int crossSpec = exactCrossSpec();
        int rowCount = rowCount();
        SparseArray<RecyclerView.ViewHolder> none = new SparseArray<>();
        if (delta > 0) {
            Row last = rows.get(rows.size() - 1);
            while (last.end - delta < end && last.index < rowCount - 1) {
                last = buildRow(last.index + 1, last.end, true, none, crossSpec);
                rows.add(last);
            }
            if (last.index == rowCount - 1) {
                delta = Math.min(delta, Math.max(0, last.end - end));
            }
        } else {
            Row first = rows.get(0);
            while (first.start - delta > start && first.index > 0) {
                first = buildRow(first.index - 1, first.start, false, none, crossSpec);
                rows.add(0, first);
            }
            if (first.index == 0) {
                delta = Math.max(delta, Math.min(0, first.start - start));
            }
        }
        if (delta != 0) {
            shift(-delta);
        }
        trim(start, end);
        updateAnchor(start);
        return delta;
    }

    @Override
    boolean canScrollMore(int direction) {
        if (rows.isEmpty()) {
            return false;
        }
        computeRows();
        if (direction < 0) {
            Row first = rows.get(0);
            return first.index > 0 || first.start < startPadding();
        }
        Row last = rows.get(rows.size() - 1);
        return last.index < rowCount() - 1 || last.end > viewEnd();
    }

    @Override
    void smoothScrollTo(int position) {
        computeRows();
        int index = rowOf(position);
        for (Row row : rows) {
            if (row.index == index) {
                int start = startPadding();
                int end = viewEnd();
                int delta = 0;
                if (row.start < start) {
                    delta = row.start - start;
                } else if (row.end > end) {
                    delta = Math.min(row.end - end, row.start - start);
                }
                rv.smoothScrollBy(vertical() ? 0 : delta, vertical() ? delta : 0);
                return;
            }
        }
        // Not laid out now: jump there.
        jumpTo(position);
        // A position outside the laid-out rows is jumped to here, and the next layout puts its row
        // at the start edge. Androidx instead scrolls smoothly toward the item.
        rv.pendingScrolledEvent = true;
        rv.requestLayout();
    }

    @Override
    void jumpTo(int position) {
        anchorPosition = Math.max(0, position);
        anchorOffset = 0;
    }

    @Override
    void itemsInserted(int start, int count) {
        if (start < anchorPosition) {
            anchorPosition += count;
        }
    }

    @Override
    void itemsRemoved(int start, int count) {
        if (anchorPosition >= start + count) {
            anchorPosition -= count;
        } else if (anchorPosition > start) {
            anchorPosition = start;
        }
    }

    @Override
    void reset() {
        rows.clear();
        anchorPosition = 0;
        anchorOffset = 0;
    }
}

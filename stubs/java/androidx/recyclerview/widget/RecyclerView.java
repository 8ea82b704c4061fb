// Stand-in for androidx.recyclerview.widget.RecyclerView (AndroidX RecyclerView library), written
// for this project from what its callers use, with its nested ViewHolder, Adapter, LayoutManager,
// OnScrollListener, ItemDecoration and OnItemTouchListener.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

import java.util.ArrayList;

/**
 * A scrolling list: it asks its adapter for one holder per shown item (by view type), binds it,
 * and lets its layout manager place the items. Touch drags and flings scroll it; adapter
 * notifications move the holders' positions at once and lay the list out again.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /** The scroll state (one of the SCROLL_STATE constants). */
    int scrollState = SCROLL_STATE_IDLE;
    final ArrayList<OnItemTouchListener> itemTouchListeners = new ArrayList<>();

    Adapter adapter;
    LayoutManager layout;
    /** Holders whose views are children of this view now. */
    final ArrayList<ViewHolder> attached = new ArrayList<>();
    /** Detached holders kept for reuse, by view type. */
    final SparseArray<ArrayList<ViewHolder>> pool = new SparseArray<>();
    final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    /** Set by every adapter notification until the next layout pass has taken it in. */
    boolean dataChanged;
    boolean pendingScrolledEvent;
    /** Above 0 while the layout manager measures and places children, which it does itself. */
    private int placingChildren;

    private OnItemTouchListener activeItemTouch;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private int activePointerId = -1;
    private int initialX, initialY, lastX, lastY;
    private int lastSettleX, lastSettleY;
    private int consumedX, consumedY;
    private final Rect decorTemp = new Rect();

    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (layout != null && scroller.computeScrollOffset()) {
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();
                int dx = x - lastSettleX;
                int dy = y - lastSettleY;
                lastSettleX = x;
                lastSettleY = y;
                scrollByInternal(dx, dy);
                boolean hitEnd = consumedX != dx || consumedY != dy;
                if (!scroller.isFinished() && !hitEnd) {
                    postOnAnimation(this);
                    return;
                }
            }
            setScrollState(SCROLL_STATE_IDLE);
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFling = configuration.getScaledMinimumFlingVelocity();
        maxFling = configuration.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context);
        if (attrs != null) {
            readLayoutManager(context, attrs);
        }
    }

    /**
     * Builds the layout manager named by an XML attribute "layoutManager" (LinearLayoutManager or
     * GridLayoutManager, with "orientation" and "spanCount"), read by name from the attribute set.
     */
    private void readLayoutManager(Context context, AttributeSet attrs) {
        String name = null;
        int orientation = VERTICAL;
        int spanCount = 1;
        for (int index = 0; index < attrs.getAttributeCount(); index++) {
            String attribute = attrs.getAttributeName(index);
            if ("layoutManager".equals(attribute)) {
                name = attrs.getAttributeValue(index);
            } else if ("orientation".equals(attribute)) {
                orientation = attrs.getAttributeIntValue(index, VERTICAL);
            } else if ("spanCount".equals(attribute)) {
                spanCount = attrs.getAttributeIntValue(index, 1);
            }
        }
        if (name == null) {
            return;
        }
        // Only names ending in GridLayoutManager or LinearLayoutManager are built here, and
        // orientation reaches only the linear one, whose reverseLayout is always false. The
        // library instead loads any named LayoutManager class by reflection, and it also reads
        // reverseLayout and stackFromEnd.
        if (name.endsWith("GridLayoutManager")) {
            setLayoutManager(new GridLayoutManager(context, Math.max(1, spanCount)));
        } else if (name.endsWith("LinearLayoutManager")) {
            setLayoutManager(new LinearLayoutManager(context, orientation, false));
        } else {
            throw new IllegalArgumentException("Unknown layoutManager " + name);
        }
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.observable.observers.remove(this);
        }
        setScrollState(SCROLL_STATE_IDLE);
        recycleAll();
        pool.clear();
        adapter = newAdapter;
        if (newAdapter != null) {
            newAdapter.observable.observers.add(this);
        }
        if (layout != null) {
            layout.reset();
        }
        dataChanged = true;
        requestLayout();
        invalidate();
    }

    public int getScrollState() {
        return scrollState;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        if (layoutManager == layout) {
            return;
        }
        setScrollState(SCROLL_STATE_IDLE);
        recycleAll();
        if (layout != null) {
            layout.reset();
            layout.rv = null;
        }
        layout = layoutManager;
        if (layoutManager != null) {
            if (layoutManager.rv != null) {
                throw new IllegalArgumentException("LayoutManager is already used by another RecyclerView");
            }
            layoutManager.rv = this;
            layoutManager.reset();
        }
        requestLayout();
        invalidate();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        itemTouchListeners.add(listener);
    }

    public void removeOnItemTouchListener(OnItemTouchListener listener) {
        itemTouchListeners.remove(listener);
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        setWillNotDraw(false);
        requestLayout();
        invalidate();
    }

    public void removeItemDecoration(ItemDecoration decoration) {
        decorations.remove(decoration);
        requestLayout();
        invalidate();
    }

    /** Scrolls smoothly until the item at the position is fully shown. */
    public void smoothScrollToPosition(int position) {
        if (layout == null || adapter == null) {
            return;
        }
        if (dataChanged && getWidth() > 0) {
            layoutNow();
        }
        layout.smoothScrollTo(position);
    }

    /** Jumps to the item at the position, which then starts the shown part of the list. */
    public void scrollToPosition(int position) {
        if (layout == null) {
            return;
        }
        setScrollState(SCROLL_STATE_IDLE);
        layout.jumpTo(position);
        pendingScrolledEvent = true;
        requestLayout();
    }

    /** A description of this list for log messages. */
    public String exceptionLabel() {
        return " " + super.toString() + " (adapter " + adapter + ", layout manager " + layout + ")";
    }

    public ViewHolder getChildViewHolder(View child) {
        for (int index = 0; index < attached.size(); index++) {
            ViewHolder holder = attached.get(index);
            if (holder.itemView == child) {
                return holder;
            }
        }
        // Any view not found among the attached holders gives null in this stub. The library
        // throws IllegalArgumentException for a view whose parent is another view.
        return null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? -1 : holder.mPosition;
    }

    /** The topmost child under the point (in this view's coordinates, translations included). */
    public View findChildViewUnder(float x, float y) {
        for (int index = getChildCount() - 1; index >= 0; index--) {
            View child = getChildAt(index);
            float left = child.getLeft() + child.getTranslationX();
            float top = child.getTop() + child.getTranslationY();
            if (x >= left && x <= left + child.getWidth() && y >= top && y <= top + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    // ---- holders -------------------------------------------------------------------------------

    int itemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** A holder of the type, reused from the pool or made by the adapter; it still needs binding. */
    ViewHolder newHolder(int viewType) {
        ArrayList<ViewHolder> free = pool.get(viewType);
        ViewHolder holder;
        if (free != null && !free.isEmpty()) {
            holder = free.remove(free.size() - 1);
        } else {
            holder = adapter.onCreateViewHolder(this, viewType);
        }
        holder.mViewType = viewType;
        holder.mDirty = true;
        return holder;
    }

    void bindHolder(ViewHolder holder, int position) {
        holder.mPosition = position;
        adapter.onBindViewHolder(holder, position);
        holder.mDirty = false;
    }

    void attachHolder(ViewHolder holder) {
        View view = holder.itemView;
        if (view.getParent() == null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = generateDefaultLayoutParams();
            } else if (!checkLayoutParams(params)) {
                params = generateLayoutParams(params);
            }
            addViewInLayout(view, -1, params, true);
        }
        if (!attached.contains(holder)) {
            attached.add(holder);
        }
    }

    void recycleHolder(ViewHolder holder) {
        attached.remove(holder);
        if (holder.itemView.getParent() == this) {
            removeViewInLayout(holder.itemView);
        }
        if (adapter != null) {
            adapter.onViewRecycled(holder);
        }
        holder.mPosition = -1;
        holder.mDirty = true;
        ArrayList<ViewHolder> free = pool.get(holder.mViewType);
        if (free == null) {
            free = new ArrayList<>();
            pool.put(holder.mViewType, free);
        }
        // The pool keeps up to 10 holders per view type. The library's RecycledViewPool keeps 5 by
        // default.
        if (free.size() < 10) {
            free.add(holder);
        }
    }

    void recycleAll() {
        for (int index = attached.size() - 1; index >= 0; index--) {
            recycleHolder(attached.get(index));
        }
    }

    /** The sum of all decorations' offsets for the child. */
    void decorOffsets(View child, Rect out) {
        out.setEmpty();
        for (int index = 0; index < decorations.size(); index++) {
            decorTemp.setEmpty();
            decorations.get(index).getItemOffsets(decorTemp, child, this);
            out.left += decorTemp.left;
            out.top += decorTemp.top;
            out.right += decorTemp.right;
            out.bottom += decorTemp.bottom;
        }
    }

    // ---- adapter notifications -----------------------------------------------------------------

    void onItemsChanged() {
        // After notifyDataSetChanged the holders here keep their positions. In the library,
        // getAdapterPosition returns NO_POSITION (-1) for such holders until the next layout pass.
        for (int index = 0; index < attached.size(); index++) {
            attached.get(index).mDirty = true;
        }
        afterUpdate();
    }

    void onItemRangeChanged(int start, int count) {
        for (int index = 0; index < attached.size(); index++) {
            ViewHolder holder = attached.get(index);
            if (holder.mPosition >= start && holder.mPosition < start + count) {
                holder.mDirty = true;
            }
        }
        afterUpdate();
    }

    void onItemRangeInserted(int start, int count) {
        for (int index = 0; index < attached.size(); index++) {
            ViewHolder holder = attached.get(index);
            if (holder.mPosition >= start) {
                holder.mPosition += count;
            }
        }
        if (layout != null) {
            layout.itemsInserted(start, count);
        }
        afterUpdate();
    }

    void onItemRangeRemoved(int start, int count) {
        for (int index = 0; index < attached.size(); index++) {
            ViewHolder holder = attached.get(index);
            if (holder.mPosition >= start + count) {
                holder.mPosition -= count;
            } else if (holder.mPosition >= start) {
                holder.mPosition = -1;
            }
        }
        if (layout != null) {
            layout.itemsRemoved(start, count);
        }
        afterUpdate();
    }

    void onItemMoved(int from, int to) {
        for (int index = 0; index < attached.size(); index++) {
            ViewHolder holder = attached.get(index);
            int position = holder.mPosition;
            if (position == from) {
                holder.mPosition = to;
            } else if (from < to && position > from && position <= to) {
                holder.mPosition = position - 1;
            } else if (from > to && position >= to && position < from) {
                holder.mPosition = position + 1;
            }
        }
        afterUpdate();
    }

    private void afterUpdate() {
        // No item animations run here, and the next layout just places items at their new
        // positions. The library by default animates inserts, removals, moves and changes with its
        // DefaultItemAnimator.
        dataChanged = true;
        requestLayout();
        invalidate();
    }

    // ---- measure, layout, draw -----------------------------------------------------------------

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layout == null) {
            setMeasuredDimension(resolveSize(getPaddingLeft() + getPaddingRight(), widthSpec),
                    resolveSize(getPaddingTop() + getPaddingBottom(), heightSpec));
            return;
        }
        placingChildren++;
        try {
            layout.measure(widthSpec, heightSpec);
        } finally {
            placingChildren--;
        }
    }

    void setMeasured(int width, int height) {
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutNow();
        if (pendingScrolledEvent) {
            pendingScrolledEvent = false;
            dispatchOnScrolled(0, 0);
        }
    }

    /** Lays the items out for the current size, taking in any pending adapter changes. */
    void layoutNow() {
        dataChanged = false;
        placingChildren++;
        try {
            if (layout != null) {
                layout.layoutChildren();
            } else {
                recycleAll();
            }
        } finally {
            placingChildren--;
        }
    }

    /** Children bound while being placed ask for a layout; they are measured and placed at once. */
    @Override
    public void requestLayout() {
        if (placingChildren == 0) {
            super.requestLayout();
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        if (params instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) params);
        }
        return new MarginLayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof MarginLayoutParams;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int index = 0; index < decorations.size(); index++) {
            decorations.get(index).onDraw(canvas, this);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Only decorations are drawn over the children here. The library also draws edge-effect
        // glows when a drag pulls past either end of the content.
        super.draw(canvas);
        for (int index = 0; index < decorations.size(); index++) {
            decorations.get(index).onDrawOver(canvas, this);
        }
    }

    // ---- scrolling -----------------------------------------------------------------------------

    @Override
    public boolean canScrollVertically(int direction) {
        return layout != null && layout.canScrollVertically() && layout.canScrollMore(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return layout != null && layout.canScrollHorizontally() && layout.canScrollMore(direction);
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollByInternal(x, y);
    }

    // This stub ignores the call silently. The library also leaves the content where it is, but it
    // logs a warning that points to scrollToPosition.
    @Override
    public void scrollTo(int x, int y) {
        // The content moves through the layout manager; the view's own scroll stays at 0.
    }

    /** Moves the content; consumedX and consumedY tell how far it went. */
    void scrollByInternal(int dx, int dy) {
        consumedX = 0;
        consumedY = 0;
        if (layout == null) {
            return;
        }
        if (dataChanged && getWidth() > 0) {
            layoutNow();
        }
        // The layout manager takes the whole delta here. The library first offers the scroll to a
        // nested-scrolling parent and passes on any part that is left unconsumed.
        placingChildren++;
        try {
            if (dx != 0 && layout.canScrollHorizontally()) {
                consumedX = layout.scrollBy(dx);
            }
            if (dy != 0 && layout.canScrollVertically()) {
                consumedY = layout.scrollBy(dy);
            }
        } finally {
            placingChildren--;
        }
        if (consumedX != 0 || consumedY != 0) {
            dispatchOnScrolled(consumedX, consumedY);
            invalidate();
        }
    }

    void smoothScrollBy(int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        lastSettleX = 0;
        lastSettleY = 0;
        scroller.startScroll(0, 0, dx, dy, Math.min(500, 150 + Math.abs(dx + dy) / 4));
        postOnAnimation(settle);
    }

    private boolean fling(int velocityX, int velocityY) {
        if (Math.abs(velocityX) < minFling) {
            velocityX = 0;
        }
        if (Math.abs(velocityY) < minFling) {
            velocityY = 0;
        }
        if (velocityX == 0 && velocityY == 0) {
            return false;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        lastSettleX = 0;
        lastSettleY = 0;
        scroller.fling(0, 0, velocityX, velocityY,
                Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        postOnAnimation(settle);
        return true;
    }

    void setScrollState(int state) {
        if (state == scrollState) {
            return;
        }
        scrollState = state;
        if (state != SCROLL_STATE_SETTLING) {
            scroller.abortAnimation();
            removeCallbacks(settle);
        }
        for (int index = 0; index < scrollListeners.size(); index++) {
            scrollListeners.get(index).onScrollStateChanged(this, state);
        }
    }

    void dispatchOnScrolled(int dx, int dy) {
        for (int index = 0; index < scrollListeners.size(); index++) {
            scrollListeners.get(index).onScrolled(this, dx, dy);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setScrollState(SCROLL_STATE_IDLE);
    }

    // ---- touch ---------------------------------------------------------------------------------

    /** Gives the event to the item touch listeners; true when one of them has taken the gesture. */
    private boolean dispatchItemTouch(MotionEvent event, boolean intercepting) {
        int action = event.getActionMasked();
        if (activeItemTouch != null) {
            if (action != MotionEvent.ACTION_DOWN) {
                OnItemTouchListener listener = activeItemTouch;
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    activeItemTouch = null;
                }
                listener.onTouchEvent(this, event);
                return true;
            }
            activeItemTouch = null;
        }
        if (!intercepting && action == MotionEvent.ACTION_DOWN) {
            // The down event already went through onInterceptTouchEvent.
            return false;
        }
        for (OnItemTouchListener listener : new ArrayList<>(itemTouchListeners)) {
            if (listener.onInterceptTouchEvent(this, event) && action != MotionEvent.ACTION_CANCEL) {
                activeItemTouch = listener;
                return true;
            }
        }
        return false;
    }

    private void cancelTouch() {
        if (velocityTracker != null) {
            velocityTracker.clear();
        }
        setScrollState(SCROLL_STATE_IDLE);
    }

    private void startDragging() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    private void resetPointer(MotionEvent event, int pointerIndex) {
        activePointerId = event.getPointerId(pointerIndex);
        initialX = lastX = (int) (event.getX(pointerIndex) + 0.5f);
        initialY = lastY = (int) (event.getY(pointerIndex) + 0.5f);
    }

    private void onPointerUp(MotionEvent event) {
        int index = event.getActionIndex();
        if (event.getPointerId(index) == activePointerId) {
            resetPointer(event, index == 0 ? 1 : 0);
        }
    }

    private boolean passedSlop(int x, int y) {
        return (layout.canScrollHorizontally() && Math.abs(x - initialX) > touchSlop)
                || (layout.canScrollVertically() && Math.abs(y - initialY) > touchSlop);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (dispatchItemTouch(event, true)) {
            cancelTouch();
            return true;
        }
        if (layout == null) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resetPointer(event, 0);
                if (scrollState == SCROLL_STATE_SETTLING) {
                    // A touch during a fling catches the list.
                    startDragging();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                resetPointer(event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                int x = (int) (event.getX(index) + 0.5f);
                int y = (int) (event.getY(index) + 0.5f);
                if (scrollState != SCROLL_STATE_DRAGGING && passedSlop(x, y)) {
                    lastX = x;
                    lastY = y;
                    startDragging();
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(event);
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.clear();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelTouch();
                break;
        }
        return scrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dispatchItemTouch(event, false)) {
            cancelTouch();
            return true;
        }
        if (layout == null || (!layout.canScrollHorizontally() && !layout.canScrollVertically())) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resetPointer(event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                resetPointer(event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                int x = (int) (event.getX(index) + 0.5f);
                int y = (int) (event.getY(index) + 0.5f);
                if (scrollState != SCROLL_STATE_DRAGGING && passedSlop(x, y)) {
                    lastX = x;
                    lastY = y;
                    startDragging();
                }
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    int dx = lastX - x;
                    int dy = lastY - y;
                    lastX = x;
                    lastY = y;
                    scrollByInternal(layout.canScrollHorizontally() ? dx : 0, layout.canScrollVertically() ? dy : 0);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(event);
                break;
            case MotionEvent.ACTION_UP: {
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                int velocityX = layout.canScrollHorizontally() ? (int) -velocityTracker.getXVelocity(activePointerId) : 0;
                int velocityY = layout.canScrollVertically() ? (int) -velocityTracker.getYVelocity(activePointerId) : 0;
                velocityTracker.clear();
                if (scrollState != SCROLL_STATE_DRAGGING || !fling(velocityX, velocityY)) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                cancelTouch();
                break;
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (int index = 0; index < itemTouchListeners.size(); index++) {
            itemTouchListeners.get(index).onRequestDisallowInterceptTouchEvent(disallow);
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    // ---- nested types --------------------------------------------------------------------------

    /** One item's view and its place in the adapter. */
    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = -1;
        int mViewType;
        boolean mDirty = true;
        final Rect mDecor = new Rect();

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The adapter position, or -1 once the item is removed or the holder is unused. */
        public int getAdapterPosition() {
            return mPosition;
        }

        public int getPosition() {
            // Returns the same value as getAdapterPosition, which changes as soon as a
            // notification arrives. In the library this deprecated method gives the layout
            // position, which changes only at the next layout pass.
            return mPosition;
        }
    }

    /**
     * Gives the list its items: the count, each item's view type, a new holder for a type, and the
     * binding of a holder to a position. Its notify methods tell the attached lists of changes.
     */
    public abstract static class Adapter<VH extends ViewHolder> {
        final AdapterDataObservable observable = new AdapterDataObservable();

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public void onViewRecycled(VH holder) {
        }

        public final void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        public final void notifyItemChanged(int position) {
            observable.notifyItemRangeChanged(position, 1, null);
        }

        public final void notifyItemRangeChanged(int start, int count, Object payload) {
            observable.notifyItemRangeChanged(start, count, payload);
        }

        public final void notifyItemInserted(int position) {
            observable.notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemMoved(int from, int to) {
            observable.notifyItemMoved(from, to);
        }

        public final void notifyItemRangeInserted(int start, int count) {
            observable.notifyItemRangeInserted(start, count);
        }

        public final void notifyItemRemoved(int position) {
            observable.notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int start, int count) {
            observable.notifyItemRangeRemoved(start, count);
        }
    }

    /** The adapter's observable: the lists that show the adapter, told of each change. */
    static class AdapterDataObservable {
        final ArrayList<RecyclerView> observers = new ArrayList<>();

        void notifyChanged() {
            for (int index = 0; index < observers.size(); index++) {
                observers.get(index).onItemsChanged();
            }
        }

        void notifyItemMoved(int from, int to) {
            for (int index = 0; index < observers.size(); index++) {
                observers.get(index).onItemMoved(from, to);
            }
        }

        void notifyItemRangeChanged(int start, int count, Object payload) {
            for (int index = 0; index < observers.size(); index++) {
                // The payload is dropped here, so the item is later bound again in full through
                // the two-argument onBindViewHolder. The library hands payloads to the
                // onBindViewHolder overload that takes a payload list.
                observers.get(index).onItemRangeChanged(start, count);
            }
        }

        void notifyItemRangeInserted(int start, int count) {
            for (int index = 0; index < observers.size(); index++) {
                observers.get(index).onItemRangeInserted(start, count);
            }
        }

        void notifyItemRangeRemoved(int start, int count) {
            for (int index = 0; index < observers.size(); index++) {
                observers.get(index).onItemRangeRemoved(start, count);
            }
        }
    }

    /**
     * Measures and places the list's items. The package-private hooks are what the list calls;
     * LinearLayoutManager fills them in.
     */
    public abstract static class LayoutManager {
        RecyclerView rv;

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        void measure(int widthSpec, int heightSpec) {
            rv.setMeasured(resolveSize(rv.getPaddingLeft() + rv.getPaddingRight(), widthSpec),
                    resolveSize(rv.getPaddingTop() + rv.getPaddingBottom(), heightSpec));
        }

        void layoutChildren() {
        }

        /** Moves the content by delta along the scroll axis; returns how far it went. */
        int scrollBy(int delta) {
            return 0;
        }

        boolean canScrollMore(int direction) {
            return false;
        }

        void smoothScrollTo(int position) {
        }

        void jumpTo(int position) {
        }

        void itemsInserted(int start, int count) {
        }

        void itemsRemoved(int start, int count) {
        }

        /** Forgets the laid-out state (new adapter or new list). */
        void reset() {
        }
    }

    /** Told when the list's scroll state changes and when it has scrolled. */
    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Offsets around each item, drawing under and over them. */
    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
            outRect.setEmpty();
        }

        public void onDraw(Canvas canvas, RecyclerView parent) {
        }

        public void onDrawOver(Canvas canvas, RecyclerView parent) {
        }
    }

    /**
     * Sees the list's touch events before it scrolls: onInterceptTouchEvent (true takes the rest of
     * the gesture), onTouchEvent for the taken events, onRequestDisallowInterceptTouchEvent when a
     * child asked to keep the events.
     */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event);

        void onTouchEvent(RecyclerView recyclerView, MotionEvent event);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}

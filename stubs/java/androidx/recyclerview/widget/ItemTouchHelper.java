// Stand-in for androidx.recyclerview.widget.ItemTouchHelper (AndroidX RecyclerView library),
// written for this project from what its callers use: <init>(Callback), attachToRecyclerView,
// select(holder, state), and the fields DragTouchListener reads and writes: mCallback,
// mRecyclerView, mVelocityTracker, and the drag's mDy/mDx.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * Drags and swipes a list's items. A long press (when the callback's isLongPressDragEnabled()
 * allows it) or a call to select(holder, 2) starts a drag: the item follows the finger, and when
 * its centre passes over another item the callback's onMove is asked to move it there. A sideways (or, for a
 * horizontal list, up/down) move on an item whose swipe flags allow it starts a swipe; released
 * past half the item's size or flung, the callback's onSwiped is called. Releasing ends with
 * the callback's clearView. It watches the list's touches as one of its item touch
 * listeners and moves the chosen item by translation, as an item decoration.
 */
public class ItemTouchHelper extends RecyclerView.ItemDecoration {
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;

    /** The callback. */
    public Callback mCallback;
    /** The list this helper is attached to. */
    public RecyclerView mRecyclerView;
    /** Tracks the finger's speed during a drag or swipe. */
    public VelocityTracker mVelocityTracker;
    /** The finger's vertical move since the gesture's start (dy). */
    public float mDy;
    /** The finger's horizontal move since the gesture's start (dx). */
    public float mDx;

    private RecyclerView.ViewHolder selected;
    private int actionState;
    private int selectedFlags;
    private int swipedDirection;
    private float initialX;
    private float initialY;
    private int selectedStartX;
    private int selectedStartY;
    private int activePointerId = -1;
    private int slop;
    private float density;
    private GestureDetector gestures;

    private final RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
            gestures.onTouchEvent(event);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                activePointerId = event.getPointerId(0);
                initialX = event.getX();
                initialY = event.getY();
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                }
                mVelocityTracker = VelocityTracker.obtain();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                release(event, action == MotionEvent.ACTION_CANCEL);
                activePointerId = -1;
            } else if (activePointerId != -1 && action == MotionEvent.ACTION_MOVE) {
                int index = event.findPointerIndex(activePointerId);
                if (index >= 0) {
                    if (selected == null) {
                        checkSwipe(event.getX(index), event.getY(index));
                    } else {
                        follow(event.getX(index), event.getY(index));
                    }
                }
            }
            if (mVelocityTracker != null) {
                mVelocityTracker.addMovement(event);
            }
            return selected != null;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
            gestures.onTouchEvent(event);
            if (mVelocityTracker != null) {
                mVelocityTracker.addMovement(event);
            }
            if (activePointerId == -1) {
                return;
            }
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                int index = event.findPointerIndex(activePointerId);
                if (index >= 0 && selected != null) {
                    follow(event.getX(index), event.getY(index));
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                release(event, action == MotionEvent.ACTION_CANCEL);
                activePointerId = -1;
            } else if (action == MotionEvent.ACTION_POINTER_UP
                    && event.getPointerId(event.getActionIndex()) == activePointerId) {
                // The drag goes on with the other finger, from where the item is now.
                int other = event.getActionIndex() == 0 ? 1 : 0;
                activePointerId = event.getPointerId(other);
                initialX = event.getX(other) - mDx;
                initialY = event.getY(other) - mDy;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            if (disallowIntercept) {
                select(null, ACTION_STATE_IDLE);
            }
        }
    };

    /** While a dragged item is held past an edge of the list, scrolls the list that way. */
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (selected == null || actionState != ACTION_STATE_DRAG || mRecyclerView == null
                    || mRecyclerView.getLayoutManager() == null) {
                return;
            }
            View view = selected.itemView;
            // The scroll speed here is a fixed 8 dp per frame. Androidx asks the callback's
            // interpolateOutOfBoundsScroll, which speeds the scroll up the further out and the
            // longer the item is held.
            int step = Math.max(1, (int) (8 * density));
            int dx = 0;
            int dy = 0;
            if (mRecyclerView.getLayoutManager().canScrollVertically()) {
                float top = selectedStartY + mDy;
                if (top < mRecyclerView.getPaddingTop()) {
                    dy = -step;
                } else if (top + view.getHeight() > mRecyclerView.getHeight() - mRecyclerView.getPaddingBottom()) {
                    dy = step;
                }
            }
            if (mRecyclerView.getLayoutManager().canScrollHorizontally()) {
                float left = selectedStartX + mDx;
                if (left < mRecyclerView.getPaddingLeft()) {
                    dx = -step;
                } else if (left + view.getWidth() > mRecyclerView.getWidth() - mRecyclerView.getPaddingRight()) {
                    dx = step;
                }
            }
            if (dx == 0 && dy == 0) {
                return;
            }
            int before = view.getLeft() + view.getTop();
            mRecyclerView.scrollBy(dx, dy);
            if (view.getLeft() + view.getTop() == before) {
                return;
            }
            // The content moved under the finger: the item is drawn where the finger holds it.
            moveIfNecessary();
            mRecyclerView.invalidate();
            mRecyclerView.postOnAnimation(this);
        }
    };

    public ItemTouchHelper(Callback callback) {
        this.mCallback = callback;
    }

    /** Attaches to the list; null detaches. */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            return;
        }
        if (mRecyclerView != null) {
            select(null, ACTION_STATE_IDLE);
            mRecyclerView.removeItemDecoration(this);
            mRecyclerView.removeOnItemTouchListener(touchListener);
            mRecyclerView.removeCallbacks(autoScroll);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            Context context = recyclerView.getContext();
            slop = ViewConfiguration.get(context).getScaledTouchSlop();
            density = context.getResources().getDisplayMetrics().density;
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent event) {
                    startLongPressDrag(event);
                }
            });
            recyclerView.addItemDecoration(this);
            recyclerView.addOnItemTouchListener(touchListener);
        }
    }

    private void startLongPressDrag(MotionEvent event) {
        if (selected != null || activePointerId == -1 || mRecyclerView == null || !mCallback.isLongPressDragEnabled()) {
            return;
        }
        View child = mRecyclerView.findChildViewUnder(event.getX(), event.getY());
        RecyclerView.ViewHolder holder = child == null ? null : mRecyclerView.getChildViewHolder(child);
        if (holder == null || (mCallback.getAbsoluteMovementFlags(mRecyclerView, holder) & 0xff0000) == 0) {
            return;
        }
        initialX = event.getX();
        initialY = event.getY();
        mDx = 0f;
        mDy = 0f;
        select(holder, ACTION_STATE_DRAG);
    }

    /** Starts a swipe when the finger has moved past the slop in a direction the item allows. */
    private void checkSwipe(float x, float y) {
        // Unlike androidx, there is no isItemViewSwipeEnabled check here, so any item with swipe
        // flags can start a swipe.
        if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
            return;
        }
        View child = mRecyclerView.findChildViewUnder(initialX, initialY);
        RecyclerView.ViewHolder holder = child == null ? null : mRecyclerView.getChildViewHolder(child);
        if (holder == null) {
            return;
        }
        int swipeFlags = (mCallback.getAbsoluteMovementFlags(mRecyclerView, holder) >> 8) & 0xff;
        float dx = x - initialX;
        float dy = y - initialY;
        if (swipeFlags == 0 || (Math.abs(dx) < slop && Math.abs(dy) < slop)) {
            return;
        }
        if (Math.abs(dx) > Math.abs(dy)) {
            if (mRecyclerView.getLayoutManager() != null && mRecyclerView.getLayoutManager().canScrollHorizontally()) {
                return;
            }
            if ((swipeFlags & (dx < 0 ? LEFT : RIGHT)) == 0) {
                return;
            }
        } else {
            if (mRecyclerView.getLayoutManager() != null && mRecyclerView.getLayoutManager().canScrollVertically()) {
                return;
            }
            if ((swipeFlags & (dy < 0 ? UP : DOWN)) == 0) {
                return;
            }
        }
        mDx = 0f;
        mDy = 0f;
        select(holder, ACTION_STATE_SWIPE);
    }

    /** Makes the holder the dragged (2) or swiped (1) one; null and 0 end the gesture. */
    public void select(RecyclerView.ViewHolder holder, int state) {
        if (holder == selected && state == actionState) {
            return;
        }
        RecyclerView.ViewHolder previous = selected;
        int direction = swipedDirection;
        selected = null;
        actionState = ACTION_STATE_IDLE;
        swipedDirection = 0;
        // Androidx also calls the callback's onSelectedChanged and animates a released item back
        // into place, or out for a swipe, before onSwiped. In this stub onSwiped and clearView run
        // at once, with no animation.
        if (previous != null) {
            if (mRecyclerView != null) {
                mRecyclerView.removeCallbacks(autoScroll);
            }
            if (direction != 0) {
                mCallback.onSwiped(previous, direction);
            }
            mCallback.clearView(mRecyclerView, previous);
        }
        if (holder != null && state != ACTION_STATE_IDLE) {
            selected = holder;
            actionState = state;
            selectedFlags = (mCallback.getAbsoluteMovementFlags(mRecyclerView, holder) >> (state * 8)) & 0xff;
            View view = holder.itemView;
            selectedStartX = view.getLeft();
            selectedStartY = view.getTop();
            // The lift here is a fixed translationZ of 6 dp. Androidx instead raises the item's
            // elevation just above the highest of the list's other children.
            view.setTranslationZ(6 * density);
            ViewParent parent = mRecyclerView.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        if (mRecyclerView != null) {
            mRecyclerView.invalidate();
        }
    }

    /** Takes the finger's place, keeps the move in the allowed directions, and moves the item. */
    private void follow(float x, float y) {
        mDx = x - initialX;
        mDy = y - initialY;
        if ((selectedFlags & LEFT) == 0) {
            mDx = Math.max(0f, mDx);
        }
        if ((selectedFlags & RIGHT) == 0) {
            mDx = Math.min(0f, mDx);
        }
        if ((selectedFlags & UP) == 0) {
            mDy = Math.max(0f, mDy);
        }
        if ((selectedFlags & DOWN) == 0) {
            mDy = Math.min(0f, mDy);
        }
        applyTranslation();
        moveIfNecessary();
        mRecyclerView.removeCallbacks(autoScroll);
        autoScroll.run();
        mRecyclerView.invalidate();
    }

    private void applyTranslation() {
        View view = selected.itemView;
        view.setTranslationX(selectedStartX + mDx - view.getLeft());
        view.setTranslationY(selectedStartY + mDy - view.getTop());
    }

    /** During a drag, asks the callback to move the item onto the one under its centre. */
    private void moveIfNecessary() {
        if (selected == null || actionState != ACTION_STATE_DRAG || mRecyclerView.isLayoutRequested()) {
            return;
        }
        View view = selected.itemView;
        float left = selectedStartX + mDx;
        float top = selectedStartY + mDy;
        float centerX = left + view.getWidth() / 2f;
        float centerY = top + view.getHeight() / 2f;
        // The drop target here is whichever item holds the dragged item's centre. Androidx first
        // waits until the item has moved the callback's getMoveThreshold share of its size, then
        // lets the callback's chooseDropTarget pick among the items it overlaps.
        for (int index = mRecyclerView.getChildCount() - 1; index >= 0; index--) {
            View other = mRecyclerView.getChildAt(index);
            if (other == view || centerX < other.getLeft() || centerX >= other.getRight()
                    || centerY < other.getTop() || centerY >= other.getBottom()) {
                continue;
            }
            RecyclerView.ViewHolder target = mRecyclerView.getChildViewHolder(other);
            int from = selected.getAdapterPosition();
            int to = target == null ? -1 : target.getAdapterPosition();
            if (from < 0 || to < 0 || !mCallback.canDropOver(mRecyclerView, selected, target)) {
                return;
            }
            if (mCallback.onMove(mRecyclerView, selected, target)) {
                // The default onMoved here does nothing. Androidx's default, for a
                // LinearLayoutManager, adjusts the scroll so the moved item stays where it was
                // dropped.
                mCallback.onMoved(mRecyclerView, selected, from, target, to, (int) left, (int) top);
            }
            return;
        }
    }

    /** Ends the gesture; a swipe released past half the item's size, or flung, is a swipe out. */
    private void release(MotionEvent event, boolean cancelled) {
        if (selected == null) {
            return;
        }
        if (actionState == ACTION_STATE_SWIPE && !cancelled) {
            View view = selected.itemView;
            float velocityX = 0f;
            float velocityY = 0f;
            if (mVelocityTracker != null) {
                mVelocityTracker.computeCurrentVelocity(1000);
                velocityX = mVelocityTracker.getXVelocity();
                velocityY = mVelocityTracker.getYVelocity();
            }
            // The fling speed is fixed here at 800 dp per second. Androidx asks the callback's
            // getSwipeEscapeVelocity and getSwipeVelocityThreshold for it.
            float fling = 800 * density;
            int direction = 0;
            if (mDx != 0f && (Math.abs(mDx) >= view.getWidth() / 2f || Math.abs(velocityX) > fling && velocityX * mDx > 0)) {
                direction = mDx < 0 ? LEFT : RIGHT;
            } else if (mDy != 0f && (Math.abs(mDy) >= view.getHeight() / 2f || Math.abs(velocityY) > fling && velocityY * mDy > 0)) {
                direction = mDy < 0 ? UP : DOWN;
            }
            if ((direction & selectedFlags) != 0) {
                swipedDirection = direction;
            }
        }
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        select(null, ACTION_STATE_IDLE);
    }

    /** Keeps the chosen item under the finger after the list has laid it out somewhere else. */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {
        if (selected == null) {
            return;
        }
        applyTranslation();
        View view = selected.itemView;
        // isCurrentlyActive is always true here, since no release animation runs. The view is also
        // moved before this call, whereas in androidx the default onChildDraw does the moving. So
        // an override that skips super behaves differently here, and onChildDrawOver is never
        // called.
        mCallback.onChildDraw(canvas, parent, selected, view.getTranslationX(), view.getTranslationY(), actionState, true);
    }

    /**
     * Tells the helper which moves an item allows and takes the moves. Flags hold the directions (UP 1, DOWN 2,
     * LEFT 4, RIGHT 8): bits 8-15 for swiping and 16-23 for dragging, as makeMovementFlags(drag, swipe) makes them.
     */
    public abstract static class Callback {
        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return (dragFlags | swipeFlags) | (swipeFlags << 8) | (dragFlags << 16);
        }

        /** The movement flags in absolute directions; the callers give only absolute ones. */
        public int getAbsoluteMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // The flags are returned unchanged here. Androidx at this point turns START and END
            // bits into LEFT or RIGHT by the list's layout direction.
            return getMovementFlags(recyclerView, viewHolder);
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        /** True when the item was moved to the target's position. */
        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            return true;
        }

        /** Puts the item's view back in its place. */
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            View view = viewHolder.itemView;
            view.setTranslationX(0f);
            view.setTranslationY(0f);
            view.setTranslationZ(0f);
        }

        public boolean isLongPressDragEnabled() {
            return true;
        }

        /**
         * Called on every frame of a drag or swipe with the item's offset, after the
         * helper has moved the view there.
         */
        public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                      float dX, float dY, int actionState, boolean isCurrentlyActive) {
        }

        /** After onMove moved the item from one position to the other. */
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos,
                      RecyclerView.ViewHolder target, int toPos, int x, int y) {
        }
    }
}

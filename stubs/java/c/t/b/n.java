// Stand-in for androidx.recyclerview.widget.ItemTouchHelper (AndroidX RecyclerView library) under
// its shrunk name c.t.b.n, written for this project from what its callers use: <init>(Callback),
// i(list) attach, s(holder, state) select, and the fields DragTouchListener reads and writes:
// m_2 the callback, r the list, t the velocity tracker, h/i the drag's dy/dx. Its Callback is d_2.
package c.t.b;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Drags and swipes a list's items. A long press (when the callback's h() allows it) or a call to
 * s(holder, 2) starts a drag: the item follows the finger, and when its centre passes over
 * another item the callback's l() (onMove) is asked to move it there. A sideways (or, for a
 * horizontal list, up/down) move on an item whose swipe flags allow it starts a swipe; released
 * past half the item's size or flung, the callback's n() (onSwiped) is called. Releasing ends with
 * the callback's b() (clearView). It watches the list's touches as one of its item touch
 * listeners and moves the chosen item by translation, as an item decoration.
 */
public class n extends RecyclerView.n {
    static final int ACTION_STATE_IDLE = 0;
    static final int ACTION_STATE_SWIPE = 1;
    static final int ACTION_STATE_DRAG = 2;

    /** The callback. */
    public d_2 m_2;
    /** The list this helper is attached to. */
    public RecyclerView r;
    /** Tracks the finger's speed during a drag or swipe. */
    public VelocityTracker t;
    /** The finger's vertical move since the gesture's start (dy). */
    public float h;
    /** The finger's horizontal move since the gesture's start (dx). */
    public float i;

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

    private final RecyclerView.q touchListener = new RecyclerView.q() {
        @Override
        public boolean a(RecyclerView recyclerView, MotionEvent event) {
            gestures.onTouchEvent(event);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                activePointerId = event.getPointerId(0);
                initialX = event.getX();
                initialY = event.getY();
                if (t != null) {
                    t.recycle();
                }
                t = VelocityTracker.obtain();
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
            if (t != null) {
                t.addMovement(event);
            }
            return selected != null;
        }

        @Override
        public void b(RecyclerView recyclerView, MotionEvent event) {
            gestures.onTouchEvent(event);
            if (t != null) {
                t.addMovement(event);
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
                initialX = event.getX(other) - i;
                initialY = event.getY(other) - h;
            }
        }

        @Override
        public void e(boolean disallowIntercept) {
            if (disallowIntercept) {
                s(null, ACTION_STATE_IDLE);
            }
        }
    };

    /** While a dragged item is held past an edge of the list, scrolls the list that way. */
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (selected == null || actionState != ACTION_STATE_DRAG || r == null
                    || r.getLayoutManager() == null) {
                return;
            }
            View view = selected.itemView;
            int step = Math.max(1, (int) (8 * density));
            int dx = 0;
            int dy = 0;
            if (r.getLayoutManager().h()) {
                float top = selectedStartY + h;
                if (top < r.getPaddingTop()) {
                    dy = -step;
                } else if (top + view.getHeight() > r.getHeight() - r.getPaddingBottom()) {
                    dy = step;
                }
            }
            if (r.getLayoutManager().g()) {
                float left = selectedStartX + i;
                if (left < r.getPaddingLeft()) {
                    dx = -step;
                } else if (left + view.getWidth() > r.getWidth() - r.getPaddingRight()) {
                    dx = step;
                }
            }
            if (dx == 0 && dy == 0) {
                return;
            }
            int before = view.getLeft() + view.getTop();
            r.scrollBy(dx, dy);
            if (view.getLeft() + view.getTop() == before) {
                return;
            }
            // The content moved under the finger: the item is drawn where the finger holds it.
            moveIfNecessary();
            r.invalidate();
            r.postOnAnimation(this);
        }
    };

    public n(d_2 callback) {
        this.m_2 = callback;
    }

    /** attachToRecyclerView; null detaches. */
    public void i(RecyclerView recyclerView) {
        if (r == recyclerView) {
            return;
        }
        if (r != null) {
            s(null, ACTION_STATE_IDLE);
            r.removeItemDecoration(this);
            r.q_2.remove(touchListener);
            r.removeCallbacks(autoScroll);
        }
        r = recyclerView;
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
            recyclerView.g(this);
            recyclerView.q_2.add(touchListener);
        }
    }

    private void startLongPressDrag(MotionEvent event) {
        if (selected != null || activePointerId == -1 || r == null || !m_2.h()) {
            return;
        }
        View child = r.findChildViewUnder(event.getX(), event.getY());
        RecyclerView.ViewHolder holder = child == null ? null : r.getChildViewHolder(child);
        if (holder == null || (m_2.e(r, holder) & 0xff0000) == 0) {
            return;
        }
        initialX = event.getX();
        initialY = event.getY();
        i = 0f;
        h = 0f;
        s(holder, ACTION_STATE_DRAG);
    }

    /** Starts a swipe when the finger has moved past the slop in a direction the item allows. */
    private void checkSwipe(float x, float y) {
        if (r.r == RecyclerView.SCROLL_STATE_DRAGGING) {
            return;
        }
        View child = r.findChildViewUnder(initialX, initialY);
        RecyclerView.ViewHolder holder = child == null ? null : r.getChildViewHolder(child);
        if (holder == null) {
            return;
        }
        int swipeFlags = (m_2.e(r, holder) >> 8) & 0xff;
        float dx = x - initialX;
        float dy = y - initialY;
        if (swipeFlags == 0 || (Math.abs(dx) < slop && Math.abs(dy) < slop)) {
            return;
        }
        if (Math.abs(dx) > Math.abs(dy)) {
            if (r.getLayoutManager() != null && r.getLayoutManager().g()) {
                return;
            }
            if ((swipeFlags & (dx < 0 ? d_2.LEFT : d_2.RIGHT)) == 0) {
                return;
            }
        } else {
            if (r.getLayoutManager() != null && r.getLayoutManager().h()) {
                return;
            }
            if ((swipeFlags & (dy < 0 ? d_2.UP : d_2.DOWN)) == 0) {
                return;
            }
        }
        i = 0f;
        h = 0f;
        s(holder, ACTION_STATE_SWIPE);
    }

    /** select: makes the holder the dragged (2) or swiped (1) one; null and 0 end the gesture. */
    public void s(RecyclerView.ViewHolder holder, int state) {
        if (holder == selected && state == actionState) {
            return;
        }
        RecyclerView.ViewHolder previous = selected;
        int direction = swipedDirection;
        selected = null;
        actionState = ACTION_STATE_IDLE;
        swipedDirection = 0;
        if (previous != null) {
            if (r != null) {
                r.removeCallbacks(autoScroll);
            }
            if (direction != 0) {
                m_2.n(previous, direction);
            }
            m_2.b(r, previous);
        }
        if (holder != null && state != ACTION_STATE_IDLE) {
            selected = holder;
            actionState = state;
            selectedFlags = (m_2.e(r, holder) >> (state * 8)) & 0xff;
            View view = holder.itemView;
            selectedStartX = view.getLeft();
            selectedStartY = view.getTop();
            view.setTranslationZ(6 * density);
            ViewParent parent = r.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        if (r != null) {
            r.invalidate();
        }
    }

    /** Takes the finger's place, keeps the move in the allowed directions, and moves the item. */
    private void follow(float x, float y) {
        i = x - initialX;
        h = y - initialY;
        if ((selectedFlags & d_2.LEFT) == 0) {
            i = Math.max(0f, i);
        }
        if ((selectedFlags & d_2.RIGHT) == 0) {
            i = Math.min(0f, i);
        }
        if ((selectedFlags & d_2.UP) == 0) {
            h = Math.max(0f, h);
        }
        if ((selectedFlags & d_2.DOWN) == 0) {
            h = Math.min(0f, h);
        }
        applyTranslation();
        moveIfNecessary();
        r.removeCallbacks(autoScroll);
        autoScroll.run();
        r.invalidate();
    }

    private void applyTranslation() {
        View view = selected.itemView;
        view.setTranslationX(selectedStartX + i - view.getLeft());
        view.setTranslationY(selectedStartY + h - view.getTop());
    }

    /** During a drag, asks the callback to move the item onto the one under its centre. */
    private void moveIfNecessary() {
        if (selected == null || actionState != ACTION_STATE_DRAG || r.isLayoutRequested()) {
            return;
        }
        View view = selected.itemView;
        float left = selectedStartX + i;
        float top = selectedStartY + h;
        float centerX = left + view.getWidth() / 2f;
        float centerY = top + view.getHeight() / 2f;
        for (int index = r.getChildCount() - 1; index >= 0; index--) {
            View other = r.getChildAt(index);
            if (other == view || centerX < other.getLeft() || centerX >= other.getRight()
                    || centerY < other.getTop() || centerY >= other.getBottom()) {
                continue;
            }
            RecyclerView.ViewHolder target = r.getChildViewHolder(other);
            int from = selected.getAdapterPosition();
            int to = target == null ? -1 : target.getAdapterPosition();
            if (from < 0 || to < 0 || !m_2.a(r, selected, target)) {
                return;
            }
            if (m_2.l(r, selected, target)) {
                m_2.m(r, selected, from, target, to, (int) left, (int) top);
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
            if (t != null) {
                t.computeCurrentVelocity(1000);
                velocityX = t.getXVelocity();
                velocityY = t.getYVelocity();
            }
            float fling = 800 * density;
            int direction = 0;
            if (i != 0f && (Math.abs(i) >= view.getWidth() / 2f || Math.abs(velocityX) > fling && velocityX * i > 0)) {
                direction = i < 0 ? d_2.LEFT : d_2.RIGHT;
            } else if (h != 0f && (Math.abs(h) >= view.getHeight() / 2f || Math.abs(velocityY) > fling && velocityY * h > 0)) {
                direction = h < 0 ? d_2.UP : d_2.DOWN;
            }
            if ((direction & selectedFlags) != 0) {
                swipedDirection = direction;
            }
        }
        if (t != null) {
            t.recycle();
            t = null;
        }
        s(null, ACTION_STATE_IDLE);
    }

    /** Keeps the chosen item under the finger after the list has laid it out somewhere else. */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {
        if (selected == null) {
            return;
        }
        applyTranslation();
        View view = selected.itemView;
        m_2.k(canvas, parent, selected, view.getTranslationX(), view.getTranslationY(), actionState, true);
    }

    /**
     * ItemTouchHelper.Callback under its shrunk name. Flags hold the directions (UP 1, DOWN 2,
     * LEFT 4, RIGHT 8): bits 8-15 for swiping and 16-23 for dragging, as i(drag, swipe) makes them.
     */
    public abstract static class d_2 {
        public static final int UP = 1;
        public static final int DOWN = 2;
        public static final int LEFT = 4;
        public static final int RIGHT = 8;

        /** makeMovementFlags. */
        public static int i(int dragFlags, int swipeFlags) {
            return (dragFlags | swipeFlags) | (swipeFlags << 8) | (dragFlags << 16);
        }

        /** The movement flags in absolute directions; the callers give only absolute ones. */
        public int e(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return f(recyclerView, viewHolder);
        }

        /** getMovementFlags. */
        public abstract int f(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        /** onMove: true when the item was moved to the target's position. */
        public abstract boolean l(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        /** onSwiped. */
        public abstract void n(RecyclerView.ViewHolder viewHolder, int direction);

        /** canDropOver. */
        public boolean a(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            return true;
        }

        /** clearView: puts the item's view back in its place. */
        public void b(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            View view = viewHolder.itemView;
            view.setTranslationX(0f);
            view.setTranslationY(0f);
            view.setTranslationZ(0f);
        }

        /** isLongPressDragEnabled. */
        public boolean h() {
            return true;
        }

        /**
         * onChildDraw: called on every frame of a drag or swipe with the item's offset, after the
         * helper has moved the view there.
         */
        public void k(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                      float dX, float dY, int actionState, boolean isCurrentlyActive) {
        }

        /** onMoved: after l() moved the item from one position to the other. */
        public void m(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos,
                      RecyclerView.ViewHolder target, int toPos, int x, int y) {
        }
    }
}

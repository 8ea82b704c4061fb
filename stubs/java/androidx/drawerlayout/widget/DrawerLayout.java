// Stand-in for androidx.drawerlayout.widget.DrawerLayout. The child whose layout_gravity is start
// (or end) is a drawer: it lies outside the layout until opened, then slides in over the content, which is
// dimmed. A drag from the edge opens it, a drag back or a tap on the content closes it; listeners in mListeners
// hear the slide.
package androidx.drawerlayout.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The back key is not handled here, whereas the library's layout closes an open drawer on back.
 */
public class DrawerLayout extends FrameLayout {
    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    /** The listeners; created by the first caller that adds one. */
    public List<DrawerListener> mListeners;

    final Map<View, Float> mOffsets = new HashMap<>();
    final Map<View, ValueAnimator> mAnimators = new HashMap<>();
    final int mTouchSlop;
    final int mEdgeSize;
    int mLockMode;
    View mDragged;
    float mDownX, mDownY, mDownOffset;
    boolean mDragging;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mEdgeSize = Math.round(20 * context.getResources().getDisplayMetrics().density);
    }

    /** The absolute side (Gravity.LEFT or RIGHT) of a drawer child, 0 for the content. */
    int side(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        int h = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return h == Gravity.LEFT || h == Gravity.RIGHT ? h : 0;
    }

    float offset(View drawer) {
        Float o = mOffsets.get(drawer);
        return o == null ? 0f : o;
    }

    public View findDrawerWithGravity(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (side(child) == wanted) {
                return child;
            }
        }
        return null;
    }

    public boolean isDrawerOpen(View drawer) {
        return offset(drawer) == 1f;
    }

    public void closeDrawer(View drawer, boolean animate) {
        moveTo(drawer, 0f, animate);
    }

    public void closeDrawer(int gravity) {
        View drawer = findDrawerWithGravity(gravity);
        // A gravity that matches no drawer is ignored here, in openDrawer as well, whereas the
        // library throws IllegalArgumentException in both.
        if (drawer != null) {
            closeDrawer(drawer, true);
        }
    }

    public void openDrawer(int gravity) {
        View drawer = findDrawerWithGravity(gravity);
        if (drawer != null) {
            moveTo(drawer, 1f, true);
        }
    }

    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    /** Locked closed closes the drawers and stops the drag. */
    public void setDrawerLockMode(int lockMode) {
        mLockMode = lockMode;
        if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
            for (int i = 0; i < getChildCount(); i++) {
                if (side(getChildAt(i)) != 0) {
                    closeDrawer(getChildAt(i), true);
                }
            }
        }
    }

    /**
     * The library has no no-argument form; its getDrawerLockMode takes an edge gravity or a drawer
     * view.
     */
    public int getDrawerLockMode() {
        return mLockMode;
    }

    void moveTo(final View drawer, final float target, boolean animate) {
        ValueAnimator running = mAnimators.remove(drawer);
        if (running != null) {
            running.cancel();
        }
        float from = offset(drawer);
        if (!animate || from == target) {
            setOffset(drawer, target);
            settled(drawer);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(from, target);
        animator.setDuration((long) (250 * Math.abs(target - from)));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset(drawer, (Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // a cancelled animator was taken out of the map by the one that replaced it
                if (mAnimators.remove(drawer) == animation) {
                    settled(drawer);
                }
            }
        });
        mAnimators.put(drawer, animator);
        state(2);
        animator.start();
    }

    void setOffset(View drawer, float offset) {
        if (offset(drawer) == offset) {
            return;
        }
        mOffsets.put(drawer, offset);
        place(drawer);
        invalidate();
        if (mListeners != null) {
            for (DrawerListener l : mListeners) {
                l.onDrawerSlide(drawer, offset);
            }
        }
    }

    /** Puts the drawer where its offset says: fully outside the layout at 0, fully in at 1. */
    void place(View drawer) {
        float off = offset(drawer);
        float hidden = (1 - off) * drawer.getWidth();
        drawer.setTranslationX(side(drawer) == Gravity.LEFT ? -hidden : hidden);
        drawer.setVisibility(off > 0 ? VISIBLE : INVISIBLE);
    }

    /**
     * This fires on every settle, even with no change. For example, closeDrawer on a closed drawer
     * reaches here through moveTo, because from and target are both 0, and it reports
     * onDrawerClosed again. The library reports opened and closed only on a real change of state.
     */
    void settled(View drawer) {
        state(0);
        if (mListeners != null) {
            for (DrawerListener l : mListeners) {
                if (offset(drawer) == 1f) {
                    l.onDrawerOpened(drawer);
                } else if (offset(drawer) == 0f) {
                    l.onDrawerClosed(drawer);
                }
            }
        }
    }

    void state(int newState) {
        if (mListeners != null) {
            for (DrawerListener l : mListeners) {
                l.onDrawerStateChanged(newState);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (side(child) != 0) {
                // a touch on the drawer stays in it rather than going to the content below
                child.setClickable(true);
                place(child);
            }
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // an open drawer dims what lies below it
        float open = side(child) != 0 ? offset(child) : 0f;
        if (open > 0) {
            canvas.drawColor((int) (0x99 * open) << 24);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    /** The open drawer, else the closed drawer whose edge the point is at (unless locked), else null. */
    View drawerFor(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (side(child) != 0 && offset(child) > 0) {
                return child;
            }
        }
        if (mLockMode == 1) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int side = side(child);
            if (side == Gravity.LEFT && x < mEdgeSize || side == Gravity.RIGHT && x > getWidth() - mEdgeSize) {
                return child;
            }
        }
        return null;
    }

    boolean inside(View drawer, float x) {
        return x >= drawer.getLeft() + drawer.getTranslationX() && x < drawer.getRight() + drawer.getTranslationX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mDragged = drawerFor(mDownX);
                mDownOffset = mDragged == null ? 0f : offset(mDragged);
                // a touch on the content beside an open drawer belongs to the drawer layout
                return mDragged != null && mDownOffset > 0 && !inside(mDragged, mDownX);
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (mDragged != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    state(1);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragged == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                    state(1);
                }
                if (mDragging && mDragged.getWidth() > 0) {
                    float delta = dx / mDragged.getWidth();
                    float offset = mDownOffset + (side(mDragged) == Gravity.LEFT ? delta : -delta);
                    setOffset(mDragged, Math.max(0f, Math.min(1f, offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // The release speed is ignored and only the position decides, so a fast fling
                    // that stops short of halfway springs back. The library's drawer also settles
                    // in the direction of the fling.
                    moveTo(mDragged, offset(mDragged) > 0.5f ? 1f : 0f, true);
                } else if (mDownOffset > 0) {
                    // a tap on the content closes the drawer
                    closeDrawer(mDragged, true);
                }
                mDragged = null;
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}

// Stand-in for androidx.viewpager.widget.ViewPager on the in-tree PagerAdapter: shows the adapter's
// pages side by side, one page per width, keeps the pages within the offscreen limit of the current one, and
// changes page by a horizontal swipe or setCurrentItem; listeners in mOnPageChangeListeners hear scroll, selection and scroll state.
package androidx.viewpager.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewPager extends ViewGroup {
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        /** onPageScrollStateChanged: 0 idle, 1 dragging, 2 settling. */
        void onPageScrollStateChanged(int state);
    }

    /** The listeners; created by the first caller that adds one. */
    public List<OnPageChangeListener> mOnPageChangeListeners;

    static final class Item {
        Object object;
        int position;
    }

    final List<Item> mItems = new ArrayList<>();
    final int mTouchSlop;
    final int mMinFling;
    PagerAdapter mAdapter;
    int mCurItem;
    int mLimit = 1;
    int mScrollState;
    boolean mDragging;
    float mDownX, mDownY, mLastX;
    VelocityTracker mTracker;
    ValueAnimator mSettle;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledPagingTouchSlop();
        // ViewPager takes its own minimum fling speed of 400 dp per second. This stub takes four
        // times the system minimum instead.
        mMinFling = vc.getScaledMinimumFlingVelocity() * 4;
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.startUpdate(this);
            for (Item item : mItems) {
                mAdapter.destroyItem(this, item.position, item.object);
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
            scrollTo(0, 0);
        }
        // Unlike ViewPager, which observes its adapter and re-places pages through getItemPosition
        // when the data changes, this stub never registers with the adapter, so a data change does
        // not rebuild the pages.
        mAdapter = adapter;
        mCurItem = 0;
        populate();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setOffscreenPageLimit(int limit) {
        mLimit = Math.max(1, limit);
        populate();
    }

    public void setCurrentItem(int item) {
        select(item, getWidth() > 0);
    }

    /**
     * Creates the pages within the limit of the current one and lets the others go; not before the pager is
     * attached to a window (then onAttachedToWindow does it).
     */
    void populate() {
        if (mAdapter == null || getWindowToken() == null) {
            return;
        }
        int count = mAdapter.getCount();
        mAdapter.startUpdate(this);
        for (Iterator<Item> it = mItems.iterator(); it.hasNext(); ) {
            Item item = it.next();
            if (item.position < mCurItem - mLimit || item.position > mCurItem + mLimit || item.position >= count) {
                mAdapter.destroyItem(this, item.position, item.object);
                it.remove();
            }
        }
        for (int p = Math.max(0, mCurItem - mLimit); p <= Math.min(count - 1, mCurItem + mLimit); p++) {
            if (find(p) == null) {
                Item item = new Item();
                item.position = p;
                item.object = mAdapter.instantiateItem(this, p);
                mItems.add(item);
            }
        }
        Item current = find(mCurItem);
        if (current != null) {
            mAdapter.setPrimaryItem(this, mCurItem, current.object);
        }
        mAdapter.finishUpdate(this);
        requestLayout();
    }

    Item find(int position) {
        for (Item item : mItems) {
            if (item.position == position) {
                return item;
            }
        }
        return null;
    }

    Item itemFor(View child) {
        for (Item item : mItems) {
            if (mAdapter.isViewFromObject(child, item.object)) {
                return item;
            }
        }
        return null;
    }

    /** Makes the page current, then scrolls to it (smoothly or at once). */
    void select(int item, boolean smooth) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(mAdapter.getCount() - 1, item));
        boolean changed = item != mCurItem;
        mCurItem = item;
        populate();
        if (changed && mOnPageChangeListeners != null) {
            for (OnPageChangeListener l : new ArrayList<>(mOnPageChangeListeners)) {
                l.onPageSelected(item);
            }
        }
        int dest = item * getWidth();
        stopSettle();
        if (smooth && dest != getScrollX()) {
            final ValueAnimator settle = ValueAnimator.ofInt(getScrollX(), dest);
            // This stub always settles in a fixed 300 ms with a plain deceleration. ViewPager
            // scales the settle time with the distance and the fling speed, up to 600 ms.
            settle.setDuration(300);
            settle.setInterpolator(new DecelerateInterpolator());
            settle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scrollTo((Integer) animation.getAnimatedValue(), 0);
                }
            });
            settle.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // a settle stopped by a touch or a new one leaves the state to them
                    if (mSettle == settle) {
                        mSettle = null;
                        setScrollState(0);
                    }
                }
            });
            mSettle = settle;
            setScrollState(2);
            settle.start();
        } else {
            scrollTo(dest, 0);
            setScrollState(0);
        }
    }

    void setScrollState(int state) {
        if (mScrollState != state) {
            mScrollState = state;
            if (mOnPageChangeListeners != null) {
                for (OnPageChangeListener l : new ArrayList<>(mOnPageChangeListeners)) {
                    l.onPageScrollStateChanged(state);
                }
            }
        }
    }

    void stopSettle() {
        ValueAnimator settle = mSettle;
        mSettle = null;
        if (settle != null) {
            settle.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        populate();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = getWidth();
        if (width == 0 || mOnPageChangeListeners == null) {
            return;
        }
        int position = l / width;
        int pixels = l - position * width;
        for (OnPageChangeListener listener : new ArrayList<>(mOnPageChangeListeners)) {
            listener.onPageScrolled(position, pixels / (float) width, pixels);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(width, height);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Item item = itemFor(child);
            if (item != null && child.getVisibility() != GONE) {
                int left = item.position * width + getPaddingLeft();
                child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            }
        }
        if (mSettle == null && !mDragging) {
            scrollTo(mCurItem * width, 0);
        }
    }

    void track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mTracker != null) {
            mTracker.clear();
        }
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(ev);
    }

    void startDrag(float x) {
        mDragging = true;
        mLastX = x;
        stopSettle();
        setScrollState(1);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // a touch during the settle catches the page
                if (mSettle != null) {
                    startDrag(mDownX);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                if (!mDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    startDrag(ev.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0 || getWidth() == 0) {
            return false;
        }
        track(ev);
        int width = getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                if (mSettle != null) {
                    startDrag(mDownX);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Here a drag starts on horizontal distance alone. ViewPager's onTouchEvent also
                // requires the horizontal move to exceed the vertical one, as
                // onInterceptTouchEvent does above.
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    startDrag(ev.getX());
                }
                if (mDragging) {
                    int max = (mAdapter.getCount() - 1) * width;
                    float x = getScrollX() + mLastX - ev.getX();
                    mLastX = ev.getX();
                    // Here a drag simply stops at the first and last page. ViewPager also draws an
                    // EdgeEffect glow there.
                    scrollTo((int) Math.max(0, Math.min(max, x)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    mTracker.computeCurrentVelocity(1000);
                    float velocity = mTracker.getXVelocity();
                    int page = getScrollX() / width;
                    // ViewPager counts a fling only if the drag also passed a minimum distance,
                    // and it rounds a slow release at 0.4 or 0.6 of a page, leaning towards
                    // leaving the current page. This stub goes by speed alone and rounds at half a
                    // page.
                    float offset = (getScrollX() - page * width) / (float) width;
                    // a fling goes on in its direction, a slow release goes to the nearer page
                    int target = Math.abs(velocity) > mMinFling ? (velocity < 0 ? page + 1 : page) : Math.round(page + offset);
                    select(target, true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    select(mCurItem, true);
                }
                break;
        }
        return true;
    }
}

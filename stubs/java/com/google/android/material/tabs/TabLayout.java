// Stand-in for com.google.android.material.tabs.TabLayout: a row of tabs titled from a ViewPager's adapter;
// a tap selects the page, and the selected tab (full text, line below it) follows the pager.
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Extends LinearLayout, so tabs share the width equally and never scroll, whereas the material
 * TabLayout extends HorizontalScrollView.
 */
public class TabLayout extends LinearLayout {
    final Paint mIndicator = new Paint();
    final float mDensity;
    ViewPager mPager;
    float mIndicatorPosition;

    final ViewPager.OnPageChangeListener mListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mIndicatorPosition = position + positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mDensity = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        mIndicator.setColor(a.getColor(0, Color.BLACK));
        a.recycle();
    }

    /**
     * A null pager throws here, while the material TabLayout accepts null to unlink itself from
     * its pager.
     */
    public void setupWithViewPager(final ViewPager pager) {
        if (mPager != null && mPager.mOnPageChangeListeners != null) {
            mPager.mOnPageChangeListeners.remove(mListener);
        }
        mPager = pager;
        removeAllViews();
        androidx.viewpager.widget.PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = Math.round(12 * mDensity);
        // Tabs are built once from the adapter, whereas the material TabLayout also rebuilds them
        // when the adapter's data changes.
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (pager.mOnPageChangeListeners == null) {
            pager.mOnPageChangeListeners = new ArrayList<>();
        }
        pager.mOnPageChangeListeners.add(mListener);
        mIndicatorPosition = pager.getCurrentItem();
        select(pager.getCurrentItem());
    }

    void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            getChildAt(i).setAlpha(i == position ? 1f : 0.6f);
        }
        if (mPager != null && mPager.getWidth() == 0) {
            mIndicatorPosition = position;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() > 0) {
            float tabWidth = getWidth() / (float) getChildCount();
            float left = mIndicatorPosition * tabWidth;
            canvas.drawRect(left, getHeight() - 2 * mDensity, left + tabWidth, getHeight(), mIndicator);
        }
    }
}

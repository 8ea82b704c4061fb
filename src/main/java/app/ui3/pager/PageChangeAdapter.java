/*
 * Gives empty bodies for page scrolling and page selection, so subclasses need only add
 * onPageScrollStateChanged and whatever they override.
 */
package app.ui3.pager;

import androidx.viewpager.widget.ViewPager;

public abstract class PageChangeAdapter implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}

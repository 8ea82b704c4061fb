/*
 * Declares the contract a pager uses to talk to its pages: how many there are, how each is
 * created, matched to its view, made primary and removed, and how adapter state is saved and
 * restored. Observers registered on mObservable hear data changes. Page width and item position
 * have fixed defaults that a subclass may override.
 */
package androidx.viewpager.widget;

import android.database.DataSetObservable;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    /**
     * Final and created once per adapter, so registered observers stay attached for its whole
     * life.
     */
    public final DataSetObservable mObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract void destroyItem(ViewGroup container, int position, Object object);
    public abstract void startUpdate(ViewGroup container);

    /**
     * The returned object is the page key that isViewFromObject later matches against a view and
     * that destroyItem and setPrimaryItem get back.
     */
    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract boolean isViewFromObject(View view, Object object);
    public abstract void restoreState(Parcelable state, ClassLoader loader);
    public abstract Parcelable saveState();
    public abstract void setPrimaryItem(ViewGroup container, int position, Object object);
    public abstract void finishUpdate(ViewGroup container);

    public abstract CharSequence getPageTitle(int position);

    /**
     * Returns 1 unless a subclass overrides it.
     */
    public float getPageWidth() { return 1f; }

    /**
     * Returns -1 unless a subclass overrides it.
     */
    public int getItemPosition() {
        return -1;
    }

}

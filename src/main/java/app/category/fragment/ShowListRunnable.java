/*
 * Applies a loaded category list to a SecondCategoryFragment on the main thread. It hides the
 * progress bar, replaces the fragment's items with the new list in place, and then refreshes the
 * adapter.
 */
package app.category.fragment;

import android.view.View;

import java.util.List;

public final class ShowListRunnable implements Runnable {
    public final SecondCategoryFragment.ListLoadCallback callback;
    public final List items;

    public ShowListRunnable(SecondCategoryFragment.ListLoadCallback callback, List items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public final void run() {
        SecondCategoryFragment fragment = callback.fragment;
        fragment.progressBar.setVisibility(View.GONE);
        fragment.items.clear();
        fragment.items.addAll(items);
        fragment.adapter.notifyDataSetChanged();
    }
}

/*
 * Applies loaded first-level categories to CloudCategoryFragment on the main thread and hides both
 * the progress bar and the retry view.
 */
package app.category.fragment;

import android.view.View;

import java.util.List;

public final class UpdateListRunnable implements Runnable {
    public final CategoryLoadCallback callback;
    public final List items;

    public UpdateListRunnable(CategoryLoadCallback callback, List items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public final void run() {
        CloudCategoryFragment fragment = callback.fragment;
        fragment.loading = false;
        fragment.retryView.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.GONE);
        // Clearing and refilling the same list keeps FirstCategoryAdapter, which holds that list,
        // in step before notifyDataSetChanged.
        fragment.items.clear();
        fragment.items.addAll(items);
        fragment.adapter.notifyDataSetChanged();
    }
}

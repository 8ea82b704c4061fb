/*
 * Hides CloudCategoryFragment's progress bar and shows its retry view after a failed category
 * request.
 */
package app.category.fragment;

import android.view.View;

public final class ShowRetryRunnable implements Runnable {
    public final CategoryLoadCallback callback;

    public ShowRetryRunnable(CategoryLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        CloudCategoryFragment fragment = callback.fragment;
        // Clearing loading lets the retry path's next onViewCreated send a new request.
        fragment.loading = false;
        fragment.progressBar.setVisibility(View.GONE);
        fragment.retryView.setVisibility(View.VISIBLE);
    }
}

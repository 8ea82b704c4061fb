/*
 * Hides a SecondCategoryFragment's progress bar and shows its retry button, leaving its items and
 * adapter unchanged.
 */
package app.category.fragment;

import android.view.View;

public final class ShowLoadedRunnable implements Runnable {
    public final SecondCategoryFragment.ListLoadCallback callback;

    public ShowLoadedRunnable(SecondCategoryFragment.ListLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        SecondCategoryFragment fragment = callback.fragment;
        fragment.progressBar.setVisibility(View.GONE);
        fragment.retryButton.setVisibility(View.VISIBLE);
    }
}

package app.category.fragment;

import android.view.View;

public final class ShowRetryRunnable implements Runnable {
    public final CategoryLoadCallback presenter;

    /**
     * Posted to the main thread when loading the categories fails.
     */
    public ShowRetryRunnable(CategoryLoadCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        CloudCategoryFragment fragment = presenter.fragment;
        // Clearing loading lets a recreated view start a new request.
        fragment.loading = false;
        fragment.progressBar.setVisibility(View.GONE);
        fragment.retryView.setVisibility(View.VISIBLE);
    }
}

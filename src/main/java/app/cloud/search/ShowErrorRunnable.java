package app.cloud.search;

import android.view.View;

/**
 * Main-thread error handler for one search request. Only if the request is still the latest does
 * it hide the progress view, show retry and set searchState to 2. Errors for requests that a newer
 * search has overtaken are ignored.
 */
public final class ShowErrorRunnable implements Runnable {
    public final SearchPanel owner;
    public final int requestId;

    public final void run() {
        if (owner.requestSequence == requestId) {
            owner.progressBar.setVisibility(View.GONE);
            owner.retryButton.setVisibility(View.VISIBLE);
            owner.searchState = 2;
        }
    }

    public ShowErrorRunnable(SearchPanel owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }
}

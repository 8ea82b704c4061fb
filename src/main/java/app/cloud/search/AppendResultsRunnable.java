/*
 * Runs on the main thread to merge one page of search results into a SearchPanel. A response is
 * dropped if the panel has started a newer request since. Otherwise it updates the status views,
 * the result list and searchState. On the paths that leave the loop by break, it also refreshes
 * the adapter's last position so that it reflects the new state.
 */
package app.cloud.search;

import android.view.View;

import java.util.List;

public final class AppendResultsRunnable implements Runnable {
    public final SearchPanel owner;
    public final int requestId;
    public final List results;

    public final void run() {
        while (true) {
            // Stale-response guard: with requestSequence at 5, a late reply for request 4 changes
            // nothing.
            if (owner.requestSequence == requestId) {
                if (!results.isEmpty()) {
                    if (owner.progressBar.getVisibility() != View.GONE) {
                        owner.progressBar.setVisibility(View.GONE);
                    }
                    if (owner.retryButton.getVisibility() != View.GONE) {
                        owner.retryButton.setVisibility(View.GONE);
                    }
                    if (owner.emptyView.getVisibility() != View.GONE) {
                        owner.emptyView.setVisibility(View.GONE);
                    }
                    int prevSize = owner.results.size();
                    owner.results.addAll(this.results);
                    // The first page uses a full refresh. Later pages insert a range: with 20 old
                    // results and 20 new, positions 20 through 39 are inserted.
                    if (prevSize == 0) {
                        owner.adapter.notifyDataSetChanged();
                    } else {
                        owner.adapter.notifyItemRangeInserted(prevSize, this.results.size());
                    }
                    // A full page of 20, matching the page size in search, means more may exist.
                    // The state becomes 1 and the method returns without touching the last
                    // position.
                    if (this.results.size() == 20) {
                        owner.searchState = 1;
                        return;
                    } else {
                        owner.searchState = 0;
                        break;
                    }
                } else {
                    owner.searchState = 0;
                    // An empty page after earlier results only ends paging. The empty view is
                    // shown only when there are no results at all.
                    if (owner.results.size() > 0) {
                        break;
                    }

                    owner.emptyView.setVisibility(View.VISIBLE);
                    owner.retryButton.setVisibility(View.GONE);
                    owner.progressBar.setVisibility(View.GONE);
                    owner.searchState = 0;
                    return;
                }
            }

            return;
        }

        owner.adapter.notifyItemChanged(owner.adapter.getItemCount() - 1);
    }

    public AppendResultsRunnable(SearchPanel owner, int requestId, List results) {
        this.owner = owner;
        this.requestId = requestId;
        this.results = results;
    }
}

/*
 * SearchView close listener that keeps a reference to the AppListFragment it serves.
 */
package app.activities;

import androidx.appcompat.widget.SearchView;

public final class SearchQueryListener implements SearchView.OnCloseListener {

    public final AppListFragment fragment;

    public SearchQueryListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

}

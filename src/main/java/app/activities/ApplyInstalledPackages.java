/*
 * Runs on the main thread with the three app lists built by LoadInstalledPackages. It copies them
 * into AppListFragment's own lists in place, so the fragment keeps the same list objects and only
 * their contents change.
 */
package app.activities;

import android.view.View;

import com.braronor.quickly.R;

import java.util.List;

public final class ApplyInstalledPackages implements Runnable {

    public final AppListFragment fragment;
    public final List system;
    public final List userApps;
    public final List all;

    public ApplyInstalledPackages(AppListFragment fragment, List system, List userApps, List all) {
        this.fragment = fragment;
        this.system = system;
        this.userApps = userApps;
        this.all = all;
    }

    @Override
    public void run() {
        // When isActivityDead() is true, the results are dropped and the spinner is left as it is.
        if (fragment.isActivityDead()) {
            return;
        }
        View view = fragment.rootView;
        view.findViewById(R.id.progress).setVisibility(View.GONE);
        fragment.userApps.clear();
        fragment.userApps.addAll(userApps);
        fragment.allApps.clear();
        fragment.allApps.addAll(all);
        fragment.systemApps.clear();
        fragment.systemApps.addAll(system);
        // During an active search, the query is reapplied through filterApps over the new lists.
        // Otherwise the adapter is refreshed and the count is updated directly.
        if (fragment.searchView != null && fragment.searching) {
            fragment.filterApps(fragment.searchView.getQuery().toString());
        } else {
            fragment.adapter.notifyDataSetChanged();
            fragment.updateCount();
        }
    }

}

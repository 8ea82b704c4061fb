/*
 * Runs on the main thread after LoadPackageInfo succeeds. It replaces the fragment's activity
 * lists with the package's activities and refreshes the adapter.
 */
package app.activities;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.braronor.quickly.R;

import java.util.Arrays;
import java.util.Collections;

public final class ApplyPackageActivities implements Runnable {
    public final AppActivitiesFragment fragment;
    public final PackageInfo packageInfo;
    public final ActivityInfo launchActivity;

    public ApplyPackageActivities(AppActivitiesFragment fragment, PackageInfo packageInfo, ActivityInfo launchActivity) {
        this.fragment = fragment;
        this.packageInfo = packageInfo;
        this.launchActivity = launchActivity;
    }

    @Override
    public void run() {
        View view = fragment.rootView;
        view.findViewById(R.id.progress).setVisibility(View.GONE);
        ActivityInfo[] activities = packageInfo.activities;
        // A package with no activities leaves the previous lists and launchActivity unchanged and
        // skips the adapter refresh; only the spinner is hidden.
        if (activities == null || activities.length == 0) {
            return;
        }
        fragment.allActivities.clear();
        fragment.allActivities.addAll(Arrays.asList(packageInfo.activities));
        // Must be set before sorting, because LaunchActivityComparator reads
        // fragment.launchActivity. The sort is skipped when it is null.
        fragment.launchActivity = launchActivity;
        if (launchActivity != null) {
            Collections.sort(fragment.allActivities, new LaunchActivityComparator(fragment));
        }
        fragment.exportedActivities.clear();
        // The exported list is rebuilt from the sorted list, so the launch activity, if it is
        // exported, comes first in both lists.
        for (ActivityInfo activityInfo : fragment.allActivities) {
            if (activityInfo.exported) {
                fragment.exportedActivities.add(activityInfo);
            }
        }
        fragment.adapter.notifyDataSetChanged();
    }

}

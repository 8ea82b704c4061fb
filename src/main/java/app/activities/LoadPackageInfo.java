/*
 * Looks up the fragment's package with its activities, plus the package's launch activity, and
 * hands the result to ApplyPackageActivities on the main thread. If the lookup throws,
 * ActivitiesFailedNotifier is posted instead and the method returns.
 */
package app.activities;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.braronor.quickly.QuicklyApp;

import app.ui3.ThreadUtils;
import app.util.ActivityUtils;

public final class LoadPackageInfo implements Runnable {

    public final AppActivitiesFragment fragment;

    public LoadPackageInfo(AppActivitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PackageManager packageManager = QuicklyApp.instance.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(fragment.packageName, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            ThreadUtils.runOnMainThread(new ActivitiesFailedNotifier(fragment));
            return;
        }
        // A null result is allowed: ApplyPackageActivities then skips the sort and labels no row.
        ActivityInfo launchActivity = ActivityUtils.getLaunchActivity(packageInfo.packageName);
        ThreadUtils.runOnMainThread(new ApplyPackageActivities(fragment, packageInfo, launchActivity));
    }

}

/*
 * Orders activities so the one whose name matches fragment.launchActivity sorts first, and all
 * others compare equal. Because Collections.sort is stable, the others keep their order.
 * launchActivity must be non-null.
 */
package app.activities;

import android.content.pm.ActivityInfo;

import java.util.Comparator;

public final class LaunchActivityComparator implements Comparator {

    public final AppActivitiesFragment fragment;

    public LaunchActivityComparator(AppActivitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object o1, Object o2) {
        if (((ActivityInfo) o1).name.equals(fragment.launchActivity.name)) {
            return -1;
        } else if (((ActivityInfo) o2).name.equals(fragment.launchActivity.name)) {
            return 1;
        }
        return 0;
    }

}

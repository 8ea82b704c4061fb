/*
 * Supplies the backup screen's tabs to a FragmentPagerAdapter and builds each page's fragment by
 * reflection from a class list held by the activity.
 */
package app.backup;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.braronor.quickly.backup.BackupActivity;

/**
 * Pages come from activity.fragmentClasses, with titles taken by the same index from
 * activity.tabTitles.
 */
public class BackupPagerAdapter extends FragmentPagerAdapter {

    public final BackupActivity activity;

    public BackupPagerAdapter(BackupActivity activity, FragmentManager fm, int behavior) {
        super(fm, behavior);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The page count follows fragmentClasses only, so tabTitles needs at least as many entries
        // or getPageTitle throws.
        return activity.fragmentClasses.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.tabTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // Each call creates a new instance through the no-argument constructor; reflection
            // failures are rethrown as RuntimeException.
            return activity.fragmentClasses.get(position).newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException(e);
        }
    }
}

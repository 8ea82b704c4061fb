/*
 * Feeds the activity's scheme pager from two parallel lists, fragment classes and titles, building
 * each page by reflection. A CloudAllFragment page also gets a "fromNew" argument copied from the
 * activity.
 */
package cloud.welbedor.listeners;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.category.fragment.CloudAllFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.braronor.quickly.scheme.cloud.CloudSchemeActivity;

public class SchemePagerAdapter extends FragmentPagerAdapter {

    public final CloudSchemeActivity activity;

    public SchemePagerAdapter(CloudSchemeActivity activity, FragmentManager fm, int behavior) {
        super(fm, behavior);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Page count follows fragmentClasses, so fragmentTitles needs at least as many entries in
        // the same order.
        return activity.fragmentClasses.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.fragmentTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // Each class needs a public no-argument constructor; reflection errors are rethrown
            // unchecked.
            final Fragment fragment = activity.fragmentClasses.get(position).newInstance();
            if (fragment instanceof CloudAllFragment) {
                Bundle bundle = new Bundle();
                // Copied when the page is built, so later changes to fromNewScheme do not reach a
                // fragment that already exists.
                bundle.putBoolean("fromNew", activity.fromNewScheme);
                fragment.setArguments(bundle);
            }
            return fragment;
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException(e);
        }
    }
}

/*
 * Reloads the scheme list and refreshes the options menu when the preference keyed by
 * pref_scheme_group changes; changes to other keys are ignored.
 */
package app.scheme.task;

import android.content.SharedPreferences;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;

public final class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final SchemeListFragment presenter;

    public PrefChangeListener(SchemeListFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The resource string is the receiver of equals, so a null key simply fails the match.
        if (QuicklyApp.instance.getString(R.string.pref_scheme_group).equals(key)) {
            presenter.reloadList();
            presenter.activity.invalidateOptionsMenu();
        }
    }
}

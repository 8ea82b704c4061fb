/*
 * Implements Preference.d_2 for a MainPrefFragment and keeps the fragment it was built with as its
 * only state.
 */
package app.settings.pref;

import androidx.preference.Preference;

import com.braronor.quickly.settings.fragment.MainPrefFragment;

public final class MainPrefClickListener implements Preference.d_2 {
    public final MainPrefFragment fragment;

    public MainPrefClickListener(MainPrefFragment fragment) {
        this.fragment = fragment;
    }
}

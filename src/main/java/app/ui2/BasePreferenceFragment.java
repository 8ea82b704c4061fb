/*
 * Base for preference screens that resolves preferences from string resources, sets a custom title
 * on resume while the activity lives, and hands clicks the superclass does not consume to an
 * overridable onPreferenceClicked hook.
 */
package app.ui2;

import android.os.Bundle;

import androidx.preference.Preference;

import c.s.f_2;
import c.s.j;

import com.braronor.quickly.QuicklyApp;

import app.ui3.AppUtils;

public class BasePreferenceFragment extends f_2 {
    public String customTitle;

    /**
     * Resolves the resource id to its string through the application instance and passes that key
     * to i.
     */
    public Preference findPreferenceByRes(int res) {
        return i(QuicklyApp.instance.getString(res));
    }

    @Override
    public void onResume() {
        // Sets mCalled directly rather than calling super.onResume().
        mCalled = true;
        // The title is set only while the activity is alive and a customTitle is set. A null
        // title leaves the current one.
        if (!isActivityDead()) {
            if (customTitle != null) {
                requireActivity().setTitle(customTitle);
            }
        }
    }
    public boolean isActivityDead() {
        return AppUtils.isActivityDead(getActivity());
    }

    @Override
    public void L0(Bundle savedInstanceState, String rootKey) {
        j manager = W;
        manager.f = "com.example.quickly.prefs";
        manager.c = null;
    }

    /**
     * Clicks that super.e handles stop there; all others go to onPreferenceClicked and are
     * reported as handled.
     */
    @Override
    public boolean e(Preference preference) {
        if (super.e(preference)) {
            return true;
        }
        onPreferenceClicked(preference);
        return true;
    }

    public void onPreferenceClicked(Preference preference) { }
}

// Stand-in for androidx.appcompat.app.AppCompatDelegate.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatDelegate {
    final Activity mActivity;

    public AppCompatDelegate(Activity activity) {
        mActivity = activity;
    }

    /** The framework's toolbar action bar shows the title and the options menu in it,
     * and sends item clicks to onOptionsItemSelected. */
    public void setSupportActionBar(Toolbar toolbar) {
        // This uses the framework's Activity.setActionBar, not AppCompat's own toolbar action bar.
        mActivity.setActionBar(toolbar);
    }
}

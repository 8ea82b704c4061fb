// Stand-in for androidx.appcompat.app.AppCompatActivity on the FragmentActivity.
// setSupportActionBar(toolbar) makes the toolbar the action bar through the framework (title, navigation,
// options menu).
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    final AppCompatDelegate mDelegate = new AppCompatDelegate(this);

    public void setSupportActionBar(Toolbar toolbar) {
        mDelegate.setSupportActionBar(toolbar);
    }

    /** Null while the activity has no action bar. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // This makes a new wrapper on every call, whereas AppCompat returns the same ActionBar
        // object each time.
        return bar == null ? null : new ActionBar(bar);
    }

    public AppCompatDelegate getDelegate() {
        return mDelegate;
    }
}

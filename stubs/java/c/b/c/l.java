// Stand-in for androidx.appcompat.app.AppCompatActivity (shrunk name) on the FragmentActivity.
// v(toolbar) makes the toolbar the action bar through the framework (title, navigation, options menu).
package c.b.c;

import androidx.appcompat.widget.Toolbar;

public class l extends androidx.fragment.app.FragmentActivity {
    final m mDelegate = new m(this);

    /** setSupportActionBar */
    public void v(Toolbar toolbar) {
        mDelegate.y(toolbar);
    }

    /** getSupportActionBar: null while the activity has no action bar. */
    public a r() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new a(bar);
    }

    /** getDelegate */
    public m q() {
        return mDelegate;
    }
}

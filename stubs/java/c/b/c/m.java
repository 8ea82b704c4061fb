// Stand-in for androidx.appcompat.app.AppCompatDelegate (shrunk name).
package c.b.c;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class m {
    final Activity mActivity;

    public m(Activity activity) {
        mActivity = activity;
    }

    /** setSupportActionBar: the framework's toolbar action bar shows the title and the options menu in it,
     * and sends item clicks to onOptionsItemSelected. */
    public void y(Toolbar toolbar) {
        mActivity.setActionBar(toolbar);
    }
}

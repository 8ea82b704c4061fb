// Stand-in for androidx.appcompat.app.ActionBar under the shrunk name of an older build; c.b.c.a (the newer
// shrunk name) extends it, so both name sets reach the activity's framework action bar.
package c.b.k;

import android.app.ActionBar;

public class a {
    final ActionBar mBar;

    public a(ActionBar bar) {
        mBar = bar;
    }

    /** setElevation */
    public void a(float elevation) {
        mBar.setElevation(elevation);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        mBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}

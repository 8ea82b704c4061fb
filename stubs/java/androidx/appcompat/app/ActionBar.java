// Stand-in for androidx.appcompat.app.ActionBar on the activity's framework action bar.
package androidx.appcompat.app;

public class ActionBar {
    final android.app.ActionBar mBar;

    public ActionBar(android.app.ActionBar bar) {
        mBar = bar;
    }

    public void setElevation(float elevation) {
        mBar.setElevation(elevation);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        mBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}

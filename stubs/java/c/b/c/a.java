// Stand-in for androidx.appcompat.app.ActionBar (shrunk name); extends the older shrunk name c.b.k.a.
package c.b.c;

import android.app.ActionBar;

public class a extends c.b.k.a {
    public a(ActionBar bar) {
        super(bar);
    }

    /** setElevation */
    public void n(float elevation) {
        a(elevation);
    }
}

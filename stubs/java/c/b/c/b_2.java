// Stand-in for androidx.appcompat.app.ActionBarDrawerToggle.Delegate (shrunk name): where the toggle shows
// its drawable.
package c.b.c;

import android.graphics.drawable.Drawable;

public interface b_2 {
    /** isNavigationVisible */
    boolean d();

    /** setActionBarUpIndicator */
    void b(Drawable upDrawable, int contentDescRes);
}

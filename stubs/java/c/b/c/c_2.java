// Stand-in for androidx.appcompat.app.ActionBarDrawerToggle (shrunk name) for a Toolbar: the toolbar's
// navigation button shows the arrow drawable and opens or closes the start drawer; as a listener of the
// DrawerLayout it turns the drawable with the drawer's slide.
package c.b.c;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import c.b.e.a.d_2;

public class c_2 implements DrawerLayout.DrawerListener {
    public final b_2 a;
    public final DrawerLayout b;
    public d_2 c;
    /** Content descriptions of the navigation button: drawer closed (open it) and drawer open (close it). */
    public final int d;
    public final int e;
    /** Whether the warning about an invisible navigation button was logged. */
    public boolean f;

    public c_2(Activity activity, DrawerLayout drawerLayout, final Toolbar toolbar, int openRes, int closeRes) {
        a = new b_2() {
            @Override
            public boolean d() {
                return true;
            }

            @Override
            public void b(Drawable upDrawable, int contentDescRes) {
                toolbar.setNavigationIcon(upDrawable);
                toolbar.setNavigationContentDescription(contentDescRes);
            }
        };
        b = drawerLayout;
        c = new d_2(toolbar.getContext());
        d = openRes;
        e = closeRes;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View drawer = b.findDrawerWithGravity(Gravity.START);
                if (drawer == null) {
                    return;
                }
                if (b.isDrawerOpen(drawer)) {
                    b.closeDrawer(drawer, true);
                } else if (b.getDrawerLockMode() != 1) {
                    b.openDrawer(Gravity.START);
                }
            }
        });
    }

    /** setPosition: 0 shows the three bars, 1 the arrow. */
    public void e(float position) {
        c.setProgress(position);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        e(Math.min(1f, Math.max(0f, slideOffset)));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        e(1f);
        a.b(c, e);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        e(0f);
        a.b(c, d);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}

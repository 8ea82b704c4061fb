package app.ui.sheet;

import android.content.res.Configuration;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.braronor.quickly.MainActivity;

import app.ui3.AppUtils;

public class NavigationController {
    public final MainActivity activity;
    public final DrawerLayout drawerLayout;
    public final ViewGroup container;
    
    public NavigationController(MainActivity activity, DrawerLayout drawerLayout, ViewGroup container) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.container = container;
    }

    /**
     * Landscape uses 2/5 of the screen width, capped at 480dp. Portrait uses 4/5, capped at 320dp.
     * Example: a 1080px portrait width at density 3 gives 864px, which is under the 960px cap.
     */
    public final void applyWidth() {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        float maxWidth;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = AppUtils.getRealScreenSize().x * 2 / 5;
            maxWidth = 480;
        } else {
            params.width = AppUtils.getRealScreenSize().x * 4 / 5;
            maxWidth = 320;
        }
        int maxPx = AppUtils.dpToPx(maxWidth, activity.getResources().getDisplayMetrics());
        if (params.width > maxPx) {
            params.width = maxPx;
        }
        container.setLayoutParams(params);
    }
}

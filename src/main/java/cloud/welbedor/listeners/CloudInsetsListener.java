/*
 * Pads the cloud scheme screen for window insets, pushing its bottom bar above the bottom system
 * inset and its search view below the top one.
 */
package cloud.welbedor.listeners;

import android.view.View;
import android.view.WindowInsets;

import com.braronor.quickly.scheme.cloud.CloudSchemeActivity;

public final class CloudInsetsListener implements View.OnApplyWindowInsetsListener {

    public final CloudSchemeActivity activity;

    public CloudInsetsListener(CloudSchemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        activity.bottomBar.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
        activity.searchView.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
        // Returned unchanged, so the insets are not consumed here.
        return insets;
    }
}

/*
 * Pads the settings activity's content view so its bottom clears the system window inset. For
 * example, a 48-pixel bottom inset gives 48 pixels of bottom padding.
 */
package app.settings.insets;

import android.view.View;
import android.view.WindowInsets;

import com.braronor.quickly.settings.SettingsActivity;

public final class PaddingInsetsListener implements View.OnApplyWindowInsetsListener {
    public final SettingsActivity activity;

    public PaddingInsetsListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        // Left, top and right padding are set to 0 on every inset pass.
        activity.contentView.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
        // The insets go back as received, so other views still get them.
        return insets;
    }
}

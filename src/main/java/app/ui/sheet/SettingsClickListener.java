/*
 * Starts SettingsActivity with an explicit Intent and no extras, unlike AboutClickListener, which
 * adds an extra_fragment extra; the controller's activity is the launch context.
 */
package app.ui.sheet;

import android.content.Intent;
import android.view.View;

import com.braronor.quickly.settings.SettingsActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final NavigationController controller;

    public SettingsClickListener(NavigationController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        controller.activity.startActivity(new Intent(controller.activity, SettingsActivity.class));
    }
}

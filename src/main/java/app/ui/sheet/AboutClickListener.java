/*
 * Starts SettingsActivity from the controller's activity and puts the fully qualified class name
 * of AboutPrefFragment in the Intent under the extra_fragment key.
 */
package app.ui.sheet;

import android.content.Intent;
import android.view.View;

import com.braronor.quickly.settings.SettingsActivity;
import com.braronor.quickly.settings.fragment.AboutPrefFragment;

public final class AboutClickListener implements View.OnClickListener {
    public final NavigationController controller;

    public AboutClickListener(NavigationController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(controller.activity, SettingsActivity.class);
        intent.putExtra("extra_fragment", AboutPrefFragment.class.getName());
        controller.activity.startActivity(intent);
    }
}

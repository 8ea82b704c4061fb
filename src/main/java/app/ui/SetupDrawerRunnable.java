/*
 * Builds the navigation drawer on the main activity. It inflates the drawer layout into the
 * controller's container, sets the drawer width and wires its four entries to listeners that share
 * the same controller.
 */
package app.ui;

import android.view.LayoutInflater;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.R;

import app.ui.sheet.AboutClickListener;
import app.ui.sheet.RateClickListener;
import app.ui.sheet.SettingsClickListener;
import app.ui.sheet.NavigationController;
import app.ui.sheet.TestSchemeClickListener;

public final class SetupDrawerRunnable implements Runnable {
	public final MainActivity activity;

	public SetupDrawerRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		NavigationController controller = activity.navigationController;
		// The non-null root attaches the inflated views to the container, which is why the
		// findViewById calls below can find them; running those first would return null.
		LayoutInflater.from(controller.activity).inflate(R.layout.drawer_main, controller.container);
		// Width is applied after inflation so it acts on the populated container.
		controller.applyWidth();
		// Each entry gets the controller, so every drawer action works through the same shared
		// navigation state.
		controller.container.findViewById(R.id.test_scheme).setOnClickListener(new TestSchemeClickListener(controller));
		controller.container.findViewById(R.id.settings).setOnClickListener(new SettingsClickListener(controller));
		controller.container.findViewById(R.id.rate).setOnClickListener(new RateClickListener(controller));
		controller.container.findViewById(R.id.about).setOnClickListener(new AboutClickListener(controller));
	}
}

/*
 * Opens the main activity from the splash activity held by the animation listener, then closes the
 * splash.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import com.braronor.quickly.MainActivity;

import java.util.Objects;

public final class StartMainRunnable implements Runnable {
	public final HideSplashAnimatorListener splashListener;

	public StartMainRunnable(HideSplashAnimatorListener splashListener) {
		this.splashListener = splashListener;
	}

	@Override
	public final void run() {
		Activity activity = splashListener.activity;
		Objects.requireNonNull(activity);
		activity.startActivity(new Intent(activity, MainActivity.class));
		// Finishing the splash keeps it off the back stack, so Back from the main screen does not
		// return to it.
		activity.finish();
	}
}

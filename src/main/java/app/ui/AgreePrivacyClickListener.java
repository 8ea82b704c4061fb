/*
 * Handles agreement to the privacy policy on the splash screen. It stores the consent, then fades
 * out the bottom controls while fading in the progress bar. When the fade ends,
 * HideSplashAnimatorListener hides the controls and schedules StartMainRunnable to open the main
 * screen.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

import com.braronor.quickly.R;
import com.braronor.quickly.SplashActivity;

import app.ui3.prefs.PrefsHelper;

import java.util.Objects;

public final class AgreePrivacyClickListener implements View.OnClickListener {
	public final SplashActivity activity;
	public final Button button;
	public final View bottomContainer;

	public AgreePrivacyClickListener(SplashActivity activity, Button button, View bottomContainer) {
		this.activity = activity;
		this.button = button;
		this.bottomContainer = bottomContainer;
	}

	@Override
	public final void onClick(View v) {
		Objects.requireNonNull(activity);
		
		// Disabling the button first stops a second tap during the animation from saving and
		// animating again.
		button.setClickable(false);
		PrefsHelper.instance.prefs.edit().putBoolean("agree_privacy_policy", true).apply();
		// The 400 ms fade drives the rest of the flow because the listener set here starts the
		// main screen only when it ends.
		bottomContainer.animate()
				.alpha(0)
				.setDuration(400)
				.setListener(new HideSplashAnimatorListener(activity, bottomContainer, button))
				.start();
		// Runs in parallel with the fade-out, so the progress bar shows while the controls
		// disappear.
		activity.findViewById(R.id.progressBar).animate()
				.alpha(1)
				.start();
	}
}

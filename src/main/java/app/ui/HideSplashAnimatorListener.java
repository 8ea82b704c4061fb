/*
 * When the splash controls finish fading, hides them and starts the main screen after a pause.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.Button;

import com.braronor.quickly.SplashActivity;

public class HideSplashAnimatorListener extends AnimatorListenerAdapter {
	public final SplashActivity activity;
	public final View bottomContainer;
	public final Button button;

	public HideSplashAnimatorListener(SplashActivity activity, View bottomContainer, Button button) {
		this.activity = activity;
		this.bottomContainer = bottomContainer;
		this.button = button;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// INVISIBLE keeps the container's layout space, so the rest of the splash does not shift
		// when it disappears.
		bottomContainer.setVisibility(View.INVISIBLE);
		// Posting through the button delays the switch by 1200 ms, so the progress bar stays
		// visible before the main screen opens.
		button.postDelayed(new StartMainRunnable(this), 1200);
	}
}

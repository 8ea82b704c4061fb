package app.cloud.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.ui3.AppUtils;

/**
 * Listener for the animation that reveals the panel. As it starts, it fades the panel to full
 * opacity over the animator's duration. When it ends, it focuses the input field and opens the
 * soft keyboard for it.
 */
public class ShowAnimatorListener extends AnimatorListenerAdapter {
	public final SearchPanel panel;
	
	public final Animator animator;
	
	public ShowAnimatorListener(SearchPanel panel, Animator animator) {
		this.panel = panel;
		this.animator = animator;
	}
	
	@Override
	public void onAnimationStart(Animator animation) {
		panel.animate()
				.alpha(1)
				.setDuration(animator.getDuration())
				.start();
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		panel.inputField.requestFocus();
		AppUtils.showKeyboard(panel.inputField);
	}
}

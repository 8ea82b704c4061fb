/*
 * Listener for the circular hide animation. As the animation starts, it fades the whole panel to
 * transparent over the same duration. When the animation ends, it closes the keyboard and makes
 * the panel invisible, which is its initial state.
 */
package app.cloud.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.ui3.AppUtils;

public class HideAnimatorListener extends AnimatorListenerAdapter {
	public final SearchPanel panel;
	public final Animator animator;

	public HideAnimatorListener(SearchPanel panel, Animator animator) {
		this.panel = panel;
		this.animator = animator;
	}
	
	@Override
	public void onAnimationStart(Animator animation) {
		panel.animate()
				.alpha(0)
				.setDuration(animator.getDuration())
				.start();
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		AppUtils.hideKeyboard(panel.inputField);
		panel.setVisibility(View.INVISIBLE);
	}
}

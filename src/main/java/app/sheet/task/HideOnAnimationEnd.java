/*
 * Animator listener that calls close() on its sheet when the animation ends; hide attaches it so
 * the sheet detaches after sliding out.
 */
package app.sheet.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class HideOnAnimationEnd extends AnimatorListenerAdapter {
    public final AnimatedSheetLayout owner;

    public HideOnAnimationEnd(AnimatedSheetLayout layout) {
        this.owner = layout;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.close();
    }
}

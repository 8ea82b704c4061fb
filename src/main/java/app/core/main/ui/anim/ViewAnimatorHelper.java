/*
 * Registers itself on the animator in its constructor, so creating the helper is enough. It saves
 * the layer type on each start and restores it on end.
 */
package app.core.main.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Draws the view through a hardware layer while the animator runs, and goes back to its former
 * layer type when the animator ends or is cancelled.
 */
public final class ViewAnimatorHelper extends AnimatorListenerAdapter {
    public final View view;
    /**
     * The view's layer type from the latest start; only meaningful between start and end.
     */
    public int layerType;

    public ViewAnimatorHelper(Animator animator, View view) {
        this.view = view;
        animator.addListener(this);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Saved before switching, so the end restores what the view had, such as none or software,
        // instead of a fixed type.
        layerType = view.getLayerType();
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setLayerType(layerType, null);
    }
}

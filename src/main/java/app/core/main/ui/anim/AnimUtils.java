/*
 * Static registry shared by every animator that has trackingListener attached: the listener adds
 * the animator on start and removes it on end.
 */
package app.core.main.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.WeakHashMap;

/**
 * Keeps track of the animators that are running, so that they can be looked up or ended together.
 */
public final class AnimUtils {
    /** The running animators; an animator is in it from its start until it ends or is cancelled. */
    public static final WeakHashMap<Animator, Object> animators = new WeakHashMap<>();

    /** Added to an animator to keep it in animators while it runs. */
    public static final Animator.AnimatorListener trackingListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            // The value is only a marker, so the map works as a weak set, and an animator that
            // nothing else holds can still be collected.
            animators.put(animation, Boolean.TRUE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animators.remove(animation);
        }
    };

    /**
     * Private, so the class is never instantiated and holds only static members.
     */
    private AnimUtils() {
    }
}

/*
 * Shared, stateless interpolator instances, so callers reuse one object per curve instead of
 * making one for each animation.
 */
package app.core.main.ui.anim;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * The curves of the sheet animations: showing, hiding, and settling after a drag or a fling.
 */
public final class Interpolators {
    /**
     * With no argument the decelerate factor is 1, so DEFAULT has the same curve as SLOW_FLING.
     */
    public static final Interpolator DEFAULT = new DecelerateInterpolator();
    /** Slides a sheet in: fast at first, slowing at the end. */
    public static final Interpolator SHOW = new DecelerateInterpolator(1.5f);
    /** Slides a sheet out from rest: slow at first, speeding up. */
    public static final Interpolator HIDE = new AccelerateInterpolator(1.5f);
    /** Finishes a hide that a drag started. */
    public static final Interpolator DRAG_SETTLE = new DecelerateInterpolator(1.5f);
    /** Finishes a hide after a fast fling, which already moves quickly. */
    public static final Interpolator FAST_FLING = new DecelerateInterpolator(2.5f);
    /** Finishes a hide after a slow fling or a release past the middle. */
    public static final Interpolator SLOW_FLING = new DecelerateInterpolator(1f);
    /** Brings a sheet released before the middle back to fully shown. */
    public static final Interpolator SETTLE_BACK = new DecelerateInterpolator(2f);

    /**
     * Private, so only the constants are used.
     */
    private Interpolators() {
    }
}

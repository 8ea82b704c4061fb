// Stand-in for Glide's CustomTarget: a load target of a fixed size.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public abstract class CustomTarget<Z> {
    public final int width;
    public final int height;

    /**
     * Any width and height are accepted, whereas Glide's CustomTarget throws
     * IllegalArgumentException for sizes that are neither positive nor SIZE_ORIGINAL.
     */
    public CustomTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // The resource is ready, on the request's callback executor.
    public abstract void onResourceReady(Z resource, Transition<? super Z> transition);

    // The load failed; errorDrawable is the request's error/placeholder drawable or null.
    public void onLoadFailed(Drawable errorDrawable) {
    }

    // The request into this target was cleared before it finished.
    public abstract void onLoadCleared(Drawable placeholder);
}

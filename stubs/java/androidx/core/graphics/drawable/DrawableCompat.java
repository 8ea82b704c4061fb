// Stand-in for androidx core's DrawableCompat.
package androidx.core.graphics.drawable;

import android.graphics.drawable.Drawable;

public final class DrawableCompat {
    // The framework drawable tints itself, so it is its own wrapper.
    public static Drawable wrap(Drawable drawable) {
        return drawable;
    }
}

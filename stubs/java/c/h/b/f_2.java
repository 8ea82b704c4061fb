// Stand-in for androidx core's DrawableCompat (shrunk name c.h.b.f_2).
package c.h.b;

import android.graphics.drawable.Drawable;

public final class f_2 {
    // wrap: the framework drawable tints itself, so it is its own wrapper.
    public static Drawable T(Drawable drawable) {
        return drawable;
    }
}

// Stand-in for androidx core's ColorUtils.
package androidx.core.graphics;

public final class ColorUtils {
    // The colour with its alpha replaced.
    public static int setAlphaComponent(int color, int alpha) {
        // There is no range check here, whereas the library throws IllegalArgumentException when
        // alpha is outside 0 to 255.
        return (color & 0x00ffffff) | (alpha << 24);
    }
}

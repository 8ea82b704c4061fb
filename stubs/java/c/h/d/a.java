// Stand-in for androidx core's ColorUtils (shrunk name c.h.d.a).
package c.h.d;

public final class a {
    // setAlphaComponent: the colour with its alpha replaced.
    public static int h(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }
}

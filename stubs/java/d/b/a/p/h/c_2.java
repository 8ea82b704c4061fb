// Stand-in for Glide's CustomTarget (shrunk name d.b.a.p.h.c_2): a load target of a fixed size.
package d.b.a.p.h;

import android.graphics.drawable.Drawable;

import d.b.a.p.i.b;

public abstract class c_2<Z> {
    public final int width;
    public final int height;

    public c_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // The resource is ready, on the request's callback executor.
    public abstract void c(Z resource, b transition);

    // The load failed; errorDrawable is the request's error/placeholder drawable or null.
    public void d(Drawable errorDrawable) {
    }

    // The request into this target was cleared before it finished.
    public abstract void g(Drawable placeholder);
}

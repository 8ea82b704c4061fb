// Stand-in for Glide's RequestManager: starts loads (load / n, asBitmap k) and clears the load of a view
// (clear / l).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import d.b.a.g_2;

public class RequestManager {
    public final Context context;

    public RequestManager(Context context) {
        this.context = context;
    }

    public g_2<Drawable> load(String url) {
        return n(url);
    }

    public g_2<Drawable> n(String url) {
        return new g_2<Drawable>(this, false).v(url);
    }

    public g_2<Bitmap> k() {
        return new g_2<>(this, true);
    }

    public void clear(View view) {
        l(view);
    }

    // Cancels the view's running load and empties the view.
    public void l(View view) {
        g_2.cancel(view);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }
}

// Stand-in for Glide's RequestManager: starts loads (load, asBitmap) and clears the load of a view
// (clear).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class RequestManager {
    public final Context context;

    /**
     * Built from a context alone; in Glide a RequestManager comes from Glide.with and is tied to a
     * lifecycle.
     */
    public RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<Drawable>(this, false).load(url);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(this, true);
    }

    // Cancels the view's running load and empties the view.
    public void clear(View view) {
        RequestBuilder.cancel(view);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }
}

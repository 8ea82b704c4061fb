// Stand-in for com.bumptech.glide.Glide under its real name; extends the shrunk name d.b.a.b.
package com.bumptech.glide;

import android.view.View;

public class Glide extends d.b.a.b {
    public static RequestManager with(View view) {
        return d(view);
    }
}

// Stand-in for com.bumptech.glide.Glide: with(View) gives a RequestManager for the view's context.
package com.bumptech.glide;

import android.view.View;

public class Glide {
    public static RequestManager with(View view) {
        // Unlike Glide, the manager is not bound to an activity or fragment lifecycle.
        return new RequestManager(view.getContext());
    }
}

// Stand-in for com.bumptech.glide.Glide (shrunk name d.b.a.b): d(View) is Glide.with(View).
package d.b.a;

import android.view.View;

import com.bumptech.glide.RequestManager;

public class b {
    public static RequestManager d(View view) {
        return new RequestManager(view.getContext());
    }
}

// Stand-in for Glide's util Executors (shrunk name d.b.a.r.e_2): field a is the main-thread executor.
package d.b.a.r;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class e_2 {
    public static final Executor a = new Handler(Looper.getMainLooper())::post;
}

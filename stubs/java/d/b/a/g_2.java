// Stand-in for Glide's RequestBuilder (shrunk name d.b.a.g_2): loads the image at a URL on a background
// thread, decodes it with BitmapFactory and delivers it on the callback executor into an ImageView
// (into / u) or a c_2 target (t). T is Drawable, or Bitmap after asBitmap.
package d.b.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

import d.b.a.p.a;
import d.b.a.p.h.c_2;
import d.b.a.r.e_2;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class g_2<T> extends a {
    public static final OkHttpClient client = new OkHttpClient();
    public static final ExecutorService pool = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "image-load");
        thread.setDaemon(true);
        return thread;
    });
    // The running load of each target (an ImageView or a c_2); a new load or a clear cancels it.
    // Touched on the main thread only.
    public static final Map<Object, g_2<?>.Load> running = new WeakHashMap<>();

    public final RequestManager manager;
    public final boolean asBitmap;
    public String model;

    public g_2(RequestManager manager, boolean asBitmap) {
        this.manager = manager;
        this.asBitmap = asBitmap;
    }

    public static g_2<?>.Load cancel(Object target) {
        g_2<?>.Load old = running.remove(target);
        if (old != null) {
            old.cancelled = true;
        }
        return old;
    }

    public g_2<T> v(String model) {
        this.model = model;
        return this;
    }

    public void into(ImageView view) {
        u(view);
    }

    // The image is decoded no bigger than needed for the view's size (its layout size, or the screen
    // width while the view is not laid out yet).
    public void u(ImageView view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int screen = view.getResources().getDisplayMetrics().widthPixels;
        int width = view.getWidth() > 0 ? view.getWidth() : params != null && params.width > 0 ? params.width : screen;
        int height = view.getHeight() > 0 ? view.getHeight() : params != null && params.height > 0 ? params.height : screen;
        new Load(view, width, height, this, e_2.a).start();
    }

    // listener stands for a RequestListener; callers pass null and none is called.
    public void t(c_2<T> target, Object listener, a options, Executor executor) {
        new Load(target, target.width, target.height, options, executor).start();
    }

    public class Load implements Runnable {
        public final Object target;
        public final int width;
        public final int height;
        public final Drawable placeholder;
        public final Executor executor;
        public volatile boolean cancelled;

        public Load(Object target, int width, int height, a options, Executor executor) {
            this.target = target;
            this.width = width;
            this.height = height;
            this.placeholder = options.placeholderId != 0 ? manager.context.getDrawable(options.placeholderId) : null;
            this.executor = executor;
        }

        // Replaces the target's earlier load, shows the placeholder and fetches in the background.
        public void start() {
            g_2<?>.Load old = cancel(target);
            if (target instanceof ImageView) {
                ((ImageView) target).setImageDrawable(placeholder);
            } else if (old != null) {
                ((c_2<?>) target).g(old.placeholder);
            }
            running.put(target, this);
            pool.execute(this);
        }

        @Override
        public void run() {
            Bitmap bitmap = cancelled ? null : fetch();
            executor.execute(() -> deliver(bitmap));
        }

        // Downloads and decodes the image, sampled down towards width x height; a c_2 target gets it
        // scaled to fit width x height. Null when the download or the decoding fails.
        public Bitmap fetch() {
            try (Response response = client.newCall(new Request.Builder().url(model).build()).execute()) {
                if (!response.isSuccessful()) {
                    return null;
                }
                byte[] bytes = response.body().bytes();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                int sample = 1;
                while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                if (bitmap == null || !(target instanceof c_2)) {
                    return bitmap;
                }
                float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
                return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                        Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
            } catch (Exception e) {
                return null;
            }
        }

        @SuppressWarnings("unchecked")
        public void deliver(Bitmap bitmap) {
            if (cancelled) {
                return;
            }
            running.remove(target);
            Drawable drawable = bitmap == null ? null : new BitmapDrawable(manager.context.getResources(), bitmap);
            if (target instanceof ImageView) {
                ((ImageView) target).setImageDrawable(bitmap == null ? placeholder : drawable);
            } else if (bitmap == null) {
                ((c_2<T>) target).d(placeholder);
            } else {
                ((c_2<T>) target).c((T) (asBitmap ? bitmap : drawable), null);
            }
        }
    }
}

// Stand-in for Glide's RequestBuilder: loads the image at a URL on a background thread, decodes it
// with BitmapFactory and delivers it on the callback executor into an ImageView or a CustomTarget
// (into). T is Drawable, or Bitmap after asBitmap.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.CustomTarget;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestBuilder<T> extends BaseRequestOptions {
    public static final OkHttpClient client = new OkHttpClient();
    public static final ExecutorService pool = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "image-load");
        thread.setDaemon(true);
        return thread;
    });
    // The running load of each target (an ImageView or a c_2); a new load or a clear cancels it.
    // Touched on the main thread only.
    public static final Map<Object, RequestBuilder<?>.Load> running = new WeakHashMap<>();

    public final RequestManager manager;
    public final boolean asBitmap;
    public String model;

    public RequestBuilder(RequestManager manager, boolean asBitmap) {
        this.manager = manager;
        this.asBitmap = asBitmap;
    }

    public static RequestBuilder<?>.Load cancel(Object target) {
        RequestBuilder<?>.Load old = running.remove(target);
        if (old != null) {
            old.cancelled = true;
        }
        return old;
    }

    public RequestBuilder<T> load(String model) {
        this.model = model;
        return this;
    }

    // The image is decoded no bigger than needed for the view's size (its layout size, or the screen
    // width while the view is not laid out yet).
    public void into(ImageView view) {
        // Glide asserts that into is called on the main thread and throws otherwise. This stub
        // does not check.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int screen = view.getResources().getDisplayMetrics().widthPixels;
        int width = view.getWidth() > 0 ? view.getWidth() : params != null && params.width > 0 ? params.width : screen;
        int height = view.getHeight() > 0 ? view.getHeight() : params != null && params.height > 0 ? params.height : screen;
        // This stub does not choose a transformation from the ImageView's scale type, which Glide
        // applies by default (center crop, fit center and so on). The bitmap is only sampled down.
        new Load(view, width, height, this, com.bumptech.glide.util.Executors.mainThreadExecutor()).start();
    }

    // listener stands for a RequestListener; callers pass null and none is called.
    public void into(CustomTarget<T> target, Object listener, BaseRequestOptions options, Executor executor) {
        new Load(target, target.width, target.height, options, executor).start();
    }

    public class Load implements Runnable {
        public final Object target;
        public final int width;
        public final int height;
        public final Drawable placeholder;
        public final Executor executor;
        public volatile boolean cancelled;

        public Load(Object target, int width, int height, BaseRequestOptions options, Executor executor) {
            this.target = target;
            this.width = width;
            this.height = height;
            this.placeholder = options.placeholderId != 0 ? manager.context.getDrawable(options.placeholderId) : null;
            this.executor = executor;
        }

        // Replaces the target's earlier load, shows the placeholder and fetches in the background.
        public void start() {
            RequestBuilder<?>.Load old = cancel(target);
            if (target instanceof ImageView) {
                ((ImageView) target).setImageDrawable(placeholder);
            } else if (old != null) {
                ((CustomTarget<?>) target).onLoadCleared(old.placeholder);
            }
            running.put(target, this);
            pool.execute(this);
        }

        @Override
        public void run() {
            Bitmap bitmap = cancelled ? null : fetch();
            executor.execute(() -> deliver(bitmap));
        }

        // Downloads and decodes the image, sampled down towards width x height; a CustomTarget gets it
        // scaled to fit width x height. Null when the download or the decoding fails.
        public Bitmap fetch() {
            // This stub has no memory or disk cache, unlike Glide, so every load downloads and
            // decodes again.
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
                if (bitmap == null || !(target instanceof CustomTarget)) {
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
            // The transition passed to onResourceReady is always null here. Glide passes one built
            // by its transition factory.
            if (target instanceof ImageView) {
                ((ImageView) target).setImageDrawable(bitmap == null ? placeholder : drawable);
            } else if (bitmap == null) {
                ((CustomTarget<T>) target).onLoadFailed(placeholder);
            } else {
                ((CustomTarget<T>) target).onResourceReady((T) (asBitmap ? bitmap : drawable), null);
            }
        }
    }
}

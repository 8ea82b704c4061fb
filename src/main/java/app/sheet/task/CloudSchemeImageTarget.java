/*
 * Glide target for the detail sheet's scheme image: a ready bitmap goes to SchemeImageSaveTask on
 * the shared pool, a failure posts ImageLoadFailedTask, and a clear dismisses the progress dialog.
 * The failure and clear paths wait for getDelay before running on the main handler.
 */
package app.sheet.task;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.ui3.ThreadUtils;
import com.braronor.quickly.ui.view.floatsheet.CloudSchemeDetailSheet;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.concurrent.RejectedExecutionException;

public class CloudSchemeImageTarget extends CustomTarget {
    public final CloudSchemeDetailSheet sheet;
    public final long startTime;
    public final ProgressDialog dialog;

    @Override
    public void onResourceReady(Object data, Transition transition) {
        Bitmap bitmap = (Bitmap) data;
        SchemeImageSaveTask saveTask = new SchemeImageSaveTask(this, bitmap, dialog);
        try {
            // execute throws RejectedExecutionException when the pool refuses work; catching it
            // lets the callback return normally.
            ThreadUtils.threadPool.execute(saveTask);
        } catch (RejectedExecutionException e) {
            // executor no longer accepts tasks; the bitmap is dropped
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        ThreadUtils.mainHandler.postDelayed(new ImageLoadFailedTask(this, dialog), getDelay());
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        ThreadUtils.mainHandler.postDelayed(dialog::dismiss, getDelay());
    }

    /**
     * Under one second since startTime gives a fixed 1000 ms wait, otherwise none: started 300 ms
     * ago gives 1000, started 1500 ms ago gives 0.
     */
    public final long getDelay() {
        return System.currentTimeMillis() - startTime < 1000L ? 1000L : 0L;
    }

    public CloudSchemeImageTarget(CloudSchemeDetailSheet sheet, int width, int height, long startTime, ProgressDialog dialog) {
        super(width, height);
        this.sheet = sheet;
        this.startTime = startTime;
        this.dialog = dialog;
    }
}

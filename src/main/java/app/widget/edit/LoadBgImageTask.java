/*
 * Decodes a picked image off the main thread, downsampled by the screen's shorter side. It then
 * shows the image on the style view and saves it as a PNG under the app's widget_bg folder. The
 * bounds pass and the pixel pass each read their own stream from the same Uri. Every outcome posts
 * back to the main thread: the bitmap goes to SetBgImageTask, and each failure posts one of
 * several toasts.
 */
package app.widget.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;

import com.braronor.quickly.QuicklyApp;

import java.io.File;
import java.io.InputStream;
import java.util.Objects;
import java.util.UUID;

import app.ui3.AppUtils;
import app.ui3.ThreadUtils;
import app.util.ActivityUtils;

public final class LoadBgImageTask implements Runnable {
    public final BgEditFragment fragment;
    public final Uri uri;

    public LoadBgImageTask(BgEditFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public final void run() {
        BgEditFragment fragment = this.fragment;
        Uri uri = this.uri;
        Objects.requireNonNull(fragment);
        // one stream to read the bounds, a second one to decode the sampled bitmap
        try (InputStream is = fragment.requireContext().getContentResolver().openInputStream(uri);
             InputStream bis = fragment.requireContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            // A zero width or height from the bounds pass is treated as content that cannot be
            // read as an image.
            if (options.outWidth == 0 || options.outHeight == 0) {
                ThreadUtils.runOnMainThread(new PicturesFailedToast(fragment));
                return;
            }
            Point screenSize = AppUtils.getScreenSize();
            int realSize = Math.min(screenSize.x, screenSize.y);
            int sampleSide = options.outWidth;
            // The width is tested first. Only when the width fits is sampleSide reassigned to the
            // height, so the divisor is the first side that exceeds the screen. With a short side
            // of 1080, a 4000x3000 image gives 4000/1080 = 3, which BitmapFactory rounds down to
            // 2. An 800x2000 image gives 2000/1080 = 1, so there is no reduction.
            if (sampleSide > realSize || (sampleSide = options.outHeight) > realSize) {
                options.inSampleSize = sampleSide / realSize;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeStream(bis, null, options);
            if (bitmap == null) {
                ThreadUtils.runOnMainThread(new PicturesFailedRetryToast(fragment));
                return;
            }
            // The bitmap is shown before saving starts, so the preview does not wait for the file
            // write.
            ThreadUtils.runOnMainThread(new SetBgImageTask(fragment, bitmap));
            // The file name joins a random UUID and the current millisecond time.
            ActivityUtils.saveBitmap(bitmap, new File(QuicklyApp.instance.getFilesDir() + "/widget_bg"), UUID.randomUUID() + "_" + System.currentTimeMillis() + ".png", new BgEditProcessHost(fragment));
        } catch (Exception e) {
            ThreadUtils.runOnMainThread(new ShowProcessFailedToast(fragment));
        } catch (OutOfMemoryError e) {
            ThreadUtils.runOnMainThread(new PictureTooBigToast(fragment));
        }
    }
}

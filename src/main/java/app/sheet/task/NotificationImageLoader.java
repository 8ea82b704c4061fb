/*
 * Reads the image at uri for the notification sheet, shrinks it to fit within 172 by 172 keeping
 * its aspect ratio, and posts it to the sheet through NotificationBitmapUpdater. Failures post a
 * toast instead, and the progress dialog is dismissed on the main thread however the load ends.
 */
package app.sheet.task;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.ui3.ThreadUtils;
import com.braronor.quickly.ui.view.floatsheet.AddNotificationItemSheet;

import java.io.InputStream;
import java.util.Objects;

public final class NotificationImageLoader implements Runnable {
    public final AddNotificationItemSheet sheet;
    public final Uri uri;
    public final ProgressDialog dialog;

    @Override
    public final void run() {
        AddNotificationItemSheet notificationItemSheet = this.sheet;
        Uri u = this.uri;
        ProgressDialog dialog = this.dialog;
        Objects.requireNonNull(notificationItemSheet);
        try (InputStream inputStream = notificationItemSheet.getContext().getContentResolver().openInputStream(u)) {
            // decodeStream returns null for data it cannot decode; the getHeight call below then
            // throws and the Exception branch shows the failure toast.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // The smaller of the two ratios wins, so 860×430 gives min(0.4, 0.2) = 0.2 and a
            // 172×86 result.
            float scale = 172f / (float) bitmap.getHeight();
            scale *= 1f;
            scale = Math.min(scale, 172f / (float) bitmap.getWidth() * 1f);
            int sWidth = (int) ((float) bitmap.getWidth() * scale);
            int sHeight = (int) ((float) bitmap.getHeight() * scale);
            // Truncation can give zero for very thin images, e.g. 10000×1 scales to 172×0, which
            // is reported as a processing failure and never reaches createScaledBitmap.
            if (sWidth > 0 && sHeight > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, sWidth, sHeight, true);
                notificationItemSheet.post(new NotificationBitmapUpdater(notificationItemSheet, bitmap));
            } else {
                notificationItemSheet.post(new NotificationProcessingFailedToast(notificationItemSheet));
            }
        } catch (Exception e) {
            notificationItemSheet.post(new NotificationProcessingFailedToast(notificationItemSheet));
        } catch (OutOfMemoryError outOfMemoryError) {
            notificationItemSheet.post(new NotificationPictureTooBigToast(notificationItemSheet));
        } finally {
            // Runs after success and after each caught failure alike, so the dismissal is
            // scheduled on every path.
            ThreadUtils.runOnMainThread(dialog::dismiss);
        }
    }

    public NotificationImageLoader(AddNotificationItemSheet sheet, Uri uri, ProgressDialog dialog) {
        this.sheet = sheet;
        this.uri = uri;
        this.dialog = dialog;
    }
}

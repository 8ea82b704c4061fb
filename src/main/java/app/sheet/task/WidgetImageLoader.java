/*
 * Decodes the image at uri for the widget sheet, scales it to fit within 220 by 220 keeping its
 * aspect ratio, and posts it through WidgetBitmapUpdater; failures post a toast instead.
 */
package app.sheet.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.braronor.quickly.ui.view.floatsheet.AddWidgetItemSheet;

import java.io.InputStream;
import java.util.Objects;

public final class WidgetImageLoader implements Runnable {
    public final AddWidgetItemSheet sheet;
    public final Uri uri;

    @Override
    public final void run() {
        AddWidgetItemSheet addWidgetItemSheet = this.sheet;
        Uri u = this.uri;
        Objects.requireNonNull(addWidgetItemSheet);
        try (InputStream inputStream = addWidgetItemSheet.getContext().getContentResolver().openInputStream(u)) {
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

            float scale = (float) 220 / (float) bitmap.getHeight();
            scale *= 1f;
            // The smaller ratio wins: 440×880 gives min(0.25, 0.5) = 0.25 and a 110×220 result.
            scale = Math.min(scale, (float) 220 / (float) bitmap.getWidth() * 1f);
            int sWidth = (int) ((float) bitmap.getWidth() * scale);
            int sHeight = (int) ((float) bitmap.getHeight() * scale);
            // A size truncated to zero makes createScaledBitmap throw IllegalArgumentException,
            // and a null decode result throws at getHeight above; both land in the Exception
            // branch.
            bitmap = Bitmap.createScaledBitmap(bitmap, sWidth, sHeight, true);
            addWidgetItemSheet.post(new WidgetBitmapUpdater(addWidgetItemSheet, bitmap));
        } catch (Exception e) {
            addWidgetItemSheet.post(new WidgetProcessingFailedToast(addWidgetItemSheet));
        } catch (OutOfMemoryError outOfMemoryError) {
            addWidgetItemSheet.post(new WidgetPictureTooBigToast(addWidgetItemSheet));
        }
    }

    public WidgetImageLoader(AddWidgetItemSheet sheet, Uri uri) {
        this.sheet = sheet;
        this.uri = uri;
    }
}

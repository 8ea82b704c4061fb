/*
 * Decodes an image from a content Uri and scales it to fit inside 128×128, keeping its aspect
 * ratio, then posts either the scaled bitmap or a failure toast task to the tile sheet's view. The
 * stream is closed when the try block ends.
 */
package app.sheet.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.braronor.quickly.ui.view.floatsheet.AddTileSheet;

import java.io.InputStream;
import java.util.Objects;

public final class ThumbnailLoader implements Runnable {
    public final AddTileSheet sheet;
    public final Uri uri;

    public ThumbnailLoader(AddTileSheet addTileSheet, Uri uri) {
        this.sheet = addTileSheet;
        this.uri = uri;
    }

    @Override
    public final void run() {
        AddTileSheet sheet = this.sheet;
        Uri uri = this.uri;
        Objects.requireNonNull(sheet);
        try (InputStream is = sheet.getContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            // The smaller of the two scales keeps the whole image inside the box. A 512×256 image
            // gives scales of 0.5 and 0.25, so it becomes 128×64. A 64×32 image gives 4 and 2, so
            // it is enlarged to 128×64.
            float heightScale = 1.0f * (128.0f / ((float) bitmap.getHeight()));
            float widthScale = 1.0f * (128.0f / ((float) bitmap.getWidth()));
            float ratio = Math.min(heightScale, widthScale);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                    (int) (((float) bitmap.getWidth()) * ratio),
                    (int) (ratio * ((float) bitmap.getHeight())), true);
            sheet.post(new TileBitmapUpdater(sheet, scaledBitmap));
        } catch (Exception ex) {
            sheet.post(new TileProcessingFailedToast(sheet));
        } catch (OutOfMemoryError err) {
            sheet.post(new TilePictureTooBigToast(sheet));
        }
    }
}

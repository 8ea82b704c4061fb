/*
 * Main-thread half of background image loading: applies a decoded bitmap and the style's scale
 * type to the style view.
 */
package notification.style;

import android.graphics.Bitmap;

import app.quickly.notification.ColorStyleConfig;

public final class BgImageApplier implements Runnable {

    public final Bitmap bitmap;
    public final StyleView view;
    public final ColorStyleConfig style;

    public BgImageApplier(Bitmap bitmap, StyleView view, ColorStyleConfig style) {
        this.bitmap = bitmap;
        this.view = view;
        this.style = style;
    }

    @Override
    public final void run() {
        Bitmap image = this.bitmap;
        StyleView target = this.view;
        CardStyle config = this.style;
        // A null bitmap, which BgImageLoader passes when decoding failed, leaves the view
        // unchanged, scale type included.
        if (image != null) {
            target.setBgImage(image);
            target.setBgImgScaleType(config.getBgImgScaleType());
        }

    }
}

/*
 * Worker half of background image loading: decodes the style's bgFile into a bitmap and posts
 * BgImageApplier through ThreadUtils.runOnMainThread to show it.
 */
package notification.style;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.quickly.notification.ColorStyleConfig;
import app.ui3.ThreadUtils;

public final class BgImageLoader implements Runnable {

    public final ColorStyleConfig style;
    public final StyleView view;

    public BgImageLoader(ColorStyleConfig style, StyleView view) {
        this.style = style;
        this.view = view;
    }

    @Override
    public final void run() {
        ColorStyleConfig config = this.style;
        StyleView target = this.view;
        // decodeFile returns null for a missing or unreadable file; that null is still posted, and
        // the applier ignores it.
        Bitmap bitmap = BitmapFactory.decodeFile(config.bgFile);
        ThreadUtils.runOnMainThread(new BgImageApplier(bitmap, target, config));
    }
}

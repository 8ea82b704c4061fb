package app.notification.view;

import android.graphics.Bitmap;
import android.text.TextUtils;

public final class SetBgImageTask implements Runnable {

    public final WidgetStyleView view;

    public final String bgFile;

    public final Bitmap bitmap;

    public SetBgImageTask(WidgetStyleView view, String bgFile, Bitmap bitmap) {
        this.view = view;
        this.bgFile = bgFile;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // Runs on the main thread. A null bitmap, as from an undecodable file, keeps the current
        // background, and so does a style that no longer names the decoded file.
        if (bitmap != null && TextUtils.equals(bgFile, view.getStyle().bgFile)) {
            view.setBgImage(bitmap);
            view.setBgImgScaleType(view.getStyle().getBgImgScaleType());
        }
    }
}

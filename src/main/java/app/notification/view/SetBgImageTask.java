package app.notification.view;

import android.graphics.Bitmap;

public final class SetBgImageTask implements Runnable {

    public final WidgetStyleView view;

    public final Bitmap bitmap;

    public SetBgImageTask(WidgetStyleView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // Runs on the main thread. A null bitmap, as from an undecodable file, keeps the current
        // background.
        if (bitmap != null) {
            view.setBgImage(bitmap);
            view.setBgImgScaleType(view.getStyle().getBgImgScaleType());
        }
    }
}

package app.notification.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.ui3.ThreadUtils;

public final class LoadBgBitmapTask implements Runnable {

    public final WidgetStyleView view;

    public LoadBgBitmapTask(WidgetStyleView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Decodes off the main thread. decodeFile returns null for a missing or undecodable file,
        // and the follow-up task ignores that.
        Bitmap bitmap = BitmapFactory.decodeFile(view.getStyle().bgFile);
        ThreadUtils.runOnMainThread(new SetBgImageTask(view, bitmap));
    }
}

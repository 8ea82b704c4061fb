package app.notification.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.ui3.ThreadUtils;

public final class LoadBgBitmapTask implements Runnable {

    public final WidgetStyleView view;

    public final String bgFile;

    public LoadBgBitmapTask(WidgetStyleView view) {
        this.view = view;
        this.bgFile = view.getStyle().bgFile;
    }

    @Override
    public final void run() {
        // Decodes off the main thread the file the style named when the task was made. decodeFile
        // returns null for a missing or undecodable file, and the follow-up task ignores that.
        Bitmap bitmap = BitmapFactory.decodeFile(bgFile);
        ThreadUtils.runOnMainThread(new SetBgImageTask(view, bgFile, bitmap));
    }
}

package app.notification.style;

import android.text.TextUtils;

import app.widget.WidgetStyle;
import app.widget.db.WidgetDatabase;
import app.ui3.ThreadUtils;


import java.io.File;
import app.util.ActivityUtils;

/**
 * Runs on the database thread. previous is the replaced style. Its image is kept when the new
 * style still points at the same file.
 */
public final class SaveWidgetStyleTask implements Runnable {

    public final WidgetItemModel model;
    public final WidgetStyle previous;

    public SaveWidgetStyleTask(WidgetItemModel model, WidgetStyle previous) {
        this.model = model;
        this.previous = previous;
    }

    @Override
    public final void run() {
        // delete previous background image
        if (!TextUtils.isEmpty(previous.bgFile)
                && !TextUtils.equals(previous.bgFile, model.item.style.bgFile)) {
            ActivityUtils.deleteFile(new File(previous.bgFile));
        }
        WidgetDatabase.INSTANCE.updateGroup(model.item);
        ThreadUtils.runOnMainThread(new NotifyWidgetStyleTask(model));
    }
}

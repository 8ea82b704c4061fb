package app.notification.style;

import android.text.TextUtils;

import app.widget.WidgetStyle;
import app.widget.db.WidgetDatabase;
import app.ui3.ThreadUtils;


import java.io.File;
import app.util.ActivityUtils;

/**
 * Runs on the database thread. style is the replaced style. Its image is kept when the new style
 * still points at the same file.
 */
public final class SaveWidgetStyleTask implements Runnable {

    public final WidgetItemModel model;
    public final WidgetStyle style;

    public SaveWidgetStyleTask(WidgetItemModel model, WidgetStyle style) {
        this.model = model;
        this.style = style;
    }

    @Override
    public final void run() {
        // delete previous background image
        if (!TextUtils.isEmpty(style.bgFile)
                && !TextUtils.equals(style.bgFile, model.item.style.bgFile)) {
            ActivityUtils.deleteFile(new File(style.bgFile));
        }
        WidgetDatabase.INSTANCE.updateGroup(model.item);
        ThreadUtils.runOnMainThread(new NotifyWidgetStyleTask(model));
    }
}

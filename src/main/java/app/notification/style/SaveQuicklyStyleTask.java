package app.notification.style;

import android.text.TextUtils;

import app.quickly.notification.ColorStyleConfig;
import app.notification.store.NotificationStore;
import app.ui3.ThreadUtils;


import java.io.File;
import app.util.ActivityUtils;

/**
 * Runs on the database thread. previous is the replaced config. Its image is kept when the new
 * config still points at the same file.
 */
public final class SaveQuicklyStyleTask implements Runnable {

    public final QuicklyItemModel model;
    public final ColorStyleConfig previous;

    public SaveQuicklyStyleTask(QuicklyItemModel model, ColorStyleConfig previous) {
        this.model = model;
        this.previous = previous;
    }

    @Override
    public final void run() {
        // delete previous background image
        if (!TextUtils.isEmpty(previous.bgFile) && !TextUtils.equals(previous.bgFile, model.item.config.bgFile)) {
            ActivityUtils.deleteFile(new File(previous.bgFile));
        }
        NotificationStore.instance.updateGroup(model.item);
        ThreadUtils.runOnMainThread(new NotifyStyleTask(model));
    }
}

/*
 * Receives the result of choosing a scheme for the notification item sheet and copies it into the
 * sheet's inputs.
 */
package app.sheet.task;

import android.graphics.Bitmap;

import com.braronor.quickly.ui.view.floatsheet.AddNotificationItemSheet;

import app.scheme.ListenerBinder;
import app.scheme.SchemeItem;
import app.scheme.SchemeResultListener;
import app.ui3.ThreadUtils;

import java.util.concurrent.RejectedExecutionException;

public final class SchemeLoadCallback implements SchemeResultListener {
    public final AddNotificationItemSheet sheet;

    public SchemeLoadCallback(AddNotificationItemSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onCancelled() {
        // On cancel, the listener re-registers itself through ListenerBinder.bind.
        ListenerBinder.bind(this);
    }

    @Override
    public final void onSchemeChosen(SchemeItem scheme, boolean resolved) {
        // The action text is always copied; the icon and name are copied only when the scheme is
        // resolved.
        this.sheet.actionInput.setText(scheme.scheme);
        if (resolved) {
            this.sheet.icon = scheme.icon;
            this.sheet.iconView.setImageBitmap(this.sheet.icon);
            this.sheet.nameInput.setText(scheme.label);
            Bitmap icon = this.sheet.icon;
            // A colour is derived in the background only from a non-null icon; a rejected
            // submission is dropped.
            if (icon != null) {
                NotificationPaletteTask task = new NotificationPaletteTask(this.sheet, icon);
                try {
                    ThreadUtils.threadPool.execute(task);
                } catch (RejectedExecutionException e) {
                }
            }
        }

    }
}

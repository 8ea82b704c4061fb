/*
 * Handles the result intent for the notification sheet. If the intent carries a data Uri, it shows
 * a progress dialog and starts a NotificationImageLoader on the shared thread pool, passing it the
 * sheet, the Uri and the dialog. A null intent, or one without data, does nothing.
 */
package app.sheet.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.braronor.quickly.ui.view.floatsheet.AddNotificationItemSheet;

import java.util.Objects;
import java.util.concurrent.RejectedExecutionException;

import app.ui3.ThreadUtils;
import app.ui3.result.IntentListener;

public final class NotificationIntentHandler implements IntentListener {
    public final AddNotificationItemSheet sheet;

    public NotificationIntentHandler(AddNotificationItemSheet addNotificationItemSheet) {
        this.sheet = addNotificationItemSheet;
    }

    @Override
    public final void onIntent(Intent intent) {
        AddNotificationItemSheet sheet = this.sheet;
        Objects.requireNonNull(sheet);
        if (intent == null) return;
        Uri uri = intent.getData();
        if (uri != null) {
            final ProgressDialog progressDialog = new ProgressDialog(sheet.getContext());
            // The dialog cannot be cancelled by the user. It is handed to the loader, which holds
            // it while the image loads.
            progressDialog.setCancelable(false);
            progressDialog.show();
            NotificationImageLoader loader = new NotificationImageLoader(sheet, uri, progressDialog);
            Handler mainHandler = ThreadUtils.mainHandler;
            try {
                // The loader runs on the pool thread, off the main thread.
                ThreadUtils.threadPool.execute(loader);
            } catch (RejectedExecutionException e) {
                // the task is dropped when the executor refuses it
            }
        }
    }
}

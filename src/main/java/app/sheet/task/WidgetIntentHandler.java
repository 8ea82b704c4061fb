/*
 * Handles the result intent for the widget sheet. When the intent has a data Uri, it runs a
 * WidgetImageLoader for that sheet and Uri on the shared thread pool. A null intent, or one
 * without data, is ignored.
 */
package app.sheet.task;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.braronor.quickly.ui.view.floatsheet.AddWidgetItemSheet;

import java.util.Objects;
import java.util.concurrent.RejectedExecutionException;

import app.ui3.ThreadUtils;
import app.ui3.result.IntentListener;

public final class WidgetIntentHandler implements IntentListener {
    public final AddWidgetItemSheet sheet;

    public WidgetIntentHandler(AddWidgetItemSheet addWidgetItemSheet) {
        this.sheet = addWidgetItemSheet;
    }

    @Override
    public final void onIntent(Intent intent) {
        AddWidgetItemSheet sheet = this.sheet;
        Objects.requireNonNull(sheet);
        if (intent == null) return;
        Uri uri = intent.getData();
        if (uri != null) {
            WidgetImageLoader loader = new WidgetImageLoader(sheet, uri);
            Handler mainHandler = ThreadUtils.mainHandler;
            try {
                // If the pool refuses the loader, the exception is swallowed and no image is
                // loaded for this intent.
                ThreadUtils.threadPool.execute(loader);
            } catch (RejectedExecutionException e) {
                // the task is dropped when the executor refuses it
            }
        }
    }
}

/*
 * Handles the result intent of an image pick for the tile sheet: when the intent carries a data
 * URI, a ThumbnailLoader for that URI runs on the shared thread pool. A null intent, or one
 * without data, leaves the sheet as it is.
 */
package app.sheet.task;

import android.content.Intent;
import android.net.Uri;

import app.ui3.ThreadUtils;
import app.ui3.result.IntentListener;
import com.braronor.quickly.ui.view.floatsheet.AddTileSheet;

import java.util.Objects;
import java.util.concurrent.RejectedExecutionException;

public final class TileIntentHandler implements IntentListener {
    public final AddTileSheet tileSheet;

    @Override
    public final void onIntent(Intent data) {
        AddTileSheet tileSheet = this.tileSheet;
        Objects.requireNonNull(tileSheet);
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                ThumbnailLoader loader = new ThumbnailLoader(tileSheet, uri);
                try {
                    // If the pool rejects the task, the exception is caught and the sheet keeps
                    // its current icon.
                    ThreadUtils.threadPool.execute(loader);
                } catch (RejectedExecutionException e) {
                    // executor no longer accepts tasks; the image is not loaded
                }
            }
        }
    }

    public TileIntentHandler(AddTileSheet tileSheet) {
        this.tileSheet = tileSheet;
    }
}

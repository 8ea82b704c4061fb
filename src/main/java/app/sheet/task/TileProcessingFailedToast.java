/*
 * Reports a failed picture import on the tile sheet with a short toast. It is kept apart from the
 * out-of-memory case, which has its own message.
 */
package app.sheet.task;

import android.widget.Toast;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.floatsheet.AddTileSheet;

/**
 * Posted to the sheet by ThumbnailLoader when reading or scaling throws an Exception.
 */
public final class TileProcessingFailedToast implements Runnable {
    public final AddTileSheet sheet;

    public TileProcessingFailedToast(AddTileSheet addTileSheet) {
        this.sheet = addTileSheet;
    }

    @Override
    public final void run() {
        // Uses the sheet's context, so it must run while the sheet is still attached.
        Toast.makeText(
                this.sheet.getContext(), R.string.processing_pictures_failed,
                Toast.LENGTH_SHORT).show();
    }
}

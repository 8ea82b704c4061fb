/*
 * Tile counterpart of the notification picture toast. It holds only the sheet, which gives it the
 * context for the message.
 */
package app.sheet.task;

import android.widget.Toast;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.floatsheet.AddTileSheet;

/**
 * Posted to the sheet by ThumbnailLoader when reading or scaling the picture runs out of memory.
 */
public final class TilePictureTooBigToast implements Runnable {
    public final AddTileSheet sheet;

    public TilePictureTooBigToast(AddTileSheet addTileSheet) {
        this.sheet = addTileSheet;
    }

    @Override
    public final void run() {
        // Runs on the UI thread through the sheet it was posted to, where a toast may be shown.
        Toast.makeText(
                this.sheet.getContext(), R.string.picture_is_too_big, Toast.LENGTH_SHORT).show();
    }
}

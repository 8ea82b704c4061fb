/*
 * Stores a bitmap as the tile sheet's icon field and shows it in the sheet's icon view, so the
 * saved icon and the shown one are the same bitmap.
 */
package app.sheet.task;

import android.graphics.Bitmap;

import com.braronor.quickly.ui.view.floatsheet.AddTileSheet;

public final class TileBitmapUpdater implements Runnable {
    public final AddTileSheet sheet;
    public final Bitmap bitmap;

    @Override
    public final void run() {
        AddTileSheet tileSheet = this.sheet;
        Bitmap icon = this.bitmap;
        tileSheet.icon = icon;
        tileSheet.iconView.setImageBitmap(icon);
    }

    public TileBitmapUpdater(AddTileSheet sheet, Bitmap bitmap) {
        this.sheet = sheet;
        this.bitmap = bitmap;
    }
}

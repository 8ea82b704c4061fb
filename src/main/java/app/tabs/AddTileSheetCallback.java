/*
 * When the tile sheet reports a save, redraws the tile row the sheet was opened from and then
 * closes the sheet.
 */
package app.tabs;

import com.braronor.quickly.ui.view.floatsheet.AddTileSheet;

public final class AddTileSheetCallback implements AddTileSheet.TileSavedListener {
    public final TileTabFragment.TileViewHolder holder;
    /**
     * The adapter index of that row, fixed when the sheet was opened.
     */
    public final int position;

    public AddTileSheetCallback(TileTabFragment.TileViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onTileSaved(AddTileSheet sheet) {
        holder.fragment.adapter.notifyItemChanged(position);
        sheet.hide(true);
    }
}

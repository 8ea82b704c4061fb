/*
 * Menu action that reopens AddTileSheet for an existing tile, filled with its label, scheme and
 * icon. It wires AddTileSheetCallback so the row is redrawn on save.
 */
package app.tabs;

import android.widget.FrameLayout;

import app.data.ItemInfo;
import app.tile.TileItem;

import com.braronor.quickly.ui.view.floatsheet.AddTileSheet;

public final class ShowAddTileSheetAction implements ItemInfo.Callback {
    public final TileTabFragment.TileViewHolder holder;
    public final FrameLayout container;
    public final TileItem tile;
    public final int position;

    public ShowAddTileSheetAction(TileTabFragment.TileViewHolder holder, FrameLayout container, TileItem tile, int position) {
        this.holder = holder;
        this.container = container;
        this.tile = tile;
        this.position = position;
    }

    @Override
    public final void onSelected() {
        if (holder.fragment.isActivityDead()) {
            return;
        }
        // Inflated into the container given at construction.
        AddTileSheet addTileSheet = AddTileSheet.inflate(container);
        addTileSheet.nameInput.setText(tile.label);
        addTileSheet.actionInput.setText(tile.scheme);
        addTileSheet.iconView.setImageBitmap(tile.icon);
        // The bitmap goes both to the preview and to the sheet's own icon field, so the sheet
        // holds the current icon as well as showing it.
        addTileSheet.icon = tile.icon;
        // Setting tile ties the sheet to this existing TileItem.
        addTileSheet.tile = tile;
        addTileSheet.setCallback(new AddTileSheetCallback(holder, position));
        addTileSheet.show(true);
    }
}

/*
 * Menu callback that puts a tile's scheme text on the clipboard. The activity supplies the context
 * and the tile supplies the text.
 */
package app.tabs;

import app.data.ItemInfo;
import app.tile.TileItem;
import app.ui3.AppUtils;

import com.braronor.quickly.MainActivity;

public final class CopyTileSchemeAction implements ItemInfo.Callback {
    public final MainActivity activity;
    public final TileItem tile;

    public CopyTileSchemeAction(MainActivity activity, TileItem tile) {
        this.activity = activity;
        this.tile = tile;
    }

    /**
     * Copies the tile's scheme to the clipboard with an empty label.
     */
    @Override
    public final void onSelected() {
        // The tile's scheme is read when the item is picked, not when the action is built.
        AppUtils.copyToClipboard(activity, "", tile.scheme, true);
    }
}

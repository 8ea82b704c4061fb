/*
 * Menu action that launches a tile's stored scheme string from MainActivity through
 * SchemeItem.launchScheme.
 */
package app.tabs;

import app.data.ItemInfo;
import app.tile.TileItem;
import app.scheme.SchemeItem;

import com.braronor.quickly.MainActivity;

public final class OpenTileAction implements ItemInfo.Callback {
    public final MainActivity activity;
    public final TileItem tile;

    public OpenTileAction(MainActivity activity, TileItem tile) {
        this.activity = activity;
        this.tile = tile;
    }

    @Override
    public final void onSelected() {
        SchemeItem.launchScheme(activity, tile.scheme);
    }
}

/*
 * Base for the numbered quick-settings services. The constructor binds each instance to its
 * TileItem by the digit at the end of the subclass name. While the panel listens, the service
 * shows that tile's icon (or a default) and label. A tap collapses the status bar and then
 * launches the tile's scheme.
 */
package app.tile.service;

import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.braronor.quickly.R;

import app.scheme.SchemeItem;
import app.tile.TileItem;
import app.tile.TileManager;
import app.ui3.AppUtils;

public abstract class BaseTileService extends TileService {
    public TileItem tile;

    public BaseTileService() {
        // Subclass names end with the 1-based tile number.
        String className = getClass().getSimpleName();
        // Only the final character is read, so this works for numbers 1 to 9: TileService7 gives 7
        // and then tiles.get(6). The first such lookup also triggers TileManager's load.
        className = className.substring(className.length() - 1);
        int index = Integer.parseInt(className);
        tile = TileManager.INSTANCE.tiles.get(index - 1);
    }

    @Override
    public void onStartListening() {
        Tile qsTile = getQsTile();
        // The system may provide no tile object, and in that case there is nothing to update.
        if (qsTile == null) {
            return;
        }
        Bitmap icon = tile.icon;
        // Tiles with no stored icon, such as blank slots, fall back to the app's notification
        // icon.
        qsTile.setIcon(icon != null ? Icon.createWithBitmap(icon) : Icon.createWithResource(this, R.mipmap.icon_noti));
        qsTile.setLabel(tile.label);
        qsTile.updateTile();
    }

    @Override
    public void onClick() {
        AppUtils.invokeStatusBarMethod(this, "collapsePanels");
        SchemeItem.launchScheme(this, tile.scheme);
    }
}

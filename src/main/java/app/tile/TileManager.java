/*
 * Loads every stored tile once into a process-wide singleton, sorted by index, and seeds the store
 * on first run. With an empty store it builds three preset tiles, then blank slots up to nine
 * tiles in all, and inserts each one as a row; only the presets have their components enabled.
 * BaseTileService fetches its tile by list position, so position i must hold index i + 1.
 * Observers hear about changes through notifyObservers, which fires on every call.
 */
package app.tile;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;

import app.tile.store.TileDatabase;
import app.ui3.UrlUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;

public final class TileManager extends Observable {
    /**
     * Created when the class is first used; the constructor reads, and on first run writes, the
     * database on the calling thread.
     */
    public static TileManager INSTANCE = new TileManager();
    /**
     * Orders tiles by modifyTime, oldest first.
     */
    public static Comparator<TileItem> TIME_COMPARATOR = TileTimeComparator.INSTANCE;

    /**
     * After the constructor's sort, position i holds the tile whose index is i + 1, provided the
     * stored indexes run from 1 without gaps.
     */
    public final List<TileItem> tiles = new ArrayList<>();

    public TileManager() {
        TileDatabase database = TileDatabase.INSTANCE;
        List<TileItem> list;
        // Locks the same TileDatabase monitor that its synchronized insertTile and updateTile use,
        // so this load cannot interleave with writes made through those methods.
        synchronized (database) {
            try (SQLiteDatabase db = database.dbHelper.getReadableDatabase()) {
                list = TileDatabase.loadAll(db);
                // The query has no ORDER BY, so the rows are sorted here to line list positions up
                // with tile indexes.
                Collections.sort(list, TileDatabase.INDEX_COMPARATOR);
            }
        }

        if (list.isEmpty()) {
            TileItem baidu = new TileItem(1);
            baidu.label = QuicklyApp.instance.getString(R.string.baidu);
            baidu.icon = BitmapFactory.decodeResource(QuicklyApp.instance.getResources(), R.drawable.ic_tile_baidu);
            baidu.scheme = UrlUtils.buildDeepLinkKey("https://www.baidu.com/s?", "word");
            // enable switches the service component on only when it is not already found.
            baidu.enable();
            list.add(baidu);
            TileDatabase.INSTANCE.insertTile(baidu);

            TileItem wechat = new TileItem(2);
            wechat.label = QuicklyApp.instance.getString(R.string.wechat_scan);
            wechat.icon = BitmapFactory.decodeResource(QuicklyApp.instance.getResources(), R.drawable.ic_tile_wechat);
            wechat.scheme = QuicklyApp.instance.getString(R.string.scheme_wechat_scan);
            wechat.enable();
            list.add(wechat);
            TileDatabase.INSTANCE.insertTile(wechat);

            TileItem alipay = new TileItem(3);
            alipay.label = QuicklyApp.instance.getString(R.string.alipay_scan);
            alipay.icon = BitmapFactory.decodeResource(QuicklyApp.instance.getResources(), R.drawable.ic_tile_alipay);
            alipay.scheme = QuicklyApp.instance.getString(R.string.scheme_alipay_scan);
            alipay.enable();
            list.add(alipay);
            TileDatabase.INSTANCE.insertTile(alipay);

            // At this point the list holds the three presets, so the loop creates indexes 4
            // through 9, for nine tiles in total.
            int index = list.size();
            while (index < 9) {
                TileItem tile = new TileItem(index + 1);
                tile.label = "Tile_" + tile.index;
                // Blank slots keep a null icon, which toContentValues stores as an empty blob.
                tile.scheme = "";

                list.add(tile);
                    TileDatabase.INSTANCE.insertTile(tile);

                ++index;
            }
        }
        tiles.clear();
        tiles.addAll(list);
    }

    /**
     * Makes one PackageManager lookup per tile and keeps the tiles whose component is found, in
     * list order.
     */
    public List<TileItem> getInstalledTiles() {
        List<TileItem> result = new ArrayList<>();
        for (TileItem tile : tiles) {
            if (tile.queryServiceInfo() != null) {
                result.add(tile);
            }
        }

        return result;
    }

    /**
     * Returns the first tile in index order whose component lookup fails, or null when every tile
     * is found.
     */
    public TileItem findUninstalled() {
        for (TileItem tile : tiles) {
            if (tile.queryServiceInfo() == null) {
                return tile;
            }
        }

        return null;
    }

    /**
     * Always true. Observable.notifyObservers reads its own changed flag, so notifyObservers sets it.
     */
    @Override
    public synchronized boolean hasChanged() {
        return true;
    }

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}

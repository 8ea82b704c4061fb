/*
 * Appends the installed tiles to the fragment's tile list, then posts SortTilesTask to the main
 * thread to order them and redraw.
 */
package app.tabs;

import app.tile.TileManager;
import app.ui3.ThreadUtils;

public final class LoadTilesTask implements Runnable {
    public final TileTabFragment fragment;

    public LoadTilesTask(TileTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.tiles.addAll(TileManager.INSTANCE.getInstalledTiles());
        ThreadUtils.runOnMainThread(new SortTilesTask(fragment));
    }
}

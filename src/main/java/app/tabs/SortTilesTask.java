/*
 * Main-thread step after loading tiles: sorts the shared list with TileManager.TIME_COMPARATOR,
 * then redraws if an adapter exists.
 */
package app.tabs;

import app.tile.TileManager;

import java.util.Collections;

public final class SortTilesTask implements Runnable {
    public final TileTabFragment fragment;

    public SortTilesTask(TileTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Collections.sort(fragment.tiles, TileManager.TIME_COMPARATOR);
        // The sort still happens without an adapter, so the list is already ordered when one is
        // created.
        if (fragment.adapter == null) {
            return;
        }
        fragment.adapter.notifyDataSetChanged();
    }
}

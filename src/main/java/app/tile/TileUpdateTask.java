/*
 * Wraps one tile as a Runnable that saves its current fields to the tile store; TileItem queues it
 * on the database thread.
 */
package app.tile;

import app.tile.store.TileDatabase;

public final class TileUpdateTask implements Runnable {
    public final TileItem tile;

    public TileUpdateTask(TileItem tile) {
        this.tile = tile;
    }

    @Override
    public final void run() {
        TileDatabase.INSTANCE.updateTile(tile);
    }
}

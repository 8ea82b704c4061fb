/*
 * Menu action that disables a tile, drops it from TileTabFragment's list and removes its row at
 * the position captured when the action was built.
 */
package app.tabs;

import app.data.ItemInfo;
import app.tile.TileItem;

public final class RemoveTileAction implements ItemInfo.Callback {
    public final TileTabFragment.TileViewHolder holder;
    public final TileItem tile;
    public final int position;

    public RemoveTileAction(TileTabFragment.TileViewHolder holder, TileItem tile, int position) {
        this.holder = holder;
        this.tile = tile;
        this.position = position;
    }

    @Override
    public final void onSelected() {
        tile.disable();
        holder.fragment.tiles.remove(tile);
        holder.fragment.adapter.notifyItemRemoved(position);
    }
}

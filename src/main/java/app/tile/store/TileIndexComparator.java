/*
 * Orders tiles by ascending index, so after sorting, contiguous indexes from 1 put index i + 1 at
 * list position i. It compares explicitly rather than subtracting.
 */
package app.tile.store;

import app.tile.TileItem;

import java.util.Comparator;

public final class TileIndexComparator implements Comparator<TileItem> {
    public static final TileIndexComparator INSTANCE = new TileIndexComparator();

    @Override
    public final int compare(TileItem first, TileItem second) {
        int index = first.index;
        int secondIndex = second.index;

        return index > secondIndex ? 1 : index < secondIndex ? -1 : 0;
    }
}

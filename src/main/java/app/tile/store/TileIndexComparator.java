package app.tile.store;

import app.tile.TileItem;

import java.util.Comparator;

public final class TileIndexComparator implements Comparator {
    public static final TileIndexComparator INSTANCE = new TileIndexComparator();

    @Override
    public final int compare(Object first, Object second) {
        TileItem firstCasted = (TileItem) first;
        TileItem secondCasted = (TileItem) second;
        TileDatabase tmp = TileDatabase.INSTANCE;
        int index = firstCasted.index;
        int secondIndex = secondCasted.index;

        // Ascending by index; explicit comparison gives the right sign for any int pair, where
        // subtraction could overflow.
        return index > secondIndex ? 1 : index < secondIndex ? -1 : 0;
    }
}

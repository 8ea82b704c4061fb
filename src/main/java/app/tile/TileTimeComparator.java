package app.tile;

import java.util.Comparator;

public final class TileTimeComparator implements Comparator {
    public static final TileTimeComparator INSTANCE = new TileTimeComparator();

    @Override
    public final int compare(Object first, Object second) {
        // Raw Comparator: anything that is not a TileItem fails here with ClassCastException.
        TileItem firstCasted = (TileItem) first;
        TileItem secondCasted = (TileItem) second;
        TileManager tmp = TileManager.INSTANCE;
        long modifyTime = firstCasted.modifyTime;
        long secondModifyTime = secondCasted.modifyTime;

        // Ascending by modifyTime; comparing instead of subtracting avoids truncating a long
        // difference to int.
        return modifyTime > secondModifyTime ? 1 : modifyTime < secondModifyTime ? -1 : 0;
    }
}

/*
 * Orders tiles by modifyTime, oldest first, and treats equal times as equal; it compares
 * explicitly instead of narrowing a long difference to int.
 */
package app.tile;

import java.util.Comparator;

public final class TileTimeComparator implements Comparator<TileItem> {
    public static final TileTimeComparator INSTANCE = new TileTimeComparator();

    @Override
    public final int compare(TileItem first, TileItem second) {
        long modifyTime = first.modifyTime;
        long secondModifyTime = second.modifyTime;

        return modifyTime > secondModifyTime ? 1 : modifyTime < secondModifyTime ? -1 : 0;
    }
}

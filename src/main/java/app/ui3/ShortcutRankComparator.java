/*
 * Raw comparator that orders ShortcutInfo objects by ascending rank. Anything passed in must be a
 * ShortcutInfo, or the cast throws ClassCastException.
 */
package app.ui3;

import android.content.pm.ShortcutInfo;

import java.util.Comparator;

public final class ShortcutRankComparator implements Comparator {

    public static final ShortcutRankComparator INSTANCE = new ShortcutRankComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        ShortcutInfo i1 = (ShortcutInfo) o1;
        ShortcutInfo i2 = (ShortcutInfo) o2;
        return Integer.compare(i1.getRank(), i2.getRank());
    }
}

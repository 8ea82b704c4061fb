/*
 * Orders ShortcutManagePrefFragment.ShortcutItemBean values by rank, descending, through one
 * shared instance.
 */
package app.settings.pref;

import com.braronor.quickly.settings.fragment.ShortcutManagePrefFragment;

import java.util.Comparator;

public final class ShortcutRankComparator implements Comparator {
    public static final ShortcutRankComparator BY_RANK = new ShortcutRankComparator();

    /**
     * Negating the ascending comparison reverses the order: ranks 3 and 1 compare to a negative
     * value, so rank 3 sorts first.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        // This is a raw Comparator, so any element that is not a ShortcutItemBean throws
        // ClassCastException here.
        ShortcutManagePrefFragment.ShortcutItemBean first = (ShortcutManagePrefFragment.ShortcutItemBean) o1;
        ShortcutManagePrefFragment.ShortcutItemBean second = (ShortcutManagePrefFragment.ShortcutItemBean) o2;
        // Highest rank first
        return -Integer.compare(first.rank, second.rank);
    }
}

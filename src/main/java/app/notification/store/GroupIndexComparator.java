/*
 * Orders items by ascending position using Integer.compare, which cannot overflow; loadGroups
 * sorts each group's items with the shared instance.
 */
package app.notification.store;

import app.quickly.notification.QuicklyItem;

import java.util.Comparator;

public final class GroupIndexComparator implements Comparator<QuicklyItem> {

    public static final GroupIndexComparator groupIndexOrder = new GroupIndexComparator();

    @Override
    public final int compare(QuicklyItem o1, QuicklyItem o2) {
        return Integer.compare(o1.position, o2.position);
    }
}

/*
 * Raw comparator shared through INSTANCE for sorting list rows. It holds no state, so one instance
 * serves every sort, and Integer.compare avoids the overflow that subtracting sortOrders could
 * cause.
 */
package app.scheme.task;

import java.util.Comparator;

public final class ChildOrderComparator implements Comparator {
    public static final ChildOrderComparator INSTANCE = new ChildOrderComparator();

    @Override
    public int compare(Object o1, Object o2) {
        ListItem first = (ListItem) o1;
        ListItem second = (ListItem) o2;
        // Every element must be a ChildData; schemes sort by ascending sortOrder.
        return Integer.compare(((ChildData) first).scheme.sortOrder, ((ChildData) second).scheme.sortOrder);
    }
}

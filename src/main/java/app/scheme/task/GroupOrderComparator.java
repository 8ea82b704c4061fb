/*
 * Sorts groups by ascending schemeGroup.order, so order 0 comes before order 2; any argument that
 * is not GroupData throws ClassCastException.
 */
package app.scheme.task;

import java.util.Comparator;

public final class GroupOrderComparator implements Comparator {
    public static final GroupOrderComparator INSTANCE = new GroupOrderComparator();

    @Override
    public int compare(Object o1, Object o2) {
        GroupData first = (GroupData) o1;
        GroupData second = (GroupData) o2;
        return Integer.compare(first.schemeGroup.order, second.schemeGroup.order);
    }
}

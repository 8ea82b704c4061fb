package app.scheme.task;

import java.util.Comparator;

public final class ItemOrderComparator implements Comparator {
    public static final ItemOrderComparator INSTANCE = new ItemOrderComparator();

    @Override
    public int compare(Object o1, Object o2) {
        GroupData first = (GroupData) o1;
        GroupData second = (GroupData) o2;
        // Groups sort by ascending order; Integer.compare avoids overflow from subtracting.
        return Integer.compare(first.schemeGroup.order, second.schemeGroup.order);
    }
}

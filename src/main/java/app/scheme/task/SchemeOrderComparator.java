package app.scheme.task;

import java.util.Comparator;

public final class SchemeOrderComparator implements Comparator {
    public static final SchemeOrderComparator INSTANCE = new SchemeOrderComparator();

    @Override
    public int compare(Object o1, Object o2) {
        ChildData first = (ChildData) o1;
        ChildData second = (ChildData) o2;
        // Orders schemes within a group by ascending sort index in the group; all
        // items must be ChildData.
        return Integer.compare(first.scheme.groupSortIndex, second.scheme.groupSortIndex);
    }
}

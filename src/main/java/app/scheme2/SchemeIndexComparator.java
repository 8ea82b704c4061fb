/*
 * Orders SchemeItem objects ascending by sortOrder with Integer.compare; as a raw Comparator it
 * casts both arguments to SchemeItem.
 */
package app.scheme2;

import app.scheme.SchemeItem;

import java.util.Comparator;

public final class SchemeIndexComparator implements Comparator {

    public static final SchemeIndexComparator INSTANCE = new SchemeIndexComparator();

    @Override
    public final int compare(Object a, Object b) {
        SchemeItem object1 = (SchemeItem) a;
        SchemeItem object2 = (SchemeItem) b;
        return Integer.compare(object1.sortOrder, object2.sortOrder);
    }
}

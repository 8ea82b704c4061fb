/*
 * Orders SortEntry objects by ascending rank and breaks ties by descending index, through one
 * shared instance.
 */
package app.ui3.sort;

import java.util.Comparator;

public class EntryComparator implements Comparator {
    public static EntryComparator instance = new EntryComparator();

    @Override
    public int compare(Object o1, Object o2) {
        SortEntry as = (SortEntry) o1;
        SortEntry bs = (SortEntry) o2;
        // ascending by rank, then descending by index
        int order = Integer.compare(as.rank, bs.rank);
        if (order == 0) {
            // With equal ranks and indexes 3 and 5, the entry with index 5 comes first.
            order = Integer.compare(bs.index, as.index);
        }
        return order;
    }
}

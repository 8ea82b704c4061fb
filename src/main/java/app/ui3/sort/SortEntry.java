/*
 * Pairs an item with the rank and index that EntryComparator orders by.
 */
package app.ui3.sort;

public class SortEntry<T> {
    public int index;
    public int rank;
    public T item;

    public SortEntry(int index, int rank, T item) {
        this.index = index;
        this.rank = rank;
        this.item = item;
    }
}

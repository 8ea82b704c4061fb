/*
 * Orders widget items by ascending index for sorting, using one shared stateless instance; equal
 * indexes compare as zero.
 */
package app.widget.db;

import app.widget.WidgetItem;

import java.util.Comparator;

public final class ItemIndexComparator implements Comparator<WidgetItem> {

    public static final ItemIndexComparator INSTANCE = new ItemIndexComparator();

    @Override
    public int compare(WidgetItem first, WidgetItem second) {
        return Integer.compare(first.index, second.index);
    }

}

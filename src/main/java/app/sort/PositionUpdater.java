/*
 * Renumbers a list of SortableItem entries when their stored positions collide.
 */
package app.sort;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class PositionUpdater implements Runnable {
    public final List items;

    @Override
    public final void run() {
        List list = this.items;
        HashSet seen = new HashSet<>();
        Iterator iterator = list.iterator();

        boolean hasDuplicate = false;
        while (iterator.hasNext()) {
            SortableItem item = (SortableItem) iterator.next();
            if (seen.contains(item.getPosition())) {
                hasDuplicate = true;
                break;
            }

            seen.add(item.getPosition());
        }

        // renumber all items from 1 when two of them share a position
        if (hasDuplicate) {
            for (int index = 0; index < list.size(); index++) {
                SortableItem item = (SortableItem) list.get(index);
                item.setPosition(index + 1);
            }
        }
    }

    public PositionUpdater(List items) {
        this.items = items;
    }
}

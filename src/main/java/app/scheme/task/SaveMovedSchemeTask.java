/*
 * Writes a drag result back to the database: the moved scheme first, then every row in children.
 * Each row is a separate updateScheme call on whatever thread runs this task, so a failure partway
 * leaves the earlier rows written.
 */
package app.scheme.task;

import app.scheme.SchemeItem;
import app.scheme2.SchemeDatabase;

import java.util.List;

/**
 * Calls updateScheme on item first, then on each child in list order; GroupDragCallback passes the
 * moved scheme and the renumbered rows.
 */
public final class SaveMovedSchemeTask implements Runnable {
    public final SchemeItem item;
    public final List children;

    public SaveMovedSchemeTask(SchemeItem item, List children) {
        this.item = item;
        this.children = children;
    }

    @Override
    public final void run() {
        SchemeItem scheme = item;
        List children = this.children;
        SchemeDatabase.instance.updateScheme(scheme);
        for (Object child : children) {
            // children is a raw List, so each element is cast here. An element that is not a
            // SchemeItem throws once the writes before it are done.
            SchemeDatabase.instance.updateScheme(((SchemeItem) child));
        }
    }
}

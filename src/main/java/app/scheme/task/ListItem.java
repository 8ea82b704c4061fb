/*
 * Rows of the flat scheme list; isGroup decides whether callers cast to GroupData or ChildData.
 */
package app.scheme.task;

import app.sort.SortableItem;

public abstract class ListItem implements SortableItem {
    public abstract boolean isGroup();
}

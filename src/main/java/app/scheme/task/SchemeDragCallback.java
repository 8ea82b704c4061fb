/*
 * Connects the drag helper to the fragment. Whether a drag may start is read from the activity's
 * current page at the moment of the long press, so entering or leaving sort mode needs no rebuild
 * of this callback.
 */
package app.scheme.task;

import androidx.recyclerview.widget.RecyclerView;

import app.sort.DragSortCallback;

import java.util.List;

/**
 * Drag rules of the flat list: any row moves anywhere in sort mode (page 1), taking its new place's
 * sort order; the move listener stores the rows between the two places.
 */
public class SchemeDragCallback extends DragSortCallback<ListItem> {
    /**
     * Kept only to read controller.activity.currentPage.
     */
    public final SchemeListFragment controller;

    public SchemeDragCallback(SchemeListFragment controller, RecyclerView.Adapter adapter, MoveListener listener,
                              List<ListItem> items) {
        // The adapter, the move listener and the list the rows are moved in are handed to
        // DragSortCallback.
        super(adapter, listener, items);
        this.controller = controller;
    }

    @Override
    public boolean canDragItem() {
        // On the other pages a long press is the list's own (menu or batch mode).
        return controller.activity.currentPage == 1;
    }
}

/*
 * Drives drag-to-reorder and swipe-to-remove on a RecyclerView for a list of SortableItem entries.
 * Adapter positions at or beyond items.size() get no gestures, so extra trailing rows stay fixed.
 * Each drag step swaps neighbouring entries, keeping both the list order and each entry's stored
 * position in step, then tells the MoveListener which range moved. Setting the list, through
 * setItems or the list-taking constructors, schedules a PositionUpdater on the shared thread pool
 * to renumber duplicate positions.
 */
package app.sort;


import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.braronor.quickly.settings.fragment.ShortcutManagePrefFragment;

import app.settings.pref.ShortcutManageCallback;
import app.ui3.ThreadUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

public class DragSortCallback<T extends SortableItem> extends ItemTouchHelper.Callback {
    public RecyclerView.Adapter adapter;
    public MoveListener moveListener;
    public RemoveListener removeListener;

    public List<T> items;

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return true;
    }

    /**
     * Rows past the end of items are ignored. The removal acts on the fragment held by the
     * ShortcutManageCallback listener, not on items: it removes the dynamic shortcut by its id,
     * drops the entry from fragment.shortcuts and notifies fragment.adapter.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int pos = viewHolder.getAdapterPosition();
        if (pos >= items.size()) {
            return;
        }
        RemoveListener listener = removeListener;
        if (listener != null) {
            // drop the swiped shortcut from the system and from the list
            ShortcutManagePrefFragment fragment = ((ShortcutManageCallback) listener).fragment;
            fragment.shortcutManager.removeDynamicShortcuts(
                Collections.singletonList(fragment.shortcuts.get(pos).shortcutInfo.getId()));
            fragment.shortcuts.remove(pos);
            fragment.adapter.notifyItemRangeRemoved(pos, 1);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int pos = viewHolder.getAdapterPosition();
        boolean isItem = pos < items.size();

        boolean canDrag = canDragItem();
        // Reads as (canDrag && moveListener == null) || !isItem, so dragging needs canDragItem(),
        // a move listener and a real item; swiping needs a remove listener and a real item.
        if (canDrag && moveListener == null || !isItem) {
            canDrag = false;
        }

        boolean canRemove = !(removeListener == null || !isItem);

        // drag in all four directions, swipe left or right
        return ItemTouchHelper.Callback.makeMovementFlags(
            canDrag ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0,
            canRemove ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0
        );
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from >= items.size() || to >= items.size()) {
            return true;
        }
        // Moves one step at a time, e.g. from 1 to 4 swaps (1,2), (2,3), (3,4): the dragged entry
        // lands at 4 and entries 2 to 4 shift up by one.
        if (from < to) {
            for (int i = from; i < to; i++) {
                swapItems(i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                swapItems(i, i - 1);
            }
        }
        // The listener always receives the lower index first, whichever way the entry moved.
        if (moveListener != null) {
            if (from < to) {
                moveListener.onItemMoved(from, to);
            } else {
                moveListener.onItemMoved(to, from);
            }
        }
        return true;
    }

    /**
     * The adapter is notified before the data swap. The stored position values are exchanged along
     * with the list slots, e.g. entries at indexes 2 and 3 holding positions 5 and 6 still read 5
     * and 6 by index afterwards.
     */
    public final void swapItems(int a, int b) {
        adapter.notifyItemMoved(a, b);
        SortableItem itemA = items.get(a);
        SortableItem itemB = items.get(b);
        int tmp = itemA.getPosition();
        itemA.setPosition(itemB.getPosition());
        itemB.setPosition(tmp);
        Collections.swap(items, a, b);
    }

    public boolean canDragItem() {
        return true;
    }

    /**
     * The renumbering runs asynchronously, so positions may change after this returns; if the pool
     * rejects the task, positions stay as given.
     */
    public void setItems(List<T> items) {
        this.items = items;

        PositionUpdater updater = new PositionUpdater(items);
        try {
            ThreadUtils.threadPool.execute(updater);
        } catch (RejectedExecutionException ignored) {
        }
    }

    public DragSortCallback(RecyclerView.Adapter adapter, MoveListener moveListener) {
        this.adapter = adapter;
        this.moveListener = moveListener;
    }

    public DragSortCallback(RecyclerView.Adapter adapter,
                            MoveListener moveListener,
                            List<T> items) {
        this.adapter = adapter;
        this.moveListener = moveListener;
        this.items = items;

        PositionUpdater updater = new PositionUpdater(items);
        try {
            ThreadUtils.threadPool.execute(updater);
        } catch (RejectedExecutionException ignored) {
        }
    }

    public DragSortCallback(RecyclerView.Adapter adapter,
                            MoveListener moveListener,
                            RemoveListener removeListener,
                            List<T> items) {
        this.adapter = adapter;
        this.moveListener = moveListener;
        this.items = items;

        // Unlike the other constructors, this one also sets removeListener, which enables swiping
        // in getMovementFlags.
        PositionUpdater updater = new PositionUpdater(items);
        try {
            ThreadUtils.threadPool.execute(updater);
        } catch (RejectedExecutionException ignored) {
        }

        this.removeListener = removeListener;
    }

    public interface MoveListener {
        void onItemMoved(int fromPosition, int toPosition);
    }

    public interface RemoveListener {
    }
}

/*
 * Adds one ImportGroup row to the export fragment's list. The row's count is the size of the list
 * it is given, and the adapter, if attached, is told about the new row.
 */
package app.backup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class AddGroupRunnable implements Runnable {
    public final ExportFragment fragment;
    public final List items;
    public final int type;

    public AddGroupRunnable(ExportFragment fragment, List items, int type) {
        this.fragment = fragment;
        this.items = items;
        this.type = type;
    }

    @Override
    public final void run() {
        // The row index is the list size before the add.
        int position = fragment.items.size();
        fragment.items.add(new ImportGroup(items.size(), type));
        RecyclerView.Adapter adapter = fragment.adapter;
        // The adapter can be null. The row is still stored in fragment.items either way.
        if (adapter != null) {
            adapter.notifyItemInserted(position);
        }
    }
}

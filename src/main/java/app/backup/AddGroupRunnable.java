package app.backup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Appends one count row for a data type to the export list. The index of the new last row is
 * passed to the adapter.
 */
public final class AddGroupRunnable implements Runnable {
    public final ExportFragment view;
    public final List items;
    public final int position;

    public AddGroupRunnable(ExportFragment view, List items, int position) {
        this.view = view;
        this.items = items;
        this.position = position;
    }

    @Override
    public final void run() {
        ExportFragment view = this.view;
        List data = this.items;
        // The constructor's position argument is the group type, not a list index. The row index
        // is the list size before the add.
        int type = this.position;
        int position = view.items.size();
        view.items.add(new ImportGroup(data.size(), type));
        RecyclerView.Adapter adapter = view.adapter;
        if (adapter != null) {
            adapter.notifyItemInserted(position);
        }
    }
}

package app.scheme.task;

import android.view.View;

public final class DragLongClickListener implements View.OnLongClickListener {

    public final GroupViewHolder holder;

    public DragLongClickListener(GroupViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        GroupViewHolder.GroupListener listener = holder.listener;
        int position = holder.getAdapterPosition();
        // The result of onLongPress is ignored. Returning false leaves the long click
        // unconsumed.
        listener.onLongPress(position, holder);
        return false;
    }
}

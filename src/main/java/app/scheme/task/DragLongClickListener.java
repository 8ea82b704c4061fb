package app.scheme.task;

import android.view.View;

public final class DragLongClickListener implements View.OnLongClickListener {

    public final GroupViewHolder helper;

    public DragLongClickListener(GroupViewHolder helper) {
        this.helper = helper;
    }

    @Override
    public final boolean onLongClick(View v) {
        GroupViewHolder holder = helper;
        GroupViewHolder.GroupListener listener = holder.listener;
        int position = holder.getAdapterPosition();
        // The result of onLongPress is ignored. Returning false leaves the long click
        // unconsumed.
        listener.onLongPress(position, holder);
        return false;
    }
}

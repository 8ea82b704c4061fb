/*
 * Drives one group header row. A click on the row toggles the group's expansion, a click on the
 * action button opens a sheet with edit and delete entries, and long presses and handle touches go
 * to separate drag listeners. The holder has no group of its own: on each click it asks its
 * GroupListener, set after construction, for the GroupData at its current adapter position and for
 * the adapter.
 */
package app.scheme.task;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.ItemInfo;
import app.util.text.StringUtils;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.floatsheet.MenuSheet;

import java.util.ArrayList;

public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public GroupListener listener;
    public final View actionMenu;
    public ImageView expandStatus;
    public TextView nameView;
    public ImageView dragHandle;

    /**
     * Supplied by the adapter when the holder is created; onClick treats a null from groupAt as
     * "nothing to act on" and does nothing.
     */
    public interface GroupListener {
        boolean onLongPress(int i, GroupViewHolder groupViewHolder);

        GroupData groupAt(int i);

        SchemeAdapter adapter();
    }

    @SuppressLint("ClickableViewAccessibility")
    public GroupViewHolder(View view) {
        super(view);
        this.nameView = view.findViewById(R.id.name);
        this.dragHandle = view.findViewById(R.id.drag_handler);
        this.expandStatus = view.findViewById(R.id.expand_status);
        this.actionMenu = view.findViewById(R.id.action_menu);
        // The row and the action button share this listener, so onClick tells them apart by
        // comparing the clicked view.
        this.actionMenu.setOnClickListener(this);
        view.setOnClickListener(this);
        view.setOnLongClickListener(new DragLongClickListener(this));
        this.dragHandle.setOnTouchListener(new DragTouchListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v == this.itemView) {
            GroupListener groupListener = this.listener;
            // The position is read at click time rather than stored, so it follows the row after
            // inserts and removals; -1 for a detached row makes groupAt return null.
            int position = this.getAdapterPosition();
            GroupData groupData = groupListener.groupAt(position);
            if (groupData != null) {
                // Passing this holder lets toggleGroupExpand animate this row's arrow.
                groupListener.adapter().toggleGroupExpand(groupData, this);
            }
        } else if (v == this.actionMenu) {
            GroupListener groupListener = this.listener;
            int position = this.getAdapterPosition();
            GroupData group = groupListener.groupAt(position);
            if (group != null) {
                SchemeAdapter adapter = groupListener.adapter();
                ArrayList<ItemInfo> menuItems = new ArrayList<>();
                ItemInfo edit = new ItemInfo();
                edit.listener = new EditGroupAction(adapter, group);
                edit.name = adapter.activity.getString(R.string.edit);
                edit.iconRes = R.drawable.ic_menu_edit;
                ItemInfo delete = StringUtils.addAndCreate(menuItems, edit);
                // Both actions capture the adapter and the group as they are when the menu opens.
                delete.listener = new DeleteGroupAction(adapter, group);
                delete.name = adapter.activity.getString(R.string.delete);
                delete.iconRes = R.drawable.ic_menu_delete;
                menuItems.add(delete);
                MenuSheet.inflateWithMenu(adapter.activity.rootLayout, menuItems);
            }
        }
    }
}

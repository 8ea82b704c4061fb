/*
 * Card-menu action that opens StyleableViewEditActivity for one item of a group. It passes the
 * item index and an editor type chosen from the group's style.
 */
package app.tabs;

import android.content.Intent;

import app.data.ItemInfo;
import app.quickly.notification.QuicklyNotifier;

import com.braronor.quickly.ui.editor.StyleableViewEditActivity;

public final class OpenEditorAction implements ItemInfo.Callback {
    public final NotificationGroupFragment.GroupViewHolder holder;
    public final int index;
    public final QuicklyNotifier group;

    public OpenEditorAction(NotificationGroupFragment.GroupViewHolder holder, int index, QuicklyNotifier group) {
        this.holder = holder;
        this.index = index;
        this.group = group;
    }

    @Override
    public final void onSelected() {
        // Nothing is started once the host activity is reported dead.
        if (holder.fragment.isActivityDead()) {
            return;
        }
        Intent intent = new Intent(holder.fragment.requireActivity(), StyleableViewEditActivity.class);
        intent.putExtra("extra_item_index", index);
        // Style 0 sends type 1 and any other style sends 2, so style 1 gives 2.
        intent.putExtra("extra_type", group.style == 0 ? 1 : 2);
        holder.fragment.requireActivity().startActivity(intent);
    }
}

/*
 * Card-menu action that opens the group sheet filled with an existing group's name and style. It
 * wires a GroupSheetCallback, so saving edits this group in place rather than adding a new one.
 */
package app.tabs;

import app.data.ItemInfo;
import app.quickly.notification.QuicklyNotifier;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.floatsheet.AddNotificationGroupSheet;

public final class EditGroupSheetAction implements ItemInfo.Callback {
    public final NotificationGroupFragment.GroupViewHolder holder;
    public final QuicklyNotifier group;
    public final int position;

    public EditGroupSheetAction(NotificationGroupFragment.GroupViewHolder holder, QuicklyNotifier group, int position) {
        this.holder = holder;
        this.group = group;
        this.position = position;
    }

    @Override
    public final void onSelected() {
        // Nothing is shown once isActivityDead reports true.
        if (holder.fragment.isActivityDead()) {
            return;
        }
        // The sheet is inflated into MainActivity's rootLayout, so the host must be a MainActivity
        // or the cast fails.
        AddNotificationGroupSheet notificationGroupSheet = AddNotificationGroupSheet.inflate(((MainActivity) holder.fragment.requireActivity()).rootLayout);
        notificationGroupSheet.nameInput.setText(group.name);
        // Style 1 selects the color radio button; every other value selects the icon button.
        if (group.style == 1) {
            notificationGroupSheet.styleGroup.check(R.id.radio_color);
        } else {
            notificationGroupSheet.styleGroup.check(R.id.radio_icon);
        }
        // The same holder, group and position are passed on, so the save updates this row.
        notificationGroupSheet.setCallback(new GroupSheetCallback(holder, group, position));
        notificationGroupSheet.show(true);
    }
}

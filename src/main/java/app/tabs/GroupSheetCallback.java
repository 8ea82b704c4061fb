/*
 * Applies edits from the group sheet to an existing group. It closes the sheet, sets the name and
 * style, stamps modifyTime and queues the group's writeTask on the database thread. It then
 * refreshes the group's notification and redraws its row.
 */
package app.tabs;

import app.quickly.notification.QuicklyNotifier;
import app.ui3.DbWorker;

import com.braronor.quickly.ui.view.floatsheet.AddNotificationGroupSheet;

public final class GroupSheetCallback implements AddNotificationGroupSheet.GroupCreatedListener {
    public final NotificationGroupFragment.GroupViewHolder holder;
    public final QuicklyNotifier group;
    public final int position;

    public GroupSheetCallback(NotificationGroupFragment.GroupViewHolder holder, QuicklyNotifier group, int position) {
        this.holder = holder;
        this.group = group;
        this.position = position;
    }

    @Override
    public final void onGroupSaved(AddNotificationGroupSheet sheet, String name, int style) {
        sheet.hide(true);
        group.name = name;
        // modifyTime is reset to the current time each time the group is saved.
        group.modifyTime = System.currentTimeMillis();
        // writeTask is queued here after the name change and again below after the style change,
        // so it reaches the database thread twice.
        DbWorker.runOnDbThread(group.writeTask);
        group.style = style;
        // colorStyleEnabled is true only for style 1.
        group.config.colorStyleEnabled = style == 1;
        group.modifyTime = System.currentTimeMillis();
        DbWorker.runOnDbThread(group.writeTask);
        // show follows both field changes, so the notification is refreshed with the new name and
        // style.
        group.show();
        // position is the row index captured when the sheet was opened.
        holder.fragment.adapter.notifyItemChanged(position);
    }
}

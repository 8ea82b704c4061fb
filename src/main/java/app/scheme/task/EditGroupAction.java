/*
 * Menu callback that makes no change itself and only opens the fragment's group sheet for the
 * given group.
 */
package app.scheme.task;

import app.data.ItemInfo;

/**
 * Group header menu entry: opens the group sheet to rename the group.
 */
public final class EditGroupAction implements ItemInfo.Callback {
    public final SchemeAdapter adapter;
    public final GroupData group;

    public EditGroupAction(SchemeAdapter adapter, GroupData group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public final void onSelected() {
        adapter.controller.showGroupSheet(group, null);
    }
}

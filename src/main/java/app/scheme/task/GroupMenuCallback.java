/*
 * Opens a menu sheet for moving the fragment's selected schemes into a group. Each named group
 * gets an entry wired to MoveToGroupAction, which receives the fragment's own selection set rather
 * than a new list. One last entry runs AddGroupCallback.
 */
package app.scheme.task;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.floatsheet.MenuSheet;

import java.util.ArrayList;
import java.util.Set;

import app.data.ItemInfo;

public final class GroupMenuCallback implements ItemInfo.Callback {

    public final SchemeListFragment fragment;

    public GroupMenuCallback(SchemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelected() {
        SchemeListFragment fragment = this.fragment;
        // With nothing selected, the callback does nothing and no sheet appears.
        if (!fragment.selectedItems.isEmpty()) {
            Set<ChildData> selected = fragment.selectedItems;
            ArrayList<ItemInfo> items = new ArrayList<>();
            for (GroupData group : fragment.groups) {
                // The ungrouped bucket is left out, so it is never offered as a move target.
                if (group.schemeGroup.isUngrouped()) {
                    continue;
                }
                ItemInfo item = new ItemInfo();
                item.enabled = true;
                item.name = group.schemeGroup.name;
                item.listener = new MoveToGroupAction(fragment, selected, group);
                items.add(item);
            }
            ItemInfo addGroup = new ItemInfo();
            addGroup.name = fragment.getString(R.string.add_group);
            addGroup.enabled = true;
            addGroup.listener = new AddGroupCallback(fragment);
            items.add(addGroup);
            MenuSheet.inflateWithMenu(fragment.activity.rootLayout, items);
        }
    }
}

/*
 * UI-thread step after a new group is stored. It puts the group's header into the flat list just
 * above the default group and adds it to the groups. When a group option is given, it also moves
 * that owner's selection into the group and schedules saving the moved schemes. A finishing
 * fragment skips all of this, including the failure toast.
 */
package app.scheme.task;

import android.widget.Toast;

import com.braronor.quickly.R;

import app.scheme.SchemeItem;
import app.ui3.DbWorker;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on the UI thread with the id from storing a new group; a negative id shows a failure toast
 * instead.
 */
public final class GroupAddedTask implements Runnable {

    public final SchemeListFragment presenter;
    /**
     * The id from storing; 0 counts as success, and only a negative id means failure.
     */
    public final long id;
    public final app.scheme.SchemeGroup group;
    public final SchemeListFragment.SchemeGroupInfo groupOption;

    public GroupAddedTask(SchemeListFragment presenter,
                         long id,
                         app.scheme.SchemeGroup group,
                         SchemeListFragment.SchemeGroupInfo groupOption) {
        this.presenter = presenter;
        this.id = id;
        this.group = group;
        this.groupOption = groupOption;
    }

    @Override
    public void run() {
        // The fragment may be closing by the time this runs; if so, its list and adapter are left
        // alone.
        if (!presenter.isFinishing()) {
            if (id >= 0L) {
                // the new group goes right before the default group
                GroupData defaultGroup = null;
                for (GroupData groupData : presenter.groups) {
                    // The first group whose schemeGroup reports itself as ungrouped is used.
                    if (groupData.schemeGroup.isUngrouped()) {
                        defaultGroup = groupData;
                        break;
                    }
                }
                // Without a default group there is no insert position, so the new group is not
                // shown.
                if (defaultGroup == null) {
                    return;
                }
                // Inserting at the default group's index puts the new group just above it; index 5
                // shifts the default group to 6.
                int indexOf = presenter.items.indexOf(defaultGroup);
                // The id argument is only checked here; the moved schemes take their groupId from
                // newGroup.schemeGroup.id.
                GroupData newGroup = new GroupData(group);
                presenter.items.add(indexOf, newGroup);
                presenter.groups.add(newGroup);
                presenter.adapter.notifyItemInserted(indexOf);
                if (groupOption != null) {
                    // move the selected schemes into the new group
                    SchemeListFragment owner = ((ControllerHolder) groupOption).controller;
                    // groupOrder starts at 1 and follows the selection's iteration order.
                    int i = 1;
                    // For example, three selected schemes get groupSortIndex 1, 2 and 3 in the
                    // order the set returns them.
                    for (ChildData child : owner.selectedItems) {
                        SchemeItem item = child.scheme;
                        item.groupSortIndex = i;
                        item.groupId = newGroup.schemeGroup.id;
                        // Each child leaves its old group's children before joining the new group.
                        child.group.schemes.remove(child);
                        child.group = newGroup;
                        newGroup.schemes.add(child);
                        i++;
                    }
                    // Moved rows are taken out of the flat list and added back only under an
                    // expanded new group.
                    owner.items.removeAll(owner.selectedItems);
                    // Removing the group's schemes as well as the selection means no row is listed
                    // twice once they are added back.
                    owner.items.removeAll(newGroup.schemes);
                    if (newGroup.schemeGroup.expanded) {
                        List<ListItem> list = owner.items;
                        // Rows go right after the header: with the header at 4, the first moved
                        // scheme lands at 5.
                        list.addAll(list.indexOf(newGroup) + 1, newGroup.schemes);
                    }
                    // Only the moved schemes are saved.
                    ArrayList<SchemeItem> list = new ArrayList<>();
                    for (ChildData child : owner.selectedItems) {
                        list.add(child.scheme);
                    }
                    // The list is built after the move, so each scheme is saved with its new
                    // groupId and index.
                    DbWorker.runOnDbThread(new SaveSchemesTask(owner, list));
                }
                return;
            }
            Toast.makeText(presenter.requireContext(), R.string.add_failed, Toast.LENGTH_SHORT).show();
        }
    }

}

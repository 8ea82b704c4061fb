/*
 * Does the whole move on the UI thread. It first updates each scheme's group fields and
 * membership, then rebuilds the group's rows in the flat list and refreshes the adapter, and only
 * then hands the moved schemes to the database thread.
 */
package app.scheme.task;

import app.data.ItemInfo;
import app.scheme.SchemeItem;
import app.ui3.DbWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Batch menu entry: moves the selected schemes into the group, after its own rows, and stores
 * them through SaveSchemesTask.
 */
public final class MoveToGroupAction implements ItemInfo.Callback {
    public final SchemeListFragment fragment;
    public final Set<ChildData> selected;
    public final GroupData group;

    public MoveToGroupAction(SchemeListFragment fragment, Set<ChildData> selected, GroupData group) {
        this.fragment = fragment;
        this.selected = selected;
        this.group = group;
    }

    @Override
    public final void onSelected() {
        // The moved schemes follow the group's rows in selection order: after sort indexes 0, 4, 2 the
        // next is 5.
        int sortIndex = 0;
        for (ChildData child : group.schemes) {
            sortIndex = Math.max(sortIndex, child.scheme.groupSortIndex);
        }
        ArrayList<SchemeItem> moved = new ArrayList<>();
        for (ChildData child : selected) {
            // Schemes already in the target group keep their index and are not saved again.
            if (child.group == group) {
                continue;
            }
            child.scheme.groupSortIndex = ++sortIndex;
            child.scheme.groupId = group.schemeGroup.id;
            child.group.schemes.remove(child);
            child.group = group;
            group.schemes.add(child);
            moved.add(child.scheme);
        }
        // The moved rows leave their places and come back under the group while it is expanded.
        List<ListItem> items = fragment.items;
        // Every selected row leaves the flat list, including rows already in the group; under a
        // collapsed group they stay hidden.
        items.removeAll(selected);
        if (group.schemeGroup.expanded) {
            // All of the group's rows are taken out and put back together, so old and moved rows
            // appear in the order of group.schemes.
            items.removeAll(group.schemes);
            items.addAll(items.indexOf(group) + 1, group.schemes);
        }
        // A full refresh, because rows were removed and inserted at many positions.
        fragment.adapter.notifyDataSetChanged();
        DbWorker.runOnDbThread(new SaveSchemesTask(fragment, moved));
    }
}

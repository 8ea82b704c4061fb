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
    public final SchemeGroup fragment;
    public final Set<ChildData> selected;
    public final GroupData group;

    public MoveToGroupAction(SchemeGroup fragment, Set<ChildData> selected, GroupData group) {
        this.fragment = fragment;
        this.selected = selected;
        this.group = group;
    }

    @Override
    public final void onSelected() {
        // The moved schemes follow the group's rows in selection order: after types 0, 4, 2 the
        // next is 5.
        int type = 0;
        for (ChildData child : group.schemes) {
            type = Math.max(type, child.scheme.type);
        }
        ArrayList<SchemeItem> moved = new ArrayList<>();
        for (ChildData child : selected) {
            if (child.group == group) {
                continue;
            }
            child.scheme.type = ++type;
            child.scheme.groupId = group.schemeGroup.lastUsed;
            child.group.schemes.remove(child);
            child.group = group;
            group.schemes.add(child);
            moved.add(child.scheme);
        }
        // The moved rows leave their places and come back under the group while it is expanded.
        List<ListItem> items = fragment.items;
        items.removeAll(selected);
        if (group.schemeGroup.enabled) {
            items.removeAll(group.schemes);
            items.addAll(items.indexOf(group) + 1, group.schemes);
        }
        fragment.adapter.notifyDataSetChanged();
        DbWorker.runOnDbThread(new SaveSchemesTask(fragment, moved));
    }
}

package app.scheme.task;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.scheme.SchemeGroup;
import app.scheme.SchemeItem;
import app.ui3.DbWorker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Drag rules for the flat list of group headers and scheme rows. Every accepted move updates the
 * in-memory order, queues a database write, and then moves the list one adjacent swap at a time.
 */
public class GroupDragCallback extends ItemTouchHelper.Callback {
    public final app.scheme.task.SchemeListFragment controller;
    public final SchemeAdapter adapter;
    public final List<ListItem> items;

    public GroupDragCallback(app.scheme.task.SchemeListFragment controller, SchemeAdapter adapter, List<ListItem> list) {
        this.controller = controller;
        this.adapter = adapter;
        this.items = list;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag;
        // Items move only in sort mode (page 1); on the other pages a long press is the list's own.
        if (controller.activity.currentPage == 1) {
            drag = ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            drag = 0;
        }

        // The ungrouped group and any expanded group return 0 whatever the flags above. This
        // matches l, which throws for an expanded source group.
        int position = viewHolder.getAdapterPosition();
        // A negative position skips the lookup, which avoids an index error.
        if (position >= 0) {
            ListItem item = items.get(position);
            if (item.isGroup()) {
                GroupData group = ((GroupData) item);
                if (group.schemeGroup.isUngrouped()) {
                    drag = 0;
                } else if (group.schemeGroup.expanded) {
                    drag = 0;
                }
            }
        }
        return drag;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        boolean ascending;
        int sourcePosition = source.getAdapterPosition();
        int targetPosition = target.getAdapterPosition();
        ListItem sourceItem = items.get(sourcePosition);
        ListItem targetItem = items.get(targetPosition);
        // Moving down onto the ungrouped group or onto any of its rows is refused.
        ascending = sourcePosition < targetPosition;
        if (ascending) {
            if (targetItem.isGroup()) {
                if (((GroupData) targetItem).schemeGroup.isUngrouped()) return false;
            } else {
                if (((ChildData) targetItem).group.schemeGroup.isUngrouped()) return false;
            }
        }
        GroupData parentGroup = null;
        int orderLimit = 0;
        if (sourceItem.isGroup()) {
            GroupData sourceGroup = ((GroupData) sourceItem);
            if (sourceGroup.schemeGroup.isUngrouped()) return false;
            // A dragged group must be collapsed (expanded false); f returns 0 for expanded groups,
            // so the else branch is reached only if that rule is bypassed.
            if (!sourceGroup.schemeGroup.expanded) {
                if (targetItem.isGroup()) {
                    parentGroup = ((GroupData) targetItem);
                    if (parentGroup.schemeGroup.isUngrouped()) return false;
                    // Moving down onto an expanded header that has schemes is refused, since the
                    // moved header would land between that header and its rows.
                    if (!ascending || parentGroup.schemes.isEmpty() || !parentGroup.schemeGroup.expanded) {
                        this.swapGroupOrder(sourceGroup, parentGroup);
                    } else {
                        return false;
                    }
                } else if (ascending) {
                    ChildData targetChild = (ChildData) targetItem;
                    // Moving down onto a scheme row is accepted only at its group's last row, so
                    // the moved header lands after all of that group's rows.
                    if (targetChild.group.schemes.indexOf(targetChild) == targetChild.group.schemes.size() - 1) {
                        this.swapGroupOrder(sourceGroup, targetChild.group);
                    } else return false;
                } else return false;
            } else {
                throw new IllegalStateException("被拖动的group必须是收起状态");
            }
        } else {
            // A scheme row can't move to position 0, which would put it ahead of every header.
            if (targetPosition == 0) return false;

            ChildData sourceChild = (ChildData) sourceItem;
            // A scheme row can only be dropped on an expanded header.
            if (targetItem.isGroup()) {
                parentGroup = (GroupData) targetItem;
                if (!parentGroup.schemeGroup.expanded) return false;
                // Moving down onto a header makes the scheme that group's first row with sort index 0;
                // the remaining rows are renumbered 1, 2, ... in list order.
                if (ascending) {
                    sourceChild.group.schemes.remove(sourceChild);
                    sourceChild.group = parentGroup;
                    sourceChild.scheme.groupId = parentGroup.schemeGroup.id;
                    sourceChild.scheme.groupSortIndex = 0;
                    parentGroup.schemes.add(0, sourceChild);
                    SchemeItem sourceScheme = sourceChild.scheme;
                    List updates = new ArrayList<>();
                    // Example: three rows after the insert get sort indexes 0, 1, 2; only indices 1 and 2
                    // go into updates.
                    for (int i = 1; i < parentGroup.schemes.size(); i++) {
                        SchemeItem scheme = parentGroup.schemes.get(i).scheme;
                        scheme.groupSortIndex = i;
                        updates.add(scheme);
                    }
                    // The moved scheme and the renumbered rows go to SaveMovedSchemeTask on the
                    // database thread.
                    DbWorker.runOnDbThread(new SaveMovedSchemeTask(sourceScheme, updates));
                } else {
                    // Moving up onto a header attaches the scheme to whichever group owns the
                    // entry just above that header.
                    ListItem previousItem = items.get(targetPosition - 1);
                    GroupData previousGroup;
                    if (previousItem.isGroup()) {
                        previousGroup = (GroupData) previousItem;
                    } else {
                        previousGroup = ((ChildData) previousItem).group;
                    }

                    // An empty collapsed group is expanded (with no rows to insert) and saved. A
                    // non-empty collapsed group refuses the move, so the row never ends up hidden
                    // in a collapsed group.
                    if (previousGroup.schemes.isEmpty()) {
                        if (!previousGroup.schemeGroup.expanded) {
                            this.adapter.toggleGroupExpand(previousGroup, null);
                            adapter.notifyItemChanged(items.indexOf(previousGroup));
                            SchemeGroup savedGroup = previousGroup.schemeGroup;
                            DbWorker.runOnDbThread(new UpdateGroupTask(savedGroup));
                        }
                    } else {
                        if (!previousGroup.schemeGroup.expanded) return false;
                    }

                    // The scheme goes last, with sort index one more than the group's highest: 0,
                    // 4, 2 give 5, and an empty group gives 1.
                    for (ChildData childData : previousGroup.schemes) {
                        orderLimit = Math.max(childData.scheme.groupSortIndex, orderLimit);
                    }
                    sourceChild.group.schemes.remove(sourceChild);
                    sourceChild.group = previousGroup;
                    previousGroup.schemes.add(sourceChild);

                    sourceChild.scheme.groupId = sourceChild.group.schemeGroup.id;
                    int newOrder = orderLimit + 1;
                    sourceChild.scheme.groupSortIndex = newOrder;
                    SchemeItem savedScheme = sourceChild.scheme;
                    DbWorker.runOnDbThread(new SaveSchemeTask(savedScheme));
                }
            } else {
                // Dropping on a scheme row takes that row's group and sort index. The scheme goes after
                // the row when moving down and before it when moving up.
                ChildData targetChild = (ChildData) targetItem;
                sourceChild.group.schemes.remove(sourceChild);
                sourceChild.group = targetChild.group;
                sourceChild.scheme.groupId = targetChild.group.schemeGroup.id;
                sourceChild.scheme.groupSortIndex = targetChild.scheme.groupSortIndex;
                int newIndex = sourceChild.group.schemes.indexOf(targetChild) + (ascending ? 1 : 0);
                sourceChild.group.schemes.add(newIndex, sourceChild);

                List updateSchemes = new ArrayList<>();
                int startOrder = sourceChild.scheme.groupSortIndex;

                // Renumbering starts one above the taken index, so with target index 3 the entries
                // from newIndex on get 4, 5, ...; rows before newIndex keep their indexes.
                for (int i = newIndex; i < sourceChild.group.schemes.size(); i++) {
                    startOrder++;
                    ChildData child = sourceChild.group.schemes.get(i);
                    SchemeItem scheme = child.scheme;
                    int finalStartOrder = startOrder;
                    scheme.groupSortIndex = finalStartOrder;
                    updateSchemes.add(scheme);
                }
                // Rows from newIndex onward go to UpdateSchemesTask on the database thread.
                DbWorker.runOnDbThread(new UpdateSchemesTask(updateSchemes));
            }
        }

        // The list changes only by adjacent swaps, each paired with a notifyItemMoved call on the same two
        // indices. Example: moving from 2 to 5 swaps (2,3), (3,4), (4,5).
        int swapDistance;
        if (sourcePosition < targetPosition) {
            for (swapDistance = sourcePosition; swapDistance < targetPosition; swapDistance++) {
                this.adapter.notifyItemMoved(swapDistance, swapDistance + 1);
                Collections.swap(items, swapDistance, swapDistance + 1);
            }
        } else {
            for (swapDistance = sourcePosition; swapDistance > targetPosition; swapDistance--) {
                this.adapter.notifyItemMoved(swapDistance, swapDistance - 1);
                Collections.swap(items, swapDistance, swapDistance - 1);
            }
        }

        return true;
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int i, RecyclerView.ViewHolder viewHolder2, int i2, int i3, int i4) {
        super.onMoved(recyclerView, viewHolder, i, viewHolder2, i2, i3, i4);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    /**
     * Exchanges the two groups' order values and writes both through UpdateGroupsTask; orders 3
     * and 7 become 7 and 3.
     */
    public final void swapGroupOrder(GroupData gd, GroupData gd2) {
        SchemeGroup schemeGroup = gd.schemeGroup;
        int sortIndex = schemeGroup.order;
        SchemeGroup otherGroup = gd2.schemeGroup;
        schemeGroup.order = otherGroup.order;
        otherGroup.order = sortIndex;
        List groups = Arrays.asList(new SchemeGroup[]{schemeGroup, otherGroup});
        DbWorker.runOnDbThread(new UpdateGroupsTask(groups));
    }
}

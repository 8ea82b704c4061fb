/*
 * Reads every scheme and every group row, then sorts each scheme under its group and puts the rest
 * in an ungrouped bucket. It sorts the groups, renumbers their order when two share one, and saves
 * the renumbered groups on the database thread. It then flattens everything into display rows
 * according to the scheme-group preference and posts the rows, with the group list, to the main
 * thread.
 */
package app.scheme.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.scheme.SchemeGroup;
import app.scheme.SchemeItem;
import app.scheme2.SchemeDatabase;
import app.ui3.DbWorker;
import app.ui3.ThreadUtils;
import app.ui3.prefs.PrefsHelper;

/**
 * Builds the grouped display list off the UI thread, then hands it to the fragment through
 * RefreshListTask.
 */
public final class LoadSchemesTask implements Runnable {

    public final app.scheme.task.SchemeListFragment fragment;

    public LoadSchemesTask(app.scheme.task.SchemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        app.scheme.task.SchemeListFragment fragment = this.fragment;
        // This list is trimmed below as schemes are placed into groups, so whatever is left
        // afterwards are the ungrouped ones.
        List<SchemeItem> schemes = SchemeDatabase.instance.getAllSchemes();

        // read all scheme groups
        SchemeDatabase database = SchemeDatabase.instance;
        ArrayList<SchemeGroup> groups = new ArrayList<>();
        // Holding the SchemeDatabase monitor keeps this read from running alongside other code
        // that locks the same object; try-with-resources closes the cursor and the database on
        // exit.
        synchronized (database) {
            try (SQLiteDatabase db = database.dbHelper.getReadableDatabase();
                 Cursor cursor = db.query("scheme_groups", null, null, null, null, null, null)) {
                // An empty table skips the loop, leaving only the ungrouped bucket.
                if (cursor.moveToFirst()) {
                    do {
                        int nameIndex = cursor.getColumnIndex("name");
                        int sortIndexColumn = cursor.getColumnIndex("sort_index");
                        int idIndex = cursor.getColumnIndex("_id");
                        int expandedIndex = cursor.getColumnIndex("expanded");
                        String name = cursor.getString(nameIndex);
                        int sortIndex = cursor.getInt(sortIndexColumn);
                        long id = cursor.getLong(idIndex);
                        SchemeGroup group = new SchemeGroup(name);
                        group.id = id;
                        group.order = sortIndex;
                        // Any positive stored value counts as expanded.
                        group.expanded = cursor.getInt(expandedIndex) > 0;
                        Log.i("Dev",
                                "getAllGroups: name = " + group.name + ", isExpanded = "
                                + cursor.getInt(expandedIndex));
                        groups.add(group);
                    } while (cursor.moveToNext());
                }
            }
        }

        // put every scheme into its group, the rest stays ungrouped
        LongSparseArray<GroupData> groupsById = new LongSparseArray<>();
        for (SchemeGroup group : groups) {
            GroupData data = new GroupData(group);
            groupsById.put(group.id, data);
        }
        // Walking backwards lets remove(i) drop placed schemes without shifting entries not yet
        // visited. Children are therefore added in reverse list order and put in order by the
        // comparators later.
        for (int i = schemes.size() - 1; i >= 0; i--) {
            SchemeItem scheme = schemes.get(i);
            // A scheme whose groupId matches no loaded group stays in the list and ends up
            // ungrouped.
            GroupData group = groupsById.get(scheme.groupId);
            if (group != null) {
                group.schemes.add(new ChildData(scheme, group));
                schemes.remove(i);
            }
        }
        ArrayList<GroupData> groupList = new ArrayList<>();
        for (int i = 0; i < groupsById.size(); i++) {
            groupList.add(groupsById.valueAt(i));
        }
        // The ungrouped bucket is always added, even when it is empty.
        GroupData defaultGroup = new GroupData(SchemeGroup.UNGROUPED);
        for (SchemeItem scheme : schemes) {
            defaultGroup.schemes.add(new ChildData(scheme, defaultGroup));
        }
        groupList.add(defaultGroup);
        Collections.sort(groupList, GroupOrderComparator.INSTANCE);

        // renumber the groups when two of them share a sort index
        boolean hasDuplicate = false;
        HashSet<Integer> sortIndexes = new HashSet<>();
        for (GroupData group : groupList) {
            // Example: sorted orders 1, 2, 2 hit a duplicate, so the groups are renumbered 1, 2, 3
            // in their sorted sequence and all three are saved.
            if (sortIndexes.contains(group.schemeGroup.order)) {
                hasDuplicate = true;
                break;
            }
            sortIndexes.add(group.schemeGroup.order);
        }
        ArrayList<SchemeGroup> reindexed = new ArrayList<>();
        if (hasDuplicate) {
            for (int i = 0; i < groupList.size(); i++) {
                SchemeGroup group = groupList.get(i).schemeGroup;
                group.order = i + 1;
                reindexed.add(group);
            }
        }
        if (!reindexed.isEmpty()) {
            DbWorker.runOnDbThread(new SaveGroupListTask(reindexed));
        }

        ArrayList displayItems = new ArrayList<>();
        boolean groupEnabled = PrefsHelper.instance.isSchemeGroupEnabled();
        for (GroupData group : groupList) {
            // With grouping on, each header is followed by its sorted children only when it is
            // expanded. With grouping off, no headers are added and the children of all groups are
            // sorted together below.
            if (groupEnabled) {
                displayItems.add(group);
                Collections.sort(group.schemes, SchemeOrderComparator.INSTANCE);
                if (!group.schemeGroup.expanded) {
                    continue;
                }
            }
            displayItems.addAll(group.schemes);
        }
        if (!groupEnabled) {
            Collections.sort(displayItems, ChildOrderComparator.INSTANCE);
        }
        ThreadUtils.runOnMainThread(new RefreshListTask(fragment, displayItems, groupList));
    }
}

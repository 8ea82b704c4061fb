/*
 * Runnable that writes each group in the list back through SchemeDatabase.updateGroup; it changes
 * nothing in memory and reports no result.
 */
package app.scheme.task;

import java.util.List;

import app.scheme.SchemeGroup;
import app.scheme2.SchemeDatabase;

public final class SaveGroupListTask implements Runnable {

    /**
     * Held by reference, so the list's contents when run executes are what get written.
     */
    public final List<SchemeGroup> groupsToSave;

    public SaveGroupListTask(List<SchemeGroup> groupsToSave) {
        this.groupsToSave = groupsToSave;
    }

    @Override
    public final void run() {
        // One updateGroup per group, in list order. An empty list writes nothing.
        for (SchemeGroup group : groupsToSave) {
            SchemeDatabase.instance.updateGroup(group);
        }
    }
}

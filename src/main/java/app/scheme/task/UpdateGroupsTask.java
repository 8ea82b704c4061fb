/*
 * Saves each group in the list through SchemeDatabase.updateGroup, one call per group in list
 * order; an empty list does nothing.
 */
package app.scheme.task;

import app.scheme.SchemeGroup;
import app.scheme2.SchemeDatabase;

import java.util.List;

public final class UpdateGroupsTask implements Runnable {
    public final List groups;

    public UpdateGroupsTask(List groups) {
        this.groups = groups;
    }

    @Override
    public final void run() {
        for (SchemeGroup group : (List<SchemeGroup>) this.groups) {
            SchemeDatabase.instance.updateGroup(group);
        }
    }
}

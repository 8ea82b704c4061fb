/*
 * A Runnable that writes one group's SchemeGroup back through SchemeDatabase.updateGroup each time
 * it runs.
 */
package app.scheme.task;

import app.scheme2.SchemeDatabase;

public final class GroupSaveTask implements Runnable {

    public final GroupData group;

    public GroupSaveTask(GroupData group) {
        this.group = group;
    }

    @Override
    public final void run() {
        SchemeDatabase.instance.updateGroup(group.schemeGroup);
    }
}

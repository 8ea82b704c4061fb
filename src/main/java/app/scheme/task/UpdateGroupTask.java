/*
 * Saves one group's current fields through SchemeDatabase.updateGroup when run; drag and expand
 * code queues it on the database thread.
 */
package app.scheme.task;

import app.scheme.SchemeGroup;
import app.scheme2.SchemeDatabase;

public final class UpdateGroupTask implements Runnable {
    public final SchemeGroup group;

    public UpdateGroupTask(SchemeGroup group) {
        this.group = group;
    }

    @Override
    public final void run() {
        SchemeGroup group = this.group;
        SchemeDatabase.instance.updateGroup(group);
    }
}

/*
 * Renames a group and stores the change, then hands the group to GroupRenamedTask on the main
 * thread.
 */
package app.scheme.task;

import app.scheme2.SchemeDatabase;
import app.ui3.ThreadUtils;

// dbThread
public final class RenameGroupTask implements Runnable {

    public final SchemeListFragment presenter;
    public final GroupData group;
    public final String name;

    public RenameGroupTask(SchemeListFragment presenter, GroupData group, String name) {
        this.presenter = presenter;
        this.group = group;
        this.name = name;
    }

    @Override
    public void run() {
        app.scheme.SchemeGroup schemeGroup = group.schemeGroup;
        // The name is set on the in-memory group before the database update, so the object and the
        // stored row end up with the same name.
        schemeGroup.name = name;
        SchemeDatabase.instance.updateGroup(schemeGroup);
        ThreadUtils.runOnMainThread(new GroupRenamedTask(presenter, group));
    }

}

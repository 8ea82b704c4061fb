/*
 * Menu callback that deletes a group away from the UI thread; it only schedules DeleteGroupTask
 * and changes no list itself.
 */
package app.scheme.task;

import app.data.ItemInfo;
import app.ui3.DbWorker;

public final class DeleteGroupAction implements ItemInfo.Callback {

    public final SchemeAdapter presenter;
    public final GroupData group;

    public DeleteGroupAction(SchemeAdapter presenter, GroupData group) {
        this.presenter = presenter;
        this.group = group;
    }

    @Override
    public void onSelected() {
        // controller is read when the entry is chosen, so the fragment that is current then gets
        // the result.
        SchemeListFragment host = presenter.controller;
        // The group is deleted on the database worker, and the result goes to the host, not the
        // adapter.
        DbWorker.runOnDbThread(new DeleteGroupTask(host, group));
    }

}

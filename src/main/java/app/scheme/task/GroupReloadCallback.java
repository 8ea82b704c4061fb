package app.scheme.task;

import app.data.ItemInfo;
import app.ui3.DbWorker;

public final class GroupReloadCallback implements ItemInfo.Callback {

    public final SchemeAdapter presenter;
    public final GroupData scheme;

    public GroupReloadCallback(SchemeAdapter presenter, GroupData scheme) {
        this.presenter = presenter;
        this.scheme = scheme;
    }

    @Override
    public void onSelected() {
        SchemeListFragment host = presenter.controller;
        // The group is deleted on the database worker, and the result goes to the host, not the
        // adapter.
        DbWorker.runOnDbThread(new DeleteGroupTask2(host, scheme));
    }

}

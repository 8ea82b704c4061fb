package app.scheme.task;

import android.view.View;

import app.data.ItemInfo;
import app.scheme.SchemeItem;
import app.ui3.DbWorker;

/**
 * Menu entry that deletes one scheme. It only queues DeleteSchemeTask on the database thread,
 * passing the position captured when the menu was built.
 */
public final class DeleteMenuAction implements ItemInfo.Callback {
    public final SchemeAdapter adapter;
    public final SchemeItem item;
    public final View view;
    public final ListItem group;
    public final int position;

    public DeleteMenuAction(SchemeAdapter adapter, SchemeItem item, View view, ListItem group, int position) {
        this.adapter = adapter;
        this.item = item;
        this.view = view;
        this.group = group;
        this.position = position;
    }

    @Override
    public final void onSelected() {
        DbWorker.runOnDbThread(new DeleteSchemeTask(adapter, item, view, group, position));
    }
}

package app.scheme.task;

import android.view.View;

import app.data.ItemInfo;
import app.scheme.SchemeItem;
import app.ui3.DbWorker;

/**
 * Menu entry that deletes one scheme. It only queues BindItemTask on the database thread,
 * passing the position captured when the menu was built.
 */
public final class DeleteMenuAction implements ItemInfo.Callback {
    public final SchemeAdapter adapter;
    public final SchemeItem item;
    public final View view;
    public final ListItem group;
    public final int position;

    public DeleteMenuAction(SchemeAdapter adapter, SchemeItem item, View view, ListItem group, int i) {
        this.adapter = adapter;
        this.item = item;
        this.view = view;
        this.group = group;
        this.position = i;
    }

    @Override
    public final void onSelected() {
        SchemeAdapter adapter = this.adapter;
        SchemeItem item = this.item;
        View view = this.view;
        ListItem group = this.group;
        int position = this.position;
        DbWorker.runOnDbThread(new BindItemTask(adapter, item, view, group, position));
    }
}

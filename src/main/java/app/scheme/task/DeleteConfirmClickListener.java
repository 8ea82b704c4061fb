/*
 * Starts the confirmed deletion of a fixed set of schemes on the database thread when the dialog
 * button it is attached to is clicked.
 */
package app.scheme.task;

import android.content.DialogInterface;

import app.ui3.DbWorker;

import java.util.Set;

public final class DeleteConfirmClickListener implements DialogInterface.OnClickListener {

    public final SchemeListFragment presenter;
    public final Set items;

    public DeleteConfirmClickListener(SchemeListFragment presenter, Set items) {
        this.presenter = presenter;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored; DeleteConfirmCallback registers this listener as the
        // positive button.
        DbWorker.runOnDbThread(new DeleteSelectedTask(presenter, items));
    }

}

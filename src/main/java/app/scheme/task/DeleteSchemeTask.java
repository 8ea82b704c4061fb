/*
 * Database-thread step of deleting one scheme. It carries the adapter, the row view, the parent
 * list item and the position through to SchemeDeletedTask, so the UI step can update the right
 * row.
 */
package app.scheme.task;

import android.view.View;

import app.scheme.SchemeItem;
import app.scheme2.SchemeDatabase;
import app.ui3.ThreadUtils;

// dbThread
public final class DeleteSchemeTask implements Runnable {
    public final SchemeAdapter presenter;
    public final SchemeItem scheme;
    public final View view;
    public final ListItem group;
    /**
     * Captured when the task is created and passed on unchanged.
     */
    public final int position;

    public DeleteSchemeTask(SchemeAdapter presenter, SchemeItem scheme,
                        View view, ListItem group, int position) {
        this.presenter = presenter;
        this.scheme = scheme;
        this.view = view;
        this.group = group;
        this.position = position;
    }

    @Override
    public void run() {
        // Deletes the stored scheme on this thread, then hands the view update to the UI thread,
        // since the view must not be touched from here.
        SchemeDatabase.instance.deleteScheme(scheme);
        ThreadUtils.runOnMainThread(new SchemeDeletedTask(presenter, view, group, position));
    }

}

/*
 * Database-thread step of a batch delete: it removes each selected scheme's row, then passes the
 * same selection to SelectedDeletedTask on the UI thread.
 */
package app.scheme.task;

import app.scheme2.SchemeDatabase;
import app.ui3.ThreadUtils;

import java.util.Set;

// dbThread
public final class DeleteSelectedTask implements Runnable {

    public final SchemeListFragment presenter;
    /**
     * Raw Set; run treats every element as ChildData, so any other element throws
     * ClassCastException in the loop.
     */
    public final Set items;

    public DeleteSelectedTask(SchemeListFragment presenter, Set items) {
        this.presenter = presenter;
        this.items = items;
    }

    @Override
    public void run() {
        // An empty set deletes nothing but still posts the UI step.
        for (ChildData child : (Set<ChildData>) items) {
            SchemeDatabase.instance.deleteScheme(child.scheme);
        }
        // The same set goes to the UI thread only after every selected row is deleted.
        ThreadUtils.runOnMainThread(new SelectedDeletedTask(presenter, items));
    }
}

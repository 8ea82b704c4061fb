/*
 * Writes each given scheme to the database one at a time, then notifies the presenter on the main
 * thread through SchemesSavedTask.
 */
package app.scheme.task;

import app.scheme.SchemeItem;
import app.scheme2.SchemeDatabase;
import app.ui3.ThreadUtils;

import java.util.List;

// dbThread
public final class SaveSchemesTask implements Runnable {

    public final SchemeListFragment presenter;
    public final List items;

    public SaveSchemesTask(SchemeListFragment presenter, List items) {
        this.presenter = presenter;
        this.items = items;
    }

    @Override
    public void run() {
        // The list must hold only SchemeItem objects; an empty list writes nothing but still posts
        // the notice.
        for (SchemeItem item : (List<SchemeItem>) items) {
            SchemeDatabase.instance.updateScheme(item);
        }
        ThreadUtils.runOnMainThread(new SchemesSavedTask(presenter));
    }
}

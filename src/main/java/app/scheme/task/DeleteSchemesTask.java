/*
 * Deletes every scheme in the given list, one deleteScheme call each, then posts
 * SchemesRemovedTask to the main thread so the fragment reacts after the last deletion.
 */
package app.scheme.task;

import app.scheme.SchemeItem;
import app.scheme2.SchemeDatabase;
import app.ui3.ThreadUtils;

import java.util.List;

public final class DeleteSchemesTask implements Runnable {
    public final SchemeListFragment controller;
    public final List items;

    public DeleteSchemesTask(SchemeListFragment controller, List items) {
        this.controller = controller;
        this.items = items;
    }

    @Override
    public final void run() {
        SchemeListFragment controller = this.controller;
        List items = this.items;
        for (SchemeItem scheme : (List<SchemeItem>) items) {
            SchemeDatabase.instance.deleteScheme(scheme);
        }
        // Posted even for an empty list.
        ThreadUtils.runOnMainThread(new SchemesRemovedTask(controller));
    }
}

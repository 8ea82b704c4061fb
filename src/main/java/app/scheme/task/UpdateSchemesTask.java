/*
 * Writes a list of edited schemes back to the database in a single pass. Each scheme is saved with
 * its own updateScheme call.
 */
package app.scheme.task;

import app.scheme.SchemeItem;
import app.scheme2.SchemeDatabase;

import java.util.List;

/**
 * Passes each scheme in items to SchemeDatabase.instance.updateScheme, in list order, on whichever
 * thread runs it.
 */
public final class UpdateSchemesTask implements Runnable {
    public final List items;

    public UpdateSchemesTask(List items) {
        this.items = items;
    }

    @Override
    public final void run() {
        // The raw list is cast to SchemeItem one element at a time, so a wrong element throws
        // after the earlier ones are written.
        for (SchemeItem scheme : (List<SchemeItem>) this.items) {
            SchemeDatabase.instance.updateScheme(scheme);
        }
    }
}

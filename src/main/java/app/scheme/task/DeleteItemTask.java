/*
 * Deletes one scheme through SchemeDatabase.deleteScheme when run, and posts nothing back to the
 * main thread afterwards.
 */
package app.scheme.task;

import app.scheme.SchemeItem;
import app.scheme2.SchemeDatabase;

public final class DeleteItemTask implements Runnable {
    public final SchemeItem item;

    public DeleteItemTask(SchemeItem item) {
        this.item = item;
    }

    @Override
    public final void run() {
        SchemeItem item = this.item;
        SchemeDatabase.instance.deleteScheme(item);
    }
}

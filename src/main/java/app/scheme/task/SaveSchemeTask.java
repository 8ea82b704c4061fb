/*
 * A Runnable that writes one SchemeItem back through SchemeDatabase.updateScheme each time it
 * runs.
 */
package app.scheme.task;

import app.scheme.SchemeItem;
import app.scheme2.SchemeDatabase;

public final class SaveSchemeTask implements Runnable {

    public final SchemeItem scheme;

    public SaveSchemeTask(SchemeItem scheme) {
        this.scheme = scheme;
    }

    @Override
    public final void run() {
        SchemeDatabase.instance.updateScheme(scheme);
    }
}

/*
 * Reads all saved schemes from the database on whatever thread runs it. It then posts a
 * SchemeListUpdater to the main thread, which puts the list into the choose activity and its
 * views.
 */
package app.scheme;

import com.braronor.quickly.scheme.ChooseSchemeActivity;

import app.scheme2.SchemeDatabase;
import app.ui3.ThreadUtils;

import java.util.List;
import java.util.Objects;

public final class LoadSchemesTask implements Runnable {
    public final ChooseSchemeActivity activity;

    public LoadSchemesTask(final ChooseSchemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final ChooseSchemeActivity activity = this.activity;
        Objects.requireNonNull(activity);
        List<SchemeItem> list = SchemeDatabase.instance.getAllSchemes();
        ThreadUtils.runOnMainThread(new SchemeListUpdater(activity, list));
    }
}

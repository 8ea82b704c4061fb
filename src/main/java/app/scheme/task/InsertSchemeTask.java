/*
 * Database-thread step of adding a scheme: it gives the scheme a sortOrder past every existing
 * one, inserts it, then posts SchemeAddedTask with the sheet to the UI thread.
 */
package app.scheme.task;

import com.braronor.quickly.ui.view.floatsheet.AddSchemeSheet;

import app.scheme.SchemeItem;
import app.scheme2.SchemeDatabase;
import app.ui3.ThreadUtils;

import java.util.Iterator;

// dbThread
public final class InsertSchemeTask implements Runnable {

    public final SchemeListFragment presenter;
    public final SchemeItem scheme;
    public final AddSchemeSheet sheet;

    public InsertSchemeTask(SchemeListFragment presenter, SchemeItem scheme, AddSchemeSheet sheet) {
        this.presenter = presenter;
        this.scheme = scheme;
        this.sheet = sheet;
    }

    @Override
    public void run() {
        // Takes the highest sortOrder among listed schemes, 0 if none; stored max 7 and listed max
        // 9 give the new scheme 10.
        Iterator<GroupData> iterator = presenter.groups.iterator();
        // Starting at 0 means that negative sortOrders never raise the result.
        int maxOrder = 0;
        while (iterator.hasNext()) {
            for (ChildData child : iterator.next().schemes) {
                maxOrder = Math.max(maxOrder, child.scheme.sortOrder);
            }
        }
        // the new scheme goes after every stored and listed one
        scheme.sortOrder = Math.max(SchemeDatabase.instance.getMaxSortIndex(), maxOrder) + 1;
        // sortOrder is set on the same object before the insert, so the UI step sees the value
        // that was stored.
        SchemeDatabase.instance.insertScheme(scheme);
        // The sheet and scheme go to the UI thread only after the row is inserted.
        ThreadUtils.runOnMainThread(new SchemeAddedTask(presenter, sheet, scheme));
    }

}

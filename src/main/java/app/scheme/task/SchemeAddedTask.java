/*
 * Finishes an add on the UI thread by keeping three things in step: the ungrouped GroupData's
 * schemes, presenter.items and the adapter's insert notice. The new ChildData goes into its group
 * before the list position is worked out, because that position counts the group's rows after the
 * add.
 */
package app.scheme.task;

import android.widget.Toast;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.floatsheet.AddSchemeSheet;

import app.scheme.SchemeItem;
import app.ui3.prefs.PrefsHelper;

/**
 * Runs on the UI thread after InsertSchemeTask stored a new scheme: the scheme joins the ungrouped
 * group as its last row, the sheet closes and a toast tells the result. A failed insert (id -1)
 * keeps the sheet open.
 */
public final class SchemeAddedTask implements Runnable {

    public final SchemeListFragment presenter;
    public final AddSchemeSheet sheet;
    public final SchemeItem scheme;

    public SchemeAddedTask(SchemeListFragment presenter, AddSchemeSheet sheet, SchemeItem scheme) {
        this.presenter = presenter;
        this.sheet = sheet;
        this.scheme = scheme;
    }

    @Override
    public void run() {
        // The fragment may be gone by the time the database thread hands back; touching its list
        // or its context then is skipped.
        if (presenter.isFinishing()) {
            return;
        }
        // The sheet stays open, so the entry can be tried again.
        if (scheme.id < 0) {
            Toast.makeText(presenter.activity, R.string.add_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        GroupData ungrouped = null;
        for (GroupData group : presenter.groups) {
            if (group.schemeGroup.isUngrouped()) {
                ungrouped = group;
                break;
            }
        }
        // The list has an ungrouped group once it has loaded; before that the next load shows the
        // new scheme.
        if (ungrouped != null) {
            ChildData child = new ChildData(scheme, ungrouped);
            // The row always joins its group, even when it is not put into the list now; expanding
            // the group later shows it from here.
            ungrouped.schemes.add(child);
            // The flat list is in sort order, and the new scheme has the highest. The grouped list
            // shows it after the ungrouped group's other rows, while that group is expanded.
            int position = -1;
            if (!PrefsHelper.instance.isSchemeGroupEnabled()) {
                // Appending at the end of the flat list, at index size, is a valid position for
                // add.
                position = presenter.items.size();
            } else if (ungrouped.schemeGroup.expanded) {
                // This relies on the group's rows sitting right after its header, and
                // schemes.size() already counts the new row. Example: header at index 3 with one
                // old row at 4; the size is now 2, so 3 + 2 = 5, just after that row.
                position = presenter.items.indexOf(ungrouped) + ungrouped.schemes.size();
            }
            // A collapsed group leaves position at -1, so only its schemes list changes.
            if (position >= 0) {
                presenter.items.add(position, child);
                presenter.adapter.notifyItemInserted(position);
            }
        }
        // The sheet is hidden only on this success path, after the list has been updated.
        sheet.hide(true);
        Toast.makeText(presenter.activity, R.string.add_success, Toast.LENGTH_SHORT).show();
    }
}

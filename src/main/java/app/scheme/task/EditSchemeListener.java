/*
 * Applies an edited scheme from the add-scheme sheet. It hides the sheet, copies the new label,
 * icon and scheme value onto the existing item, redraws its row, confirms with a toast and saves
 * the item on the database thread.
 */
package app.scheme.task;

import android.widget.Toast;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.floatsheet.AddSchemeSheet;

import app.scheme.SchemeItem;
import app.sheet.task.AnimatedSheetLayout;
import app.ui3.DbWorker;

public final class EditSchemeListener implements AddSchemeSheet.SchemeSavedListener {
    public final SchemeListFragment presenter;
    public final AddSchemeSheet sheet;
    public final SchemeItem scheme;
    public final int position;

    public EditSchemeListener(SchemeListFragment presenter, AddSchemeSheet sheet,
                              SchemeItem scheme, int position) {
        this.presenter = presenter;
        this.sheet = sheet;
        this.scheme = scheme;
        this.position = position;
    }

    @Override
    public void onSchemeSaved(SchemeItem newAction) {
        AnimatedSheetLayout sheetLayout = sheet;
        // When the presenter is finishing, the sheet stays open and nothing is updated or saved.
        if (!presenter.isFinishing()) {
            sheetLayout.hide(true);
            // Fields are copied onto the existing item so the list keeps the same object;
            // modifyTime marks the edit.
            scheme.label = newAction.label;
            scheme.icon = newAction.icon;
            scheme.scheme = newAction.scheme;
            scheme.modifyTime = System.currentTimeMillis();
            // A negative position means there is no row to redraw; the item is still changed and
            // saved.
            if (position >= 0) {
                presenter.adapter.notifyItemRangeChanged(position, 1, null);
            }
            Toast.makeText(presenter.activity, R.string.edit_success, Toast.LENGTH_SHORT).show();
            // Saving is queued after the in-memory update, so the list shows the edit before the
            // database write finishes.
            DbWorker.runOnDbThread(new SaveSchemeTask(scheme));
        }
    }

}

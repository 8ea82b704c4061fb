package app.pelvatro.holder;

import com.braronor.quickly.pelvatro.AccEditActivity;

import app.accedit.AccActionSelectListener;
import app.accedit.AccItem;
import app.accedit.CallbackHolder;
import app.accedit.IndexCallback;

import app.util.ActivityUtils;

/**
 * Acts on the choice made in the start-page dialog. Index 0 opens an input dialog pre-filled with
 * the task's start page and passes the result to PackageChosenCallback. Index 1 opens the scheme
 * chooser and passes the choice to TextInputHandler. Index 2 sets the start page returned by
 * ActivityUtils.getStartPage for the task's package. Any other index does nothing.
 */
public final class ItemActionHandler implements IndexCallback {
    public final PackageViewHolder editor;
    public final AccItem entry;
    public final CallbackHolder callback;

    public ItemActionHandler(PackageViewHolder editor, AccItem entry, CallbackHolder callback) {
        this.editor = editor;
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public final void onIndexSelected(int which) {
        if (which == 0) {
            ActivityUtils.showInputDialog(editor.getContext(), entry.task.startPage, new PackageChosenCallback(editor, entry, callback));
        } else if (which == 1) {
            // The callback holder must be the AccEditActivity, or this cast throws
            // ClassCastException.
            ActivityUtils.chooseScheme((AccEditActivity) callback, false, new AccActionSelectListener(new TextInputHandler(editor, entry, callback)));
        } else if (which == 2) {
            editor.setStartPage(entry, ActivityUtils.getStartPage(entry.task.pkgName), callback);
        }
    }
}

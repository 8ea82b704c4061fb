package app.pelvatro.holder;

import com.braronor.quickly.pelvatro.AccEditActivity;

import app.accedit.AccActionCallbackAdapter;
import app.accedit.AccItem;
import app.accedit.CallbackHolder;
import app.accedit.IndexCallback;

import app.util.ActivityUtils;

/**
 * Acts on the choice made in the add-action dialog. Index 0 opens an input dialog pre-filled with
 * the task's package name, and its result reaches PkgSelectHandler. Any other index opens the app
 * chooser, and the chosen package reaches PackageNameCallback.
 */
public final class ActionTypeHandler implements IndexCallback {
    public final PackageViewHolder editor;
    public final AccItem entry;
    public final CallbackHolder callback;

    public ActionTypeHandler(PackageViewHolder editor, AccItem entry, CallbackHolder callback) {
        this.editor = editor;
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public final void onIndexSelected(int which) {
        if (which == 0) {
            ActivityUtils.showInputDialog(editor.getContext(), entry.task.pkgName, new PkgSelectHandler(editor, entry, callback));
        } else {
            // The callback holder must be the AccEditActivity itself, or this cast throws
            // ClassCastException.
            ActivityUtils.chooseApp((AccEditActivity) callback,
                    new AccActionCallbackAdapter(new PackageNameCallback(editor, entry, callback)));
        }
    }
}

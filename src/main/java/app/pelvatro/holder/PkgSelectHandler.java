package app.pelvatro.holder;

import app.accedit.AccItem;
import app.accedit.CallbackHolder;
import app.accedit.KeyValueCallback;

/**
 * Applies a package name typed into the input dialog to the item through the editor's setPackage.
 * The key argument is ignored, and only the value is used.
 */
public final class PkgSelectHandler implements KeyValueCallback {
    public final PackageViewHolder editor;
    public final AccItem entry;
    public final CallbackHolder callback;

    public PkgSelectHandler(PackageViewHolder editor, AccItem entry, CallbackHolder callback) {
        this.editor = editor;
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public final void onKeyValueChanged(String type, String value) {
        editor.setPackage(value, entry, callback, false);
    }
}

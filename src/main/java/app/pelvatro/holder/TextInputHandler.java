package app.pelvatro.holder;

import app.accedit.AccItem;
import app.accedit.CallbackHolder;

/**
 * Takes a string from the scheme chooser and sets it as the item's start page through the editor's
 * setStartPage.
 */
public final class TextInputHandler implements CallbackHolder.StringCallback {
    public final PackageViewHolder editor;
    public final AccItem entry;
    public final CallbackHolder callback;

    public TextInputHandler(PackageViewHolder editor, AccItem entry, CallbackHolder callback) {
        this.editor = editor;
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public final void onStringResult(String value) {
        editor.setStartPage(entry, value, callback);
    }
}

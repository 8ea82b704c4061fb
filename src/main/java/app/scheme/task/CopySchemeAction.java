/*
 * Menu callback that puts the scheme's stored text on the clipboard through AppUtils and uses the
 * view only for its context.
 */
package app.scheme.task;

import android.view.View;

import app.data.ItemInfo;
import app.scheme.SchemeItem;
import app.ui3.AppUtils;

/**
 * Item menu entry: copies the scheme's action to the clipboard, with a toast.
 */
public final class CopySchemeAction implements ItemInfo.Callback {
    public final View view;
    public final SchemeItem scheme;

    public CopySchemeAction(View view, SchemeItem scheme) {
        this.view = view;
        this.scheme = scheme;
    }

    @Override
    public final void onSelected() {
        // The stored text is copied as it is, so a deep-link key is not split into link and params
        // the way the edit sheet shows it.
        AppUtils.copyToClipboard(view.getContext(), "", scheme.scheme, true);
    }
}

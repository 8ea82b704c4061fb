/*
 * Keeps the fragment for use as a ViewTypeSheet.ViewTypeCallback and declares no methods of its
 * own.
 */
package app.scheme.task;

import app.ui.picker.ViewTypeSheet;

public final class SheetCallback implements ViewTypeSheet.ViewTypeCallback {

    public final SchemeListFragment fragment;

    public SheetCallback(SchemeListFragment fragment) {
        this.fragment = fragment;
    }
}

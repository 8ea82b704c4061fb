/*
 * Implements DragSortCallback.RemoveListener for a ShortcutManagePrefFragment and keeps the
 * fragment it was built with as its only state.
 */
package app.settings.pref;

import app.sort.DragSortCallback;

import com.braronor.quickly.settings.fragment.ShortcutManagePrefFragment;

public final class ShortcutManageCallback implements DragSortCallback.RemoveListener {
    public final ShortcutManagePrefFragment fragment;

    public ShortcutManageCallback(ShortcutManagePrefFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * After a drag reorders shortcuts, writes the rank of each bean in the moved range back to the
 * system ShortcutManager, one shortcut per updateShortcuts call.
 */
package app.settings.pref;

import android.content.pm.ShortcutInfo;

import app.sort.DragSortCallback;

import com.braronor.quickly.settings.fragment.ShortcutManagePrefFragment;

import java.util.Collections;

public final class ShortcutRankUpdater implements DragSortCallback.MoveListener {
    public final ShortcutManagePrefFragment fragment;

    public ShortcutRankUpdater(ShortcutManagePrefFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemMoved(int from, int to) {
        // Push the new rank of every shortcut in the moved range to the system
        for (; from <= to; from++) {
            // The loop covers from through to inclusive: 2 to 4 sends indices 2, 3 and 4. When
            // from is greater than to, it sends nothing.
            ShortcutManagePrefFragment.ShortcutItemBean bean = fragment.shortcuts.get(from);
            // The built ShortcutInfo carries only the id and the rank, both taken from the bean as
            // it stands now.
            ShortcutInfo info = new ShortcutInfo.Builder(fragment.getContext(), bean.shortcutInfo.getId()).setRank(bean.rank).build();
            fragment.shortcutManager.updateShortcuts(Collections.singletonList(info));
        }
    }
}

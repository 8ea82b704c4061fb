/*
 * Counts the dynamic shortcuts already published and stops at the manager's per-activity limit;
 * otherwise it publishes one made by CreateShortcutAction.shortcut with the next rank.
 */
package app.scheme.task;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.widget.Toast;

import com.braronor.quickly.R;

import java.util.Collections;

import app.data.ItemInfo;
import app.scheme.SchemeItem;

/**
 * Item menu entry (API 25 and later): adds the scheme to the shortcuts that a long press on the
 * app's launcher icon shows, after the ones already there. The launcher shows only a few, so a
 * full list is refused with a toast.
 */
@TargetApi(25)
public final class AddLauncherShortcutAction implements ItemInfo.Callback {
    public final SchemeAdapter adapter;
    public final SchemeItem scheme;

    public AddLauncherShortcutAction(SchemeAdapter adapter, SchemeItem scheme) {
        this.adapter = adapter;
        this.scheme = scheme;
    }

    @Override
    public final void onSelected() {
        Context context = adapter.activity;
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        // The current count also serves as the new rank: with 2 shortcuts present, the new one
        // gets rank 2 and is listed last.
        int count = manager.getDynamicShortcuts().size();
        if (count >= manager.getMaxShortcutCountPerActivity()) {
            Toast.makeText(context, R.string.launcher_shortcuts_full, Toast.LENGTH_SHORT).show();
            return;
        }
        // Built when the entry is chosen, so the shortcut carries the scheme's current label and
        // icon.
        ShortcutInfo info = CreateShortcutAction.shortcut(context, scheme).setRank(count).build();
        manager.addDynamicShortcuts(Collections.singletonList(info));
        Toast.makeText(context, R.string.add_success, Toast.LENGTH_SHORT).show();
    }
}

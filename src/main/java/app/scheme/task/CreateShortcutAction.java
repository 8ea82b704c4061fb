/*
 * Chooses by API level. From 26 on, the pin request goes through ShortcutManager with the builder
 * from shortcut, which AddLauncherShortcutAction also uses; before that, a broadcast carries the
 * intent, the label and the icon. Both paths start the scheme through a createIntent result, and
 * the static builder is the one place that turns a scheme into a ShortcutInfo.
 */
package app.scheme.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.widget.Toast;

import com.braronor.quickly.R;

import app.data.ItemInfo;
import app.scheme.SchemeItem;

/**
 * Item menu entry: asks the launcher to pin a desktop shortcut that starts the scheme
 * (SchemeItem.createIntent). Before API 26 the launcher gets the old install-shortcut broadcast.
 */
public final class CreateShortcutAction implements ItemInfo.Callback {
    public final SchemeAdapter adapter;
    public final SchemeItem scheme;

    public CreateShortcutAction(SchemeAdapter adapter, SchemeItem scheme) {
        this.adapter = adapter;
        this.scheme = scheme;
    }

    @Override
    public final void onSelected() {
        Context context = adapter.activity;
        // Built before the branch but used only by the broadcast path; the pin path gets its own
        // from shortcut.
        Intent intent = scheme.createIntent(context);
        if (Build.VERSION.SDK_INT >= 26) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            // A missing manager, or a launcher that cannot pin, ends with a toast and no request.
            if (manager == null || !manager.isRequestPinShortcutSupported()) {
                Toast.makeText(context, R.string.launcher_not_support_shortcut, Toast.LENGTH_SHORT).show();
                return;
            }
            // No callback intent is passed, so nothing reports back whether the user accepted the
            // pin.
            manager.requestPinShortcut(shortcut(context, scheme).build(), null);
        } else {
            Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            install.putExtra(Intent.EXTRA_SHORTCUT_NAME, scheme.label);
            // A scheme icon goes as a bitmap; otherwise the app's launcher icon is named as a
            // resource for the launcher to load.
            if (scheme.icon != null) {
                install.putExtra(Intent.EXTRA_SHORTCUT_ICON, scheme.icon);
            } else {
                install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                        Intent.ShortcutIconResource.fromContext(context, R.mipmap.ic_launcher));
            }
            context.sendBroadcast(install);
            // The toast shows right after sending, because a broadcast returns no answer about
            // whether a launcher acted on it.
            Toast.makeText(context, R.string.shortcut_created, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A shortcut for the scheme: its label and icon, starting it through SchemeItem.createIntent.
     */
    public static ShortcutInfo.Builder shortcut(Context context, SchemeItem scheme) {
        // The shortcut id is the scheme id as text, for example 42 becomes "42", so a given scheme
        // always maps to the same shortcut id.
        return new ShortcutInfo.Builder(context, String.valueOf(scheme.id))
                .setShortLabel(scheme.label)
                .setIcon(scheme.icon != null ? Icon.createWithBitmap(scheme.icon)
                        : Icon.createWithResource(context, R.mipmap.ic_launcher))
                .setIntent(scheme.createIntent(context));
    }
}

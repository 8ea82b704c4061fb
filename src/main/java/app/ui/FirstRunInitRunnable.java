/*
 * Startup initialization run once the app is ready. It uses a stored flag and whether the
 * ClearDataChecker provider can be looked up to decide whether installed tiles with no scheme
 * should be disabled. It then refreshes every installed widget and shows each stored notification
 * group. Finally it clears the flags for filling default schemes and notifications.
 */
package app.ui;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.text.TextUtils;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.utils.helper.ClearDataChecker;

import app.quickly.notification.QuicklyNotifier;
import app.notification.store.NotificationStore;
import app.tile.TileItem;
import app.tile.TileManager;
import app.widget.WidgetInfo;
import app.widget.WidgetManager;
import app.widget.provider.WidgetProvider;
import app.scheme2.SchemeDatabase;
import app.ui3.AppUtils;
import app.ui3.prefs.PrefsHelper;
import app.util.text.StringUtils;

public final class FirstRunInitRunnable implements Runnable {
	public static final FirstRunInitRunnable INSTANCE = new FirstRunInitRunnable();

	@Override
	public final void run() {
		final PrefsHelper prefs = PrefsHelper.instance;
		// The old value is read before it is overwritten on the next line, so the first run after
		// install or cleared data sees false.
		boolean isUserClearData = prefs.prefs.getBoolean("is_user_clear_data", false);
		// From now on every later run reads true.
		prefs.prefs.edit().putBoolean("is_user_clear_data", true).apply();
		ComponentName clearDataChecker = new ComponentName(QuicklyApp.instance, ClearDataChecker.class);
		PackageManager pm = QuicklyApp.instance.getPackageManager();
		ProviderInfo info;
		try {
			info = pm.getProviderInfo(clearDataChecker, 0);
		} catch (PackageManager.NameNotFoundException e) {
			info = null;
		}
		boolean needClearTiles;
		// If the provider cannot be found, it is enabled without killing the app and tiles are
		// left alone on this run.
		if (info == null) {
			pm.setComponentEnabledSetting(clearDataChecker,
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
			needClearTiles = false;
		} else {
			// With the provider found and the flag still false, for example data cleared while the
			// provider stays enabled, tiles are reset.
			needClearTiles = !isUserClearData;
		}
		if (needClearTiles) {
			// reset_tile defaults to true and is saved as false afterwards, so this reset happens
			// at most once until that preference is removed.
			if (prefs.prefs.getBoolean("reset_tile", true)) {
				for (TileItem tile : TileManager.INSTANCE.getInstalledTiles()) {
					// Only tiles with no scheme are disabled; tiles that have a scheme keep
					// working.
					if (TextUtils.isEmpty(tile.scheme)) {
						tile.disable();
					}
				}
				// Saved after the loop, so an exception during disabling leaves the flag set and
				// the reset is tried again.
				StringUtils.saveBoolean(prefs.prefs, "reset_tile", false);
			}
		}
		TileManager tileManager = TileManager.INSTANCE;
		for (WidgetInfo widget : WidgetManager.INSTANCE.getInstalledWidgets()) {
			// Provider classes are looked up by widgetId minus one, so widget id 1 uses provider
			// index 0.
			AppUtils.updateAppWidgets(WidgetProvider.getProviderClass(widget.widgetId - 1));
		}
		SchemeDatabase.instance.getAllSchemes();
		// show notifications
		for (QuicklyNotifier group : NotificationStore.instance.getGroups()) {
			group.show();
		}
		// Both default-fill flags are switched off on every run, not only on the first.
		StringUtils.saveBoolean(PrefsHelper.instance.prefs, "fill_default_schemes", false);
		StringUtils.saveBoolean(PrefsHelper.instance.prefs, "fill_default_notification", false);
	}
}

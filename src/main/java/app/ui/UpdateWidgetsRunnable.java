/*
 * Refreshes the home-screen widgets from the widget records kept by WidgetManager. Each record
 * picks the provider class whose widgets are redrawn.
 */
package app.ui;

import app.widget.WidgetInfo;
import app.widget.WidgetManager;
import app.widget.provider.WidgetProvider;
import app.ui3.AppUtils;

/**
 * Stateless, so the single shared INSTANCE can be posted anywhere.
 */
public final class UpdateWidgetsRunnable implements Runnable {
	public static final UpdateWidgetsRunnable INSTANCE = new UpdateWidgetsRunnable();

	@Override
	public final void run() {
		// Refreshes each installed widget through its own provider class.
		for (WidgetInfo info : WidgetManager.INSTANCE.getInstalledWidgets()) {
			// The provider class is looked up by widgetId minus one. Two records that map to the
			// same class refresh it twice.
			AppUtils.updateAppWidgets(WidgetProvider.getProviderClass(info.widgetId - 1));
		}
	}
}

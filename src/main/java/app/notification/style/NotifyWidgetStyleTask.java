/*
 * Posted to the main thread by SaveWidgetStyleTask after the save: it notifies WidgetManager
 * observers, then updates the app widgets of the provider class for model.index minus one.
 */
package app.notification.style;

import app.ui3.AppUtils;
import app.widget.WidgetManager;
import app.widget.provider.WidgetProvider;

public final class NotifyWidgetStyleTask implements Runnable {

    public final WidgetItemModel model;

    public NotifyWidgetStyleTask(WidgetItemModel model) {
        this.model = model;
    }

    @Override
    public final void run() {
        WidgetManager.INSTANCE.notifyObservers();
        AppUtils.updateAppWidgets(WidgetProvider.getProviderClass(model.index - 1));
    }
}

/*
 * Asks the home screen widgets of the provider class tied to the holder's card to update.
 */
package app.ui.card.handler;

import com.braronor.quickly.ui.view.WidgetGroupCard;

import app.ui3.AppUtils;
import app.widget.provider.WidgetProvider;

public final class ReloadWidgetTask implements Runnable {

    public final WidgetGroupCard.GridItemHolder holder;

    @Override public final void run() {
        int widget = holder.card.cardData.widgetId;
        // The provider lookup takes widgetId - 1, so widget id 1 maps to index 0.
        AppUtils.updateAppWidgets(WidgetProvider.getProviderClass(widget - 1));
    }

    public ReloadWidgetTask(WidgetGroupCard.GridItemHolder holder) { this.holder = holder; }
}

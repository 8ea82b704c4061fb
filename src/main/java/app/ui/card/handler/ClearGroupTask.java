package app.ui.card.handler;

import com.braronor.quickly.ui.view.WidgetGroupCard;

import app.ui3.AppUtils;
import app.widget.provider.WidgetProvider;

public final class ClearGroupTask implements Runnable {

    public final WidgetGroupCard.GroupCallback owner;

    @Override public final void run() {
        // Posted by DeleteWidgetItemsTask after the rows are deleted; empties the in-memory tiles to
        // match.
        owner.card.cardData.tiles.clear();
        owner.card.adapter.notifyDataSetChanged();
        // the widget on the home screen follows
        AppUtils.updateAppWidgets(WidgetProvider.getProviderClass(owner.card.cardData.widgetId - 1));
    }

    public ClearGroupTask(WidgetGroupCard.GroupCallback owner) {
        this.owner = owner;
    }
}

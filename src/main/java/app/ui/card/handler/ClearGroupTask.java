package app.ui.card.handler;

import com.braronor.quickly.ui.view.WidgetGroupCard;

import app.ui3.AppUtils;
import app.widget.provider.WidgetProvider;

public final class ClearGroupTask implements Runnable {

    public final WidgetGroupCard.GroupCallback owner;

    @Override public final void run() {
        // Posted by SaveGroupTask after the rows are deleted; empties the in-memory tiles to
        // match.
        owner.outer.cardData.tiles.clear();
        owner.outer.adapter.notifyDataSetChanged();
        // the widget on the home screen follows
        AppUtils.updateAppWidgets(WidgetProvider.getProviderClass(owner.outer.cardData.widgetId - 1));
    }

    public ClearGroupTask(WidgetGroupCard.GroupCallback owner) {
        this.owner = owner;
    }
}

/*
 * Launches a widget tile's scheme with the grid card's context when the tile's launch entry is
 * selected. The scheme is read at that moment, so in-place edits to the tile are picked up.
 */
package app.ui.card.handler;

import com.braronor.quickly.ui.view.WidgetGroupCard;

import app.data.ItemInfo;
import app.scheme.SchemeItem;
import app.widget.WidgetItem;

public final class WidgetLaunchAction implements ItemInfo.Callback {
    public final WidgetGroupCard.GridItemHolder owner;
    public final WidgetItem widget;

    @Override
    public final void onSelected() {
        WidgetItem widgetItem;

        WidgetGroupCard.GridItemHolder g = owner;
        widgetItem = widget;
        SchemeItem.launchScheme(g.card.getContext(), widgetItem.scheme);
    }

    public WidgetLaunchAction(WidgetGroupCard.GridItemHolder owner, WidgetItem widget) {
        this.owner = owner;
        this.widget = widget;
    }
}

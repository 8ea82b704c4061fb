/*
 * Menu callback on a widget grid item that copies its scheme text. The grid holder supplies the
 * card, and the card's context reaches the clipboard.
 */
package app.ui.card.handler;

import com.braronor.quickly.ui.view.WidgetGroupCard;

import app.ui3.AppUtils;
import app.data.ItemInfo;
import app.widget.WidgetItem;

/**
 * Copies the widget's scheme through AppUtils.copyToClipboard; nothing is launched here.
 */
public final class WidgetCopySchemeAction implements ItemInfo.Callback {
    public final WidgetGroupCard.GridItemHolder owner;
    public final WidgetItem widget;

    @Override
    public final void onSelected() {
        // These locals are read once; the item's scheme is taken at the moment of selection.
        WidgetGroupCard.GridItemHolder g = owner;
        WidgetItem w = widget;

        // Each call overwrites whatever the clipboard held before.
        AppUtils.copyToClipboard(g.card.getContext(), "", w.scheme, true);
    }

    public WidgetCopySchemeAction(WidgetGroupCard.GridItemHolder owner, WidgetItem widget) {
        this.owner = owner;
        this.widget = widget;
    }
}

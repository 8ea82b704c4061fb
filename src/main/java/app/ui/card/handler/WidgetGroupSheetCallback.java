/*
 * Bundles a widget group card, the add-widget-group sheet and a widget group as final fields,
 * typed as that sheet's ConfirmCallback.
 */
package app.ui.card.handler;

import com.braronor.quickly.ui.view.WidgetGroupCard;
import com.braronor.quickly.ui.view.floatsheet.AddWidgetGroupSheet;

import app.widget.WidgetInfo;

public final class WidgetGroupSheetCallback implements AddWidgetGroupSheet.ConfirmCallback {
    public final WidgetGroupCard card;
    public final AddWidgetGroupSheet sheet;
    public final WidgetInfo group;

    public WidgetGroupSheetCallback(WidgetGroupCard card, AddWidgetGroupSheet sheet, WidgetInfo group) {
        this.card = card;
        this.sheet = sheet;
        this.group = group;
    }
}

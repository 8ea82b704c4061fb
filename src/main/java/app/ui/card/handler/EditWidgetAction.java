/*
 * Opens the widget item sheet filled with an existing item's label, action and icon, and attaches
 * a WidgetEditCallback so that saving applies to this item at the given position in the card.
 */
package app.ui.card.handler;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.ui.view.WidgetGroupCard;
import com.braronor.quickly.ui.view.floatsheet.AddWidgetItemSheet;

import app.data.ItemInfo;
import app.widget.WidgetItem;

public final class EditWidgetAction implements ItemInfo.Callback {

    public final WidgetGroupCard.GridItemHolder card;
    public final WidgetItem item;
    public final int position;

    @Override public final void onSelected() {
        // MainActivity show widget sheet
        AddWidgetItemSheet sheet = AddWidgetItemSheet.inflateInto(((MainActivity) card.card.getContext()).rootLayout);
        sheet.nameInput.setText(item.label);
        sheet.actionInput.setText(item.scheme);
        sheet.iconView.setImageBitmap(item.icon);
        sheet.icon = item.icon;
        sheet.setCallback(new WidgetEditCallback(card, sheet, item, position));
        sheet.show(true);
    }

    public EditWidgetAction(WidgetGroupCard.GridItemHolder card, WidgetItem item, int position) {
        this.card = card;
        this.item = item;
        this.position = position;
    }
}

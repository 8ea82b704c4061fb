/*
 * Takes an item created in the add sheet, hides the sheet, and stamps the item with an order one
 * above the card's highest tile index and with the card's widget id. It then hands the database
 * insert to the db thread as a WidgetInsertTask.
 */
package app.ui.card.handler;

import com.braronor.quickly.ui.view.WidgetGroupCard;
import com.braronor.quickly.ui.view.floatsheet.AddWidgetItemSheet;

import app.ui3.DbWorker;
import app.widget.WidgetItem;

public final class AddWidgetItemCallback implements AddWidgetItemSheet.ItemAddedCallback {
    public final WidgetGroupCard card;
    public final AddWidgetItemSheet sheet;
    public final int position;

    @Override
    public final void onItemCreated(WidgetItem item) {
        sheet.hide(true);
        // the new item goes after the highest existing order
        int maxOrder = 0;
        for (WidgetItem tile : card.cardData.tiles) {
            maxOrder = Math.max(maxOrder, tile.index);
        }
        item.index = maxOrder + 1;
        item.widgetId = card.cardData.widgetId;
        DbWorker.runOnDbThread(new WidgetInsertTask(card, item, position));
    }

    public AddWidgetItemCallback(WidgetGroupCard card, AddWidgetItemSheet sheet, int position) {
        this.card = card;
        this.sheet = sheet;
        this.position = position;
    }
}

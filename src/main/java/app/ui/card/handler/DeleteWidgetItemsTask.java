/*
 * Clears a widget group in two steps. On the database thread it deletes through deleteGroup and
 * then deletes every tile of the card; afterwards ClearGroupTask updates the card on the main
 * thread.
 */
package app.ui.card.handler;

import com.braronor.quickly.ui.view.WidgetGroupCard;

import app.ui3.ThreadUtils;
import app.widget.WidgetItem;
import app.widget.db.WidgetDatabase;

/**
 * Deletes the group's tiles (the group row stays), then clears the shown list on the main thread.
 */
public final class DeleteWidgetItemsTask implements Runnable {

    public final WidgetGroupCard.GroupCallback owner;

    @Override public final void run() {
        WidgetDatabase.INSTANCE.deleteGroup(owner.card.cardData);
        // Iterates the tiles still held in memory by the card, so the in-memory list is what
        // decides which rows are deleted.
        for (WidgetItem item : owner.card.cardData.tiles) {
            WidgetDatabase.INSTANCE.deleteItem(item);
        }
        // Posted only after every delete has finished, so the UI never shows a cleared card with
        // rows still pending.
        ThreadUtils.runOnMainThread(new ClearGroupTask(owner));
    }

    public DeleteWidgetItemsTask(WidgetGroupCard.GroupCallback owner) { this.owner = owner; }
}

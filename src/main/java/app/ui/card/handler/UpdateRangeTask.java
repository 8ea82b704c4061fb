/*
 * Writes each card tile from start to end, both inclusive, back to the widget database with one
 * update per tile.
 */
package app.ui.card.handler;

import com.braronor.quickly.ui.view.WidgetGroupCard;

import app.widget.db.WidgetDatabase;

public final class UpdateRangeTask implements Runnable {

    public final WidgetGroupCard.ItemMoveListener owner;
    public final int start;
    public final int end;

    @Override public final void run() {
        // Both bounds are inclusive, so start 2 and end 4 update three tiles; both must lie within
        // tiles.
        for (int i = start; i <= end; i++) {
            WidgetDatabase.INSTANCE.updateItem(owner.card.cardData.tiles.get(i));
        }
    }

    public UpdateRangeTask(WidgetGroupCard.ItemMoveListener owner, int start, int end) {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }
}

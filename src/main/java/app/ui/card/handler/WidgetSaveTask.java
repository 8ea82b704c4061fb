/*
 * Stores an edited widget tile and then the card's group through the shared WidgetDatabase. Both
 * objects are read when the task runs, so the group's updateTime set before queuing is what gets
 * saved.
 */
package app.ui.card.handler;

import com.braronor.quickly.ui.view.WidgetGroupCard;

import app.widget.WidgetItem;
import app.widget.db.WidgetDatabase;

public final class WidgetSaveTask implements java.lang.Runnable {
    public final WidgetGroupCard.GridItemHolder owner;
    public final WidgetItem widget;

    @Override
    public final void run() {
        WidgetGroupCard.GridItemHolder h = owner;
        WidgetItem w = widget;

        WidgetDatabase db = WidgetDatabase.INSTANCE;
        db.updateItem(w);
        db.updateGroup(h.card.cardData);
    }

    public WidgetSaveTask(WidgetGroupCard.GridItemHolder owner, WidgetItem widget) {
        this.owner = owner;
        this.widget = widget;
    }
}

/*
 * Removes one widget item on the database thread and then refreshes the card. The group record is
 * written again after the item is gone, and ReloadWidgetTask redraws on the main thread.
 */
package app.ui.card.handler;

import com.braronor.quickly.ui.view.WidgetGroupCard;

import app.ui3.ThreadUtils;
import app.widget.WidgetItem;
import app.widget.db.WidgetDatabase;

/**
 * Runs on the db thread after a delete. The card reload is posted to the main thread only after
 * both writes are done.
 */
public final class WidgetDeleteTask implements java.lang.Runnable {
    public final WidgetGroupCard.GridItemHolder owner;
    public final WidgetItem widget;

    @Override
    public final void run() {
        WidgetGroupCard.GridItemHolder g = owner;
        WidgetItem i = widget;

        WidgetDatabase db = WidgetDatabase.INSTANCE;
        // The item is deleted before the group is updated, so the stored group reflects the
        // removal.
        db.deleteItem(i);
        db.updateGroup(g.card.cardData);
        // Posted only after both database writes have returned.
        ThreadUtils.runOnMainThread(new ReloadWidgetTask(g));
    }

    public WidgetDeleteTask(WidgetGroupCard.GridItemHolder owner, WidgetItem widget) {
        this.owner = owner;
        this.widget = widget;
    }
}

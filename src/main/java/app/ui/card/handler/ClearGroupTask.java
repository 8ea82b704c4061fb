package app.ui.card.handler;

import com.braronor.quickly.ui.view.WidgetGroupCard;

public final class ClearGroupTask implements Runnable {

    public final WidgetGroupCard.GroupCallback owner;

    @Override public final void run() {
        // Posted by SaveGroupTask after the rows are deleted; empties the in-memory tiles to
        // match.
        owner.outer.cardData.tiles.clear();
        owner.outer.adapter.a_4.b();
    }

    public ClearGroupTask(WidgetGroupCard.GroupCallback owner) {
        this.owner = owner;
    }
}

/*
 * Deletes a widget tile from a grid card. It shows a toast and removes the tile from the card's
 * list and from the adapter at the stored position. It then stamps the group's update time and
 * queues a WidgetDeleteTask to remove the tile from storage.
 */
package app.ui.card.handler;

import android.widget.Toast;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.WidgetGroupCard;

import app.data.ItemInfo;
import app.ui3.DbWorker;
import app.widget.WidgetItem;

public final class WidgetDeleteAction implements ItemInfo.Callback {
    public final WidgetGroupCard.GridItemHolder owner;
    public final WidgetItem widget;
    public final int position;

    @Override
    public final void onSelected() {
        WidgetGroupCard.GridItemHolder g = owner;
        WidgetItem w = widget;
        int p = position;

        Toast.makeText(g.card.getContext(), R.string.delete_success, Toast.LENGTH_SHORT).show();
        // The list and adapter change first, so the tile is gone from the screen before the db
        // work runs.
        g.card.cardData.tiles.remove(w);
        g.card.adapter.notifyItemRangeRemoved(p, 1);
        // Stamped before WidgetDeleteTask is queued, so the group it stores carries the new time.
        g.card.cardData.updateTime = System.currentTimeMillis();
        DbWorker.runOnDbThread(new WidgetDeleteTask(g, w));
    }

    public WidgetDeleteAction(WidgetGroupCard.GridItemHolder owner, WidgetItem widget, int position) {
        this.owner = owner;
        this.widget = widget;
        this.position = position;
    }
}

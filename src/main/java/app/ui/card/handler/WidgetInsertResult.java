/*
 * Finishes adding a widget tile once its insert has produced a row id. On failure it shows a
 * toast. Otherwise the tile gets the id, is appended to the card and announced to the adapter, and
 * the home-screen widgets for the card's provider class are refreshed.
 */
package app.ui.card.handler;

import android.widget.Toast;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.WidgetGroupCard;

import app.ui3.AppUtils;
import app.widget.WidgetItem;
import app.widget.provider.WidgetProvider;

public final class WidgetInsertResult implements java.lang.Runnable {
    public final WidgetGroupCard card;
    public final long rowId;
    public final WidgetItem widget;
    public final int position;

    @Override
    public final void run() {
        WidgetGroupCard c = card;
        long r = rowId;
        WidgetItem w = widget;
        int p = position;

        // Any negative row id, such as -1, counts as a failed insert and leaves the card and
        // adapter unchanged.
        if (r < 0) {
            Toast.makeText(c.getContext(), R.string.add_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        w.rowId = r;
        c.cardData.tiles.add(w);
        c.adapter.notifyItemRangeInserted(p, 1);
        AppUtils.updateAppWidgets(WidgetProvider.getProviderClass(c.cardData.widgetId - 1));
    }

    public WidgetInsertResult(WidgetGroupCard card, long rowId, WidgetItem widget, int position) {
        this.card = card;
        this.rowId = rowId;
        this.widget = widget;
        this.position = position;
    }
}

/*
 * Applies an edited tile from the add-widget sheet to the existing widget tile in place. It
 * refreshes that grid row and the home-screen widgets for the card's provider class. Then it
 * queues WidgetSaveTask to store the tile and its group.
 */
package app.ui.card.handler;

import android.widget.Toast;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.WidgetGroupCard;
import com.braronor.quickly.ui.view.floatsheet.AddWidgetItemSheet;

import app.sheet.task.AnimatedSheetLayout;
import app.ui3.AppUtils;
import app.ui3.DbWorker;
import app.widget.WidgetItem;
import app.widget.provider.WidgetProvider;

public final class WidgetEditCallback implements AddWidgetItemSheet.ItemAddedCallback {
    public final WidgetGroupCard.GridItemHolder owner;
    public final AddWidgetItemSheet sheet;
    public final WidgetItem widget;
    public final int position;

    public WidgetEditCallback(WidgetGroupCard.GridItemHolder owner, AddWidgetItemSheet sheet, WidgetItem widget, int position) {
        this.owner = owner;
        this.sheet = sheet;
        this.widget = widget;
        this.position = position;
    }

    @Override
    public final void onItemCreated(WidgetItem newItem) {
        WidgetGroupCard.GridItemHolder g = owner;
        AnimatedSheetLayout s = sheet;
        WidgetItem k = widget;
        int p = position;

        Toast.makeText(g.card.getContext(), R.string.edit_success, Toast.LENGTH_SHORT).show();
        s.hide(true);
        // Label, icon and scheme are copied onto the original tile, so it keeps its row id and its
        // place in the list.
        k.label = newItem.label;
        k.icon = newItem.icon;
        k.scheme = newItem.scheme;
        k.updateTime = System.currentTimeMillis();
        g.card.cardData.updateTime = System.currentTimeMillis();
        g.card.adapter.notifyItemRangeChanged(p, 1, null);
        // the widget on the home screen follows
        AppUtils.updateAppWidgets(WidgetProvider.getProviderClass(g.card.cardData.widgetId - 1));
        DbWorker.runOnDbThread(new WidgetSaveTask(g, k));
    }
}

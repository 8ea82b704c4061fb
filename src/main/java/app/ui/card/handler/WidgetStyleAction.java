/*
 * Menu callback that opens the style editor for a widget card. The card's widgetId and a type of 0
 * travel as intent extras.
 */
package app.ui.card.handler;

import android.content.Intent;

import com.braronor.quickly.ui.editor.StyleableViewEditActivity;
import com.braronor.quickly.ui.view.WidgetGroupCard;

import app.data.ItemInfo;

/**
 * Opens StyleableViewEditActivity for this card, passing widgetId as the item index and type 0.
 */
public final class WidgetStyleAction implements ItemInfo.Callback {
    public final WidgetGroupCard card;

    @Override
    public final void onSelected() {
        WidgetGroupCard g = card;

        Intent intent = new Intent(g.getContext(), StyleableViewEditActivity.class);
        // The editor receives widgetId under the item index key, so it must treat that key as the
        // widget's id.
        intent.putExtra("extra_item_index", g.cardData.widgetId);
        intent.putExtra("extra_type", 0);
        // Started from the card's context, which is normally the activity hosting the card.
        g.getContext().startActivity(intent);
    }

    public WidgetStyleAction(WidgetGroupCard card) {
        this.card = card;
    }
}

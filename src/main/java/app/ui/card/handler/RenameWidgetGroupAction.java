/*
 * Opens the add-group sheet as a rename for an existing widget group. The sheet is inflated into
 * the activity's root layout and prefilled with the group's label. WidgetGroupSheetCallback
 * receives the card, the sheet and the group data to apply the result.
 */
package app.ui.card.handler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.WidgetGroupCard;
import com.braronor.quickly.ui.view.floatsheet.AddWidgetGroupSheet;

import app.data.ItemInfo;
import app.widget.WidgetInfo;

public final class RenameWidgetGroupAction implements ItemInfo.Callback {

    public final WidgetGroupCard card;

    @Override
    public final void onSelected() {
        WidgetGroupCard card = this.card;

        // The card's context must be a MainActivity, or this cast fails.
        ViewGroup rootLayout = ((MainActivity) card.getContext()).rootLayout;
        WidgetInfo cardData = card.cardData;
        // Inflating with rootLayout as parent but not attached gives the sheet the right layout
        // params; the addView below then attaches it.
        AddWidgetGroupSheet sheet = (AddWidgetGroupSheet) LayoutInflater.from(rootLayout.getContext())
                .inflate(R.layout.sheet_add_widget_group, rootLayout, false);
        rootLayout.addView(sheet);
        // The group's current label prefills the name.
        String defaultName = cardData.label;
        // sheet.nameInput == the input box of name for group
        sheet.nameInput.setText(defaultName);
        // The callback gets the same cardData object the label came from.
        sheet.setCallback(new WidgetGroupSheetCallback(card, sheet, cardData));
        sheet.show(true);
    }

    public RenameWidgetGroupAction(WidgetGroupCard card) { this.card = card; }
}

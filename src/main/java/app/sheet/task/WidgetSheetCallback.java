/*
 * Fills the widget sheet from a chosen scheme: the scheme text always replaces the action input,
 * and when needUpdate is true the scheme's icon and label also replace the sheet's icon, its icon
 * view and its name input.
 */
package app.sheet.task;

import app.scheme.ListenerBinder;
import app.scheme.SchemeItem;
import app.scheme.SchemeResultListener;
import com.braronor.quickly.ui.view.floatsheet.AddWidgetItemSheet;

public final class WidgetSheetCallback implements SchemeResultListener {
    public final AddWidgetItemSheet sheet;

    @Override
    public final void onSchemeChosen(SchemeItem event, boolean needUpdate) {
        AddWidgetItemSheet addWidgetItemSheet = this.sheet;
        addWidgetItemSheet.actionInput.setText(event.scheme);
        if (needUpdate) {
            addWidgetItemSheet.icon = event.icon;
            addWidgetItemSheet.iconView.setImageBitmap(addWidgetItemSheet.icon);
            addWidgetItemSheet.nameInput.setText(event.label);
        }
    }

    public WidgetSheetCallback(AddWidgetItemSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onCancelled() {
        // Cancelling leaves the inputs untouched and only passes this listener to
        // ListenerBinder.bind.
        ListenerBinder.bind(this);
    }
}

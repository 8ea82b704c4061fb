/*
 * Fills the tile sheet from a chosen scheme: the scheme text always replaces the action input, and
 * when needUpdate is true the scheme's icon and label also replace the sheet's icon, its icon view
 * and its name input.
 */
package app.sheet.task;

import app.scheme.ListenerBinder;
import app.scheme.SchemeItem;
import app.scheme.SchemeResultListener;
import com.braronor.quickly.ui.view.floatsheet.AddTileSheet;

public final class TileSheetCallback implements SchemeResultListener {
    public final AddTileSheet sheet;

    @Override
    public final void onSchemeChosen(SchemeItem event, boolean needUpdate) {
        AddTileSheet addTileSheet = this.sheet;
        addTileSheet.actionInput.setText(event.scheme);
        if (needUpdate) {
            addTileSheet.icon = event.icon;
            addTileSheet.iconView.setImageBitmap(addTileSheet.icon);
            addTileSheet.nameInput.setText(event.label);
        }
    }

    public TileSheetCallback(AddTileSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onCancelled() {
        // Cancelling leaves the inputs untouched and only passes this listener to
        // ListenerBinder.bind.
        ListenerBinder.bind(this);
    }
}

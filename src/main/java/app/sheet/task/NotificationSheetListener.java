/*
 * Colour-selection listener that only keeps a reference to the notification sheet it was created
 * for and declares no other members.
 */
package app.sheet.task;

import app.ui.picker.ColorSelection;
import com.braronor.quickly.ui.view.floatsheet.AddNotificationItemSheet;

public final class NotificationSheetListener implements ColorSelection.ColorListener {
    public final AddNotificationItemSheet sheet;

    public NotificationSheetListener(AddNotificationItemSheet addNotificationItemSheet) {
        sheet = addNotificationItemSheet;
    }
}

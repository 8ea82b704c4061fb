/*
 * Handles the colour-source choice in the notification item sheet. Button 1 opens a full colour
 * dialog, button 0 derives a colour from the sheet's icon in the background, and any other button
 * does nothing.
 */
package app.sheet.task;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.braronor.quickly.ui.view.floatsheet.AddNotificationItemSheet;

import app.ui.color.AlertOptionDialog;
import app.ui3.ThreadUtils;

import java.util.concurrent.RejectedExecutionException;

public final class NotificationItemClickListener implements DialogInterface.OnClickListener {
    public final AddNotificationItemSheet sheet;

    public NotificationItemClickListener(AddNotificationItemSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AddNotificationItemSheet sheet = this.sheet;
        if (which == 1) {
            AlertOptionDialog colorDialog = new AlertOptionDialog(sheet.getContext());
            // The dialog opens on the sheet's current colour, and a picked colour is written back
            // through AddNotificationItemSheet.applyColor.
            colorDialog.selectedColor = sheet.color;
            colorDialog.showAlphaSlider = true;
            colorDialog.showHexInput = true;
            colorDialog.colorSelectListener = color -> AddNotificationItemSheet.applyColor(sheet, color);
            colorDialog.show();
        } else if (which == 0) {
            Bitmap icon = sheet.icon;
            // With no icon there is nothing to sample, so nothing happens; a rejected pool
            // submission is dropped the same way.
            if (icon != null) {
                NotificationPaletteTask task = new NotificationPaletteTask(sheet, icon);
                try {
                    ThreadUtils.threadPool.execute(task);
                } catch (RejectedExecutionException e) {
                }
            }
        }
    }
}

/*
 * Posted by NotificationImageLoader through sheet.post once a picked image is scaled; it stores
 * that bitmap as the notification sheet's icon and shows it in the icon view, so both hold the
 * same bitmap.
 */
package app.sheet.task;

import android.graphics.Bitmap;

import com.braronor.quickly.ui.view.floatsheet.AddNotificationItemSheet;

public final class NotificationBitmapUpdater implements Runnable {
    public final AddNotificationItemSheet sheet;
    public final Bitmap bitmap;

    @Override
    public final void run() {
        AddNotificationItemSheet notificationItemSheet = this.sheet;
        Bitmap icon = this.bitmap;
        notificationItemSheet.icon = icon;
        notificationItemSheet.iconView.setImageBitmap(icon);
    }

    public NotificationBitmapUpdater(AddNotificationItemSheet sheet, Bitmap bitmap) {
        this.sheet = sheet;
        this.bitmap = bitmap;
    }
}

/*
 * Shows the short processing-pictures-failed toast in the notification sheet's context;
 * NotificationImageLoader posts it when reading or decoding the picked image fails or its scaled
 * size is zero.
 */
package app.sheet.task;

import android.widget.Toast;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.floatsheet.AddNotificationItemSheet;

public final class NotificationProcessingFailedToast implements Runnable {
    public final AddNotificationItemSheet sheet;

    @Override
    public final void run() {
        Toast.makeText(this.sheet.getContext(), R.string.processing_pictures_failed, Toast.LENGTH_SHORT).show();
    }

    public NotificationProcessingFailedToast(AddNotificationItemSheet sheet) {
        this.sheet = sheet;
    }
}

package app.sheet.task;

import android.widget.Toast;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.floatsheet.AddNotificationItemSheet;

/**
 * Short toast (duration 0 is LENGTH_SHORT) saying the notification item's picture could not be
 * processed.
 */
public final class NotificationProcessingFailedToast2 implements Runnable {
   public final AddNotificationItemSheet sheet;

   public NotificationProcessingFailedToast2(AddNotificationItemSheet sheet) {this.sheet = sheet; }

   @Override
   public final void run() {
      Toast.makeText(this.sheet.getContext(), R.string.processing_pictures_failed, 0).show();
   }
}

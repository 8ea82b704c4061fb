/*
 * Tells the user, on the add-notification sheet, that a chosen picture is too large. As a Runnable
 * it can be posted to the sheet and run on the UI thread.
 */
package app.sheet.task;

import android.widget.Toast;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.floatsheet.AddNotificationItemSheet;

/**
 * Short toast on the sheet's context saying a picked picture is too large.
 */
public final class NotificationPictureTooBigToast implements Runnable {
   public final AddNotificationItemSheet sheet;

   public NotificationPictureTooBigToast(AddNotificationItemSheet sheet) {this.sheet = sheet; }


   @Override
   public final void run() {
      // The sheet's context is used, so the sheet must still be attached to an activity.
      Toast.makeText(this.sheet.getContext(), R.string.picture_is_too_big, Toast.LENGTH_SHORT).show();
   }
}

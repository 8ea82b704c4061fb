/*
 * Posted to the add-scheme sheet when loading a picked picture fails with any exception; shows the
 * processing_pictures_failed toast in the sheet's context.
 */
package app.sheet.task;

import android.widget.Toast;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.floatsheet.AddSchemeSheet;

public final class SchemeProcessingFailedToast implements Runnable {
   public final AddSchemeSheet sheet;

   public SchemeProcessingFailedToast(AddSchemeSheet sheet) {this.sheet = sheet; }

   @Override
   public final void run() {
      Toast.makeText(this.sheet.getContext(), R.string.processing_pictures_failed, Toast.LENGTH_SHORT).show();
   }
}

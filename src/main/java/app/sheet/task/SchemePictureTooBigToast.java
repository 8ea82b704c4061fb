/*
 * Posted to the add-scheme sheet when decoding a picked picture runs out of memory; shows the
 * picture_is_too_big toast in the sheet's context.
 */
package app.sheet.task;

import android.widget.Toast;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.floatsheet.AddSchemeSheet;

public final class SchemePictureTooBigToast implements Runnable {
   public final AddSchemeSheet sheet;

    public SchemePictureTooBigToast(AddSchemeSheet sheet) {this.sheet = sheet; }

    @Override
    public final void run() {
      Toast.makeText(this.sheet.getContext(), R.string.picture_is_too_big, Toast.LENGTH_SHORT).show();
   }
}

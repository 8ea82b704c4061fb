/*
 * Main-thread step posted by LoadSchemeImageTask that stores the scaled bitmap as the add-scheme
 * sheet's icon and shows it in the icon view.
 */
package app.sheet.task;

import android.graphics.Bitmap;

import com.braronor.quickly.ui.view.floatsheet.AddSchemeSheet;

public final class SetSchemeBitmapTask implements Runnable {
   public final AddSchemeSheet sheet;
   public final Bitmap bitmap;

   public SetSchemeBitmapTask(AddSchemeSheet sheet, Bitmap bitmap) {
      this.sheet = sheet;
      this.bitmap = bitmap;
   }

   @Override
   public final void run() {
      AddSchemeSheet sheet = this.sheet;
      sheet.icon = this.bitmap;
      sheet.iconView.setImageBitmap(sheet.icon);
   }
}

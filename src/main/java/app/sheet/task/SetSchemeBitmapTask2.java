package app.sheet.task;

import android.graphics.Bitmap;

import com.braronor.quickly.ui.view.floatsheet.AddSchemeSheet;

/**
 * Same as SetSchemeBitmapTask: stores the bitmap as the icon and shows it. A null bitmap clears
 * the view.
 */
public final class SetSchemeBitmapTask2 implements Runnable {
   public final AddSchemeSheet sheet;
   public final Bitmap bitmap;

   public SetSchemeBitmapTask2(AddSchemeSheet sheet, Bitmap bitmap) {this.sheet = sheet;
       this.bitmap = bitmap;}

   @Override
   public final void run() {
      AddSchemeSheet sheet = this.sheet;
      sheet.icon = this.bitmap;
      sheet.iconView.setImageBitmap(sheet.icon);
   }
}

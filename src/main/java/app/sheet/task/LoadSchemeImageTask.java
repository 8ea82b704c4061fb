package app.sheet.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.braronor.quickly.ui.view.floatsheet.AddSchemeSheet;

import app.ui3.AppUtils;

import java.io.InputStream;

public final class LoadSchemeImageTask implements Runnable {
   public final AddSchemeSheet sheet;
   public final Uri uri;

   public LoadSchemeImageTask(AddSchemeSheet sheet, Uri uri)
   {
       this.sheet = sheet;
       this.uri = uri;
   }

   /**
    * Runs on ThreadUtils.threadPool and reports back only through sheet.post. The stream is closed
    * on every path.
    */
   @Override
   public final void run() {
      AddSchemeSheet sheet = this.sheet;
      Uri uri = this.uri;

      try (InputStream stream = sheet.getContext().getContentResolver().openInputStream(uri)) {
         // Scale the picked picture down to an icon of at most 256x256
         Bitmap bitmap = AppUtils.scaleBitmap(BitmapFactory.decodeStream(stream), 256, 256);
         sheet.post(new SetSchemeBitmapTask(sheet, bitmap));
      } catch (OutOfMemoryError e) {
         sheet.post(new SchemePictureTooBigToast(sheet));
      } catch (Exception e) {
         sheet.post(new SchemeProcessingFailedToast(sheet));
      }

   }
}

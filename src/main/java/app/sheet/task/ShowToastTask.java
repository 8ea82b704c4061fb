/*
 * Runnable that shows a given text as a short toast in the cloud scheme detail sheet's context, so
 * the toast can be posted to run later.
 */
package app.sheet.task;

import android.widget.Toast;

import com.braronor.quickly.ui.view.floatsheet.CloudSchemeDetailSheet;

public final class ShowToastTask implements Runnable {
   public final CloudSchemeDetailSheet sheet;
   public final String text;

   public ShowToastTask(CloudSchemeDetailSheet sheet, String text)
   {
       this.sheet = sheet;
       this.text = text;
   }

   @Override
   public final void run() {
      Toast.makeText(this.sheet.getContext(), this.text, Toast.LENGTH_SHORT).show();
   }
}

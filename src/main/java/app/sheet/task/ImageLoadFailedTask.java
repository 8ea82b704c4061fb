/*
 * Failure step for a CloudSchemeImageTarget that closes the progress dialog the target passed in
 * and shows the image_load_failed toast in the owner sheet's context. It touches UI, so it must
 * run on the UI thread.
 */
package app.sheet.task;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.braronor.quickly.R;

public final class ImageLoadFailedTask implements Runnable {
   public final CloudSchemeImageTarget owner;
   public final ProgressDialog progressDialog;

   public ImageLoadFailedTask(CloudSchemeImageTarget owner, ProgressDialog progressDialog) {
      this.owner = owner;
      this.progressDialog = progressDialog;
   }

   @Override
   public final void run() {
      CloudSchemeImageTarget owner = this.owner;
      ProgressDialog progressDialog = this.progressDialog;
      progressDialog.dismiss();
      Toast.makeText(owner.sheet.getContext(), R.string.image_load_failed, Toast.LENGTH_SHORT).show();
   }
}

/*
 * Final main-thread step after a cloud scheme has been saved locally. It closes the progress
 * dialog, toasts success, hides the detail sheet, reloads the local scheme repository and reports
 * a download to the server.
 */
package app.sheet.task;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.floatsheet.CloudSchemeDetailSheet;

import app.scheme.SchemeRepository;
import scheme.callback.DefaultCallback;

public final class SchemeAddSuccessTask implements Runnable {
   public final CloudSchemeImageTarget owner;
   public final ProgressDialog progressDialog;

   public SchemeAddSuccessTask(CloudSchemeImageTarget owner, ProgressDialog progressDialog) {
      this.owner = owner;
      this.progressDialog = progressDialog;
   }

   @Override
   public final void run() {
      CloudSchemeImageTarget owner = this.owner;
      ProgressDialog progressDialog = this.progressDialog;
      progressDialog.dismiss();
      Toast.makeText(owner.sheet.getContext(), R.string.add_success, Toast.LENGTH_SHORT).show();
      owner.sheet.hide(true);
      SchemeRepository.INSTANCE.reload();
      cloud.welbedor.listeners.SchemeRepository api = cloud.welbedor.listeners.SchemeRepository.instance;
      long schemeId = owner.sheet.scheme.id;
      // The server-side count increase is not waited on; DefaultCallback receives the reply.
      api.postSchemeValue("https://schemes.example/schemes/api/addDownloadCount", String.valueOf(schemeId), new DefaultCallback<>());
      CloudSchemeDetailSheet detailSheet = owner.sheet;
      // The local count is bumped without refetching, so a shown 41 becomes 42, matching the
      // increase just posted.
      detailSheet.downloadCountView.setText(String.valueOf(detailSheet.scheme.downloadCount += 1L));
   }
}

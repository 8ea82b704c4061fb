/*
 * Reports the outcome of a cloud scheme upload, closing the progress dialog first. A null scheme
 * is shown as success. A non-null one brings the duplicate tip and, when possible, a close
 * listener on the add sheet that shows that scheme's details.
 */
package app.sheet.task;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;
import com.braronor.quickly.scheme.cloud.CloudSchemeActivity;
import com.braronor.quickly.ui.view.floatsheet.CloudSchemeAddSheet;

import cloud.welbedor.listeners.CloudSchemeAddSheetCallback;
import scheme.model.Scheme;

import java.util.Objects;

public final class SchemeUploadTask implements Runnable {
   public final CloudSchemeAddSheet.UploadCallback callback;
   public final ProgressDialog dialog;
   public final Scheme scheme;

    public SchemeUploadTask(CloudSchemeAddSheet.UploadCallback callback, ProgressDialog dialog, Scheme scheme) {
        this.callback = callback;
        this.dialog = dialog;
        this.scheme = scheme;
    }


    @Override
    public final void run() {
        CloudSchemeAddSheet.UploadCallback callback = this.callback;
        ProgressDialog dialog = this.dialog;
        Scheme scheme = this.scheme;
        dialog.dismiss();
        if (scheme == null) {
            Toast.makeText(QuicklyApp.instance, R.string.scheme_upload_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(QuicklyApp.instance, R.string.upload_scheme_has_same_tip, Toast.LENGTH_SHORT).show();
            // Opening the existing scheme requires a registered callback, and the cast requires
            // that callback to be a CloudSchemeAddSheetCallback.
            CloudSchemeAddSheet.ExistSchemeCallback existCallback = callback.sheet.showExistCallback;
            if (existCallback != null) {
                CloudSchemeAddSheetCallback handler = (CloudSchemeAddSheetCallback) existCallback;
                CloudSchemeActivity activity = handler.activity;
                CloudSchemeAddSheet addSheet = handler.addSheet;
                // Throws NullPointerException if the handler holds no activity.
                Objects.requireNonNull(activity);
                // If the add sheet is not shown, only the duplicate toast appears.
                if (addSheet.shown) {
                    // The listener is set before hide(true) so it is in place when the sheet
                    // closes.
                    addSheet.setCloseListener(() -> activity.showSchemeDetails(scheme));
                    addSheet.hide(true);
                }


            }
        }
    }

}

/*
 * Closes the given progress dialog and shows the network_failed_tip toast. It uses the application
 * instance as context, so no sheet is needed.
 */
package app.sheet.task;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;

public final class ShowNetworkFailedTask implements Runnable {
   public final ProgressDialog dialog;

   public ShowNetworkFailedTask(ProgressDialog dialog){
       this.dialog = dialog;
   }

   @Override
   public final void run() {
       this.dialog.dismiss();
       Toast.makeText(QuicklyApp.instance, R.string.network_failed_tip, Toast.LENGTH_SHORT).show();
   }
}

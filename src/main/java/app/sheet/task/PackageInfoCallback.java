/*
 * Result listener for an app chooser. It looks up the returned package name, builds a new AppItem
 * with that app's icon, label and package name, stores it as the sheet's selected app and
 * refreshes the sheet.
 */
package app.sheet.task;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.braronor.quickly.ui.view.floatsheet.CloudSchemeAddSheet;

import app.activities.AppItem;
import app.ui3.result.ActivityResultData;
import app.ui3.result.ResultListener;

public final class PackageInfoCallback implements ResultListener {
   public final CloudSchemeAddSheet sheet;

    public PackageInfoCallback(CloudSchemeAddSheet sheet) {
        this.sheet = sheet;
    }


   @Override
   public final void onResult(ActivityResultData data) {
      CloudSchemeAddSheet sheet = this.sheet;
      PackageManager packageManager = sheet.getContext().getPackageManager();

      try {
         // 128 is PackageManager.GET_META_DATA.
         ApplicationInfo applicationInfo = packageManager.getApplicationInfo(data.pkgName, 128);
         sheet.selectedApp = new AppItem();
         sheet.selectedApp.icon = applicationInfo.loadIcon(packageManager);
         sheet.selectedApp.label = applicationInfo.loadLabel(packageManager).toString();
         AppItem app = sheet.selectedApp;
         app.packageName = applicationInfo.packageName;
         sheet.updateAppInfo(app);
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }

   }
}

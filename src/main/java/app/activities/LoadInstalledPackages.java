/*
 * Builds the data for AppListFragment. It reads every installed package and turns each into an
 * AppItem, sorted into a system or a non-system list and also added to a combined list. Each list
 * is sorted with AppComparator and posted to the main thread in ApplyInstalledPackages. Only local
 * lists are built here; the fragment's lists change only inside that posted runnable.
 */
package app.activities;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.braronor.quickly.R;

import app.ui3.ThreadUtils;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LoadInstalledPackages implements Runnable {

    public final AppListFragment fragment;

    public LoadInstalledPackages(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<AppItem> system = new ArrayList<>();
        List<AppItem> nonSystem = new ArrayList<>();
        List<AppItem> all = new ArrayList<>();

        String version = fragment.getString(R.string.version);
        PackageManager packageManager = fragment.requireContext().getPackageManager();
        List<PackageInfo> packages;
        try {
            // On any exception the package list is empty and a failure toast is posted. The empty
            // lists are still posted afterwards, which clears the fragment's lists.
            packages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        } catch (Exception e) {
            packages = Collections.emptyList();
            ThreadUtils.runOnMainThread(new LoadFailedNotifier(fragment));
        }
        for (PackageInfo packageInfo : packages) {
            String label = packageInfo.applicationInfo
                    .loadLabel(packageManager).toString();
            String packageName = packageInfo.applicationInfo.packageName;
            // skip this app itself
            if (TextUtils.equals("com.example.quickly", packageName)) {
                continue;
            }
            long versionCode;
            // From API 28, getLongVersionCode also carries the major version code in its upper 32
            // bits. Older releases have only the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
            // Example: versionName "1.2" and code 12 give the version label and ": " followed by
            // "1.2(12)".
            String versionText = StringUtils.newBuilderPair(version, ": ")
                    .append(packageInfo.versionName).append("(").append(versionCode).append(")").toString();
            AppItem item = new AppItem(packageInfo.applicationInfo,
                    label, packageName, versionText, versionCode,
                    packageInfo.applicationInfo.sourceDir);
            // An app counts as a system app when FLAG_SYSTEM is set in its application flags.
            boolean isSystemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
            if (!isSystemApp) {
                nonSystem.add(item);
            } else {
                system.add(item);
            }
            all.add(item);
        }
        AppComparator comparator = new AppComparator(fragment);
        Collections.sort(nonSystem, comparator);
        Collections.sort(system, comparator);
        Collections.sort(all, comparator);
        ThreadUtils.runOnMainThread(new ApplyInstalledPackages(fragment, system, nonSystem, all));
    }

}

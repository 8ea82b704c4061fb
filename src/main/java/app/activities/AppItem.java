/*
 * Plain holder for one installed-app row, filled by LoadInstalledPackages. The six-argument
 * constructor stores the application info, label, package name and version text.
 */
package app.activities;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

public class AppItem {
    public ApplicationInfo appInfo;
    public String label;
    public String packageName;
    public String version;
    public Drawable icon;


    public AppItem() {
    }

    public AppItem(ApplicationInfo appInfo, String label, String packageName, String version, long versionCode, String sourceDir) {
        this.appInfo = appInfo;
        this.label = label;
        this.packageName = packageName;
        this.version = version;
    }
}

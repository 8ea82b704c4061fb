/*
 * Binds the row that picks the target app, with one label for the package and one for the start
 * page, both stored on the item's task. setPackage stores a package and may derive a start page
 * via ActivityUtils.getStartPage. setStartPage stores a start page and reads the package out of
 * its component= part, so the package label follows the start page whenever that parse works. bind
 * only shows stored values, with a click_edit hint for empty ones.
 */
package app.pelvatro.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.accedit.AccItem;
import app.accedit.CallbackHolder;
import app.util.ActivityUtils;

import com.braronor.quickly.R;
import com.braronor.quickly.accservice.AccTask;

/**
 * 配置项：配置目标App
 */
public class PackageViewHolder extends BaseActionViewHolder {
    public TextView pkgNameView;
    public TextView startPageView;

    public void setPackage(String pkgName, AccItem item, CallbackHolder host, boolean force) {
        pkgNameView.setText(pkgName);
        pkgNameView.setOnClickListener(new AddActionClickListener(this, item, host));

        AccTask task = item.task;
        task.pkgName = pkgName;
        // A start page already set is kept unless force is true; PackageNameCallback always passes
        // true.
        if (TextUtils.isEmpty(task.startPage) || force) {
            setStartPage(item, ActivityUtils.getStartPage(pkgName), host);
        }
    }

    public final void setStartPage(AccItem item, String startPage, CallbackHolder host) {
        startPageView.setText(startPage);
        startPageView.setOnClickListener(new PackageOptionsClick(this, item, host));

        item.task.startPage = startPage;
        String pkgName = null;
        // Example: a start page containing ";component=com.example.app/.Main;" yields the part
        // "com.example.app/.Main". The slash is at index 15, and the package becomes
        // com.example.app.
        if (!TextUtils.isEmpty(startPage) && startPage.contains("component=")) {
            for (String param : startPage.split(";")) {
                if (param.startsWith("component=")) {
                    String str = param.replace("component=", "");
                    int xIndex = str.indexOf("/");
                    // A slash at position 0, or none at all, skips this part, and the scan moves
                    // on to the next one.
                    if (xIndex > 0) {
                        pkgName = str.substring(0, xIndex);
                        break;
                    }
                }
            }
        }
        // When parsing fails, a toast is shown and the label and package keep their old values.
        if (TextUtils.isEmpty(pkgName)) {
            Toast.makeText(getContext(), R.string.unable_to_parse_pkginfo, Toast.LENGTH_SHORT).show();
        } else {
            item.task.pkgName = pkgName;
            setPkgNameText(pkgName, item, host);
        }
    }

    @Override
    public void bind(AccItem item, CallbackHolder host) {
        AccTask task = item.task;
        // With no task the method returns before touching either label.
        if (task == null) {
           return;
        }

        String pinUrl = task.startPage;
        if (TextUtils.isEmpty(pinUrl)) {
            pinUrl = getContext().getString(R.string.click_edit);
        }
        startPageView.setText(pinUrl);
        startPageView.setOnClickListener(new PackageOptionsClick(this, item, host));

        String pkgName = task.pkgName;
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = getContext().getString(R.string.click_edit);
        }
        setPkgNameText(pkgName, item, host);
    }

    public PackageViewHolder(View view) {
        super(view);
        pkgNameView = view.findViewById(R.id.tv_pkg_name);
        startPageView = view.findViewById(R.id.tv_start_page);
    }

    public final void setPkgNameText(String pkgName, AccItem item, CallbackHolder host) {
        pkgNameView.setText(pkgName);
        pkgNameView.setOnClickListener(new AddActionClickListener(this, item, host));
    }
}

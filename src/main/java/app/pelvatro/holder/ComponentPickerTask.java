/*
 * Serves as the DialogCallback that StartPageClick hands to ActivityUtils.checkAccPermission.
 * onOpened points the accessibility service's callback at a listener that records each reported
 * page in the holder's pickedComponent. It then opens the task's start page when there is a task
 * and shows the float picker, whose result goes to PositionChosenCallback. onDismissed only shows
 * a toast asking for the accessibility permission.
 */
package app.pelvatro.holder;

import android.content.ComponentName;
import android.widget.TextView;
import android.widget.Toast;

import app.accedit.AccItem;
import app.floatselect.FloatWindowManager;
import app.accservice.task.DialogCallback;
import app.scheme.SchemeItem;

import com.braronor.quickly.R;
import com.braronor.quickly.accservice.QuicklyAccService;

public class ComponentPickerTask implements DialogCallback {
    public final PageKeyViewHolder holder;
    public final AccItem item;
    public final TextView view;

    public ComponentPickerTask(PageKeyViewHolder holder, AccItem item, TextView view) {
        this.holder = holder;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onDismissed() {
        Toast.makeText(holder.getContext(), R.string.please_grant_acc_permission, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOpened() {
        QuicklyAccService.instance.callback = new QuicklyAccService.TaskListener() {
            @Override
            public void setCurrentPage(ComponentName componentName) {
                holder.pickedComponent = componentName;
            }

            @Override
            public String getTargetPackage() {
                // Gives the service the task's package, or null when the item has no task.
                return item.task != null ? item.task.pkgName : null;
            }
        };
        if (item.task != null) {
            SchemeItem.launchScheme(holder.getContext(), item.task.startPage);
        }
        holder.pickingPosition = true;
        FloatWindowManager.getInstance().showPicker(view.getContext(), new PositionChosenCallback(this));
    }
}

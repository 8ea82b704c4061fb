/*
 * Serves as the DialogCallback for an ID-row pick. onOpened runs checkAccPermission a second time,
 * and only that inner callback's onOpened starts the pick. The pick points the service's callback
 * at a listener that records reported pages in pickedComponent and opens the task's start page if
 * there is a task. It then shows the float picker, whose point goes to PositionCallback. An outer
 * dismissal shows the permission toast; an inner one does nothing.
 */
package app.pelvatro.holder;

import android.content.ComponentName;
import android.widget.TextView;
import android.widget.Toast;

import app.accedit.AccItem;
import app.floatselect.FloatWindowManager;
import app.accservice.task.DialogCallback;
import app.scheme.SchemeItem;
import app.util.ActivityUtils;

import com.braronor.quickly.R;
import com.braronor.quickly.accservice.QuicklyAccService;

public class IdPickerTask implements DialogCallback {
    public final IdViewHolder holder;
    public final AccItem item;
    public final TextView view;

    public IdPickerTask(IdViewHolder holder, AccItem item, TextView view) {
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
        ActivityUtils.checkAccPermission(holder.getContext(), new DialogCallback() {
            @Override
            public void onOpened() {
                QuicklyAccService.instance.callback = new QuicklyAccService.TaskListener() {
                    @Override
                    public void setCurrentPage(ComponentName componentName) {
                        holder.pickedComponent = componentName;
                    }

                    @Override
                    public String getTargetPackage() {
                        return item.task != null ? item.task.pkgName : null;
                    }
                };
                if (item.task != null) {
                    SchemeItem.launchScheme(holder.getContext(), item.task.startPage);
                }
                // Set before the picker opens, so that IdViewHolder.onDetach can close the window
                // if the row is removed mid-pick.
                holder.pickingId = true;
                FloatWindowManager.getInstance().showPicker(view.getContext(), new PositionCallback(IdPickerTask.this, item));
            }

            @Override
            public void onDismissed() {
            }
        });
    }
}

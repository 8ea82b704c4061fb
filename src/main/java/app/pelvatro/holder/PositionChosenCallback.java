/*
 * Ends a page-key pick. It detaches the service listener, so pickedComponent stops changing, and
 * clears the picking flag. For a point with no -1 coordinate it reopens AccEditActivity with the
 * select_position action, the point, the row's adapter position and the last recorded page.
 */
package app.pelvatro.holder;

import android.content.ComponentName;
import android.content.Intent;

import com.braronor.quickly.pelvatro.AccEditActivity;
import com.braronor.quickly.accservice.QuicklyAccService;

import app.floatselect.FloatWindowManager;

public final class PositionChosenCallback implements FloatWindowManager.PositionListener {
    public final ComponentPickerTask picker;

    public PositionChosenCallback(ComponentPickerTask picker) {
        this.picker = picker;
    }

    @Override
    public final void onPositionSelected(int x, int y) {
        QuicklyAccService.instance.callback = null;
        picker.holder.pickingPosition = false;
        ComponentName componentName = picker.holder.pickedComponent;
        // A page never reported leaves pickedComponent null and is sent as an empty string.
        String pageKey = componentName != null ? componentName.flattenToString() : "";
        if (x != -1 && y != -1) {
            Intent intent = new Intent(picker.holder.getContext(), AccEditActivity.class);
            intent.setAction("select_position");
            intent.putExtra("location", new int[]{x, y});
            intent.putExtra("index", picker.holder.getAdapterPosition());
            intent.putExtra("pageKey", pageKey);
            // FLAG_ACTIVITY_CLEAR_TOP clears any activities stacked above an AccEditActivity
            // already in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            picker.holder.getContext().startActivity(intent);
        }
    }
}

/*
 * Becomes the accessibility service's listener once a point is chosen for an ID row. It supplies
 * that point and whether it counts as a long click (item type 109). setTargetViewId reopens
 * AccEditActivity with the select_id action, the ID, the row's adapter position and the last
 * recorded page.
 */
package app.pelvatro.holder;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;

import app.accedit.AccItem;

import com.braronor.quickly.pelvatro.AccEditActivity;
import com.braronor.quickly.accservice.QuicklyAccService;

public class IdSelectCallback implements QuicklyAccService.TaskListener {
    public final IdPickerTask picker;
    public final AccItem item;
    public final int x;
    public final int y;

    public IdSelectCallback(IdPickerTask picker, AccItem item, int x, int y) {
        this.picker = picker;
        this.item = item;
        this.x = x;
        this.y = y;
    }

    @Override
    public void setTargetViewId(String targetId) {
        Intent intent = new Intent(picker.holder.getContext(), AccEditActivity.class);
        intent.setAction("select_id");
        // A null or empty ID is sent as an empty string, and so is a page that was never recorded.
        intent.putExtra("id", TextUtils.isEmpty(targetId) ? "" : targetId);
        intent.putExtra("index", picker.holder.getAdapterPosition());
        ComponentName componentName = picker.holder.pickedComponent;
        intent.putExtra("pageKey", componentName != null ? componentName.flattenToString() : "");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        picker.holder.getContext().startActivity(intent);
    }

    @Override
    public boolean isLongClick() {
        return item.type == 109;
    }

    @Override
    public Point getTargetPoint() {
        return new Point(x, y);
    }
}

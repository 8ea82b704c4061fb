/*
 * Receives the point picked for an ID row. It clears the holder's picking flag and, when neither
 * coordinate is -1, makes an IdSelectCallback for that point the service's listener.
 */
package app.pelvatro.holder;

import com.braronor.quickly.accservice.QuicklyAccService;

import app.accedit.AccItem;
import app.floatselect.FloatWindowManager;

public final class PositionCallback implements FloatWindowManager.PositionListener {
    public final IdPickerTask picker;
    public final AccItem item;

    public PositionCallback(IdPickerTask picker, AccItem item) {
        this.picker = picker;
        this.item = item;
    }

    @Override
    public final void onPositionSelected(int x, int y) {
        picker.holder.pickingId = false;
        if (x != -1 && y != -1) {
            QuicklyAccService.instance.callback = new IdSelectCallback(picker, item, x, y);
        }
    }
}

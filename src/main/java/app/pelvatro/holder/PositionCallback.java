package app.pelvatro.holder;

import com.braronor.quickly.accservice.QuicklyAccService;

import app.accedit.AccItem;
import app.floatselect.FloatWindowManager;

public final class PositionCallback implements FloatWindowManager.PositionListener {
    public final IdPickerTask picker;
    public final AccItem item;

    public PositionCallback(IdPickerTask idPickerTask, AccItem item) {
        this.picker = idPickerTask;
        this.item = item;
    }

    /**
     * The picking flag is cleared even when no point was chosen.
     */
    @Override
    public final void onPositionSelected(int i, int i2) {
        picker.holder.pickingId = false;
        // A -1 coordinate leaves the listener installed by IdPickerTask in place.
        if (i != -1 && i2 != -1) {
            QuicklyAccService.instance.callback = new IdSelectCallback(picker, item, i, i2);
        }
    }
}

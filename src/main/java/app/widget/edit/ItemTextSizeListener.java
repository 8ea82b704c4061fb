/*
 * Sends each item text size bar value to the IconEditFragment's style view, with no bounds and
 * regardless of fromUser.
 */
package app.widget.edit;

import com.braronor.quickly.ui.view.CustomSeekBar;

public final class ItemTextSizeListener implements CustomSeekBar.OnValueChangeListener {

    public final IconEditFragment target;

    public ItemTextSizeListener(IconEditFragment target) {
        this.target = target;
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        this.target.getStyleView().setItemTextSize(progress);
    }
}

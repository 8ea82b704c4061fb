/*
 * Sends each vertical item spacing bar value to the OtherEditFragment's style view, unchecked and
 * regardless of fromUser.
 */
package app.widget.edit;

import com.braronor.quickly.ui.view.CustomSeekBar;

public final class ItemSpacingVListener implements CustomSeekBar.OnValueChangeListener {
    public final OtherEditFragment target;

    public ItemSpacingVListener(OtherEditFragment target) {
        this.target = target;
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        this.target.getStyleView().setItemSpacingVertical(progress);
    }
}

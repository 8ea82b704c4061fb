/*
 * Sends each horizontal item spacing bar value to the OtherEditFragment's style view, unchecked
 * and regardless of fromUser.
 */
package app.widget.edit;

import com.braronor.quickly.ui.view.CustomSeekBar;

public final class ItemSpacingHListener implements CustomSeekBar.OnValueChangeListener {

    public final OtherEditFragment target;

    public ItemSpacingHListener(OtherEditFragment target) {
        this.target = target;
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        this.target.getStyleView().setItemSpacingHorizontal(progress);
    }
}

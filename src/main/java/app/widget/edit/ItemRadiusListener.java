/*
 * Applies each item radius bar value to the OtherEditFragment's style view, without a range check
 * or a fromUser test.
 */
package app.widget.edit;

import com.braronor.quickly.ui.view.CustomSeekBar;

public final class ItemRadiusListener implements CustomSeekBar.OnValueChangeListener {
    public final OtherEditFragment target;

    public ItemRadiusListener(OtherEditFragment target) {
        this.target = target;
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        this.target.getStyleView().setItemRadius(progress);
    }
}

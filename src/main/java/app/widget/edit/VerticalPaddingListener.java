/*
 * Applies every value from the vertical padding bar straight to the OtherEditFragment's style
 * view, with no range check or fromUser test.
 */
package app.widget.edit;

import com.braronor.quickly.ui.view.CustomSeekBar;

public final class VerticalPaddingListener implements CustomSeekBar.OnValueChangeListener {
    public final OtherEditFragment target;

    public VerticalPaddingListener(OtherEditFragment target) {
        this.target = target;
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        this.target.getStyleView().setVerticalPadding(progress);
    }
}

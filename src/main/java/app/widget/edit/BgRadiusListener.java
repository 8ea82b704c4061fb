/*
 * Passes the background radius bar's value to the fragment's style view.
 */
package app.widget.edit;

import com.braronor.quickly.ui.view.CustomSeekBar;

import java.util.Objects;

public final class BgRadiusListener implements CustomSeekBar.OnValueChangeListener {

    public final BgEditFragment target;

    public BgRadiusListener(BgEditFragment target) {
        this.target = target;
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        BgEditFragment fragment = this.target;
        Objects.requireNonNull(fragment);
        // Values below 0 or above 38 are dropped without any change, whether or not the user moved
        // the bar.
        if (progress >= 0 && progress <= 38) {
            fragment.getStyleView().setBgRadius(progress);
        }

    }
}

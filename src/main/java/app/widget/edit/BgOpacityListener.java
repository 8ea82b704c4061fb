/*
 * Forwards the background opacity bar's value to the style view as a fraction.
 */
package app.widget.edit;

import com.braronor.quickly.ui.view.CustomSeekBar;

public final class BgOpacityListener implements CustomSeekBar.OnValueChangeListener {
    public final BgEditFragment fragment;

    public BgOpacityListener(BgEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onValueChanged(int i, boolean b) {
        // Progress 40 becomes 0.4f; the boolean argument is ignored.
        fragment.getStyleView().setBgOpacity(i / 100F);
    }
}

/*
 * Forwards the item opacity bar's percentage to the style view as a fraction.
 */
package app.widget.edit;

import com.braronor.quickly.ui.view.CustomSeekBar;

public final class ItemOpacityListener implements CustomSeekBar.OnValueChangeListener {
    public final IconEditFragment fragment;

    public ItemOpacityListener(IconEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onValueChanged(int i, boolean b) {
        // For example, 80 becomes 0.8f; the boolean argument is unused.
        fragment.getStyleView().setItemOpacity(i / 100F);
    }
}

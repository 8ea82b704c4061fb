/*
 * Passes the icon size bar's raw progress straight to the style view with no scaling; the boolean
 * argument is unused.
 */
package app.widget.edit;

import com.braronor.quickly.ui.view.CustomSeekBar;

public final class ItemSizeListener implements CustomSeekBar.OnValueChangeListener {
    public final IconEditFragment fragment;

    public ItemSizeListener(IconEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onValueChanged(int i, boolean b) {
        fragment.getStyleView().setItemSize(i);
    }
}

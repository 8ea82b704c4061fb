/*
 * Receives a picked background color, applies it to the fragment's style view and redraws the
 * small preview image in that color.
 */
package app.widget.edit;

import app.ui.color.AlertOptionDialog;
import app.ui.color.RoundedColorDrawable;

public final class BgColorPickListener implements AlertOptionDialog.ColorSelectListener {
    public final BgEditFragment fragment;

    public BgColorPickListener(BgEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onColorSelected(int color) {
        BgEditFragment target = this.fragment;
        target.getStyleView().setBgColor(color);
        // The preview bitmap is built anew on each pick, from the fragment's screen density.
        target.bgColorPreview.setImageBitmap(RoundedColorDrawable.createPreviewBitmap(30, target.density, color));
    }
}

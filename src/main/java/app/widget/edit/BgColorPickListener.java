package app.widget.edit;

import app.quickly.main.ui.color.AlertOptionDialog;
import app.quickly.main.ui.color.RoundedColorDrawable;

public final class BgColorPickListener implements AlertOptionDialog.ColorSelectListener {
    public final BgEditFragment fragment;

    public BgColorPickListener(BgEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onColorSelected(int color) {
        BgEditFragment target = this.fragment;
        target.getStyleView().setBgColor(color);
        // The preview swatch is redrawn with the chosen colour, so it matches the applied
        // background.
        target.bgColorPreview.setImageBitmap(RoundedColorDrawable.create(30, target.density, color));
    }
}

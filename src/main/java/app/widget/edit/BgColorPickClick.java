package app.widget.edit;

import android.graphics.Color;
import android.view.View;

import app.ui.color.AlertOptionDialog;

import java.util.Objects;

public final class BgColorPickClick implements View.OnClickListener {

    public final BgEditFragment fragment;

    public BgColorPickClick(BgEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(fragment);
        AlertOptionDialog dialog = new AlertOptionDialog(fragment.getContext());
        // Alpha is stripped, so the picker starts from an opaque version of the current background
        // colour, matching its hidden alpha control.
        dialog.showAlphaSlider = false;
        dialog.showHexInput = true;
        // Without a view or style, the picker opens with its default colour.
        if (fragment.getStyleView() != null && fragment.getStyleView().getStyle() != null) {
            int bgColor = fragment.getStyleView().getStyle().getBgColor();
            dialog.selectedColor = Color.rgb(Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor));
        }

        dialog.colorSelectListener = new BgColorPickListener(fragment);
        dialog.show();
    }
}

/*
 * Opens a color picker when clicked, preselecting the card's current background color, and hands
 * the pick to BgColorPickListener, which writes it back.
 */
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
        BgEditFragment target = this.fragment;
        Objects.requireNonNull(target);
        AlertOptionDialog dialog = new AlertOptionDialog(target.getContext());
        dialog.showAlphaSlider = false;
        dialog.showHexInput = true;
        if (target.getStyleView() != null && target.getStyleView().getStyle() != null) {
            int bgColor = target.getStyleView().getStyle().getBgColor();
            // Color.rgb rebuilds the color fully opaque, so a stored 0x80FF0000 preselects
            // 0xFFFF0000; the dialog hides its alpha slider too.
            dialog.selectedColor = Color.rgb(Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor));
        }

        dialog.colorSelectListener = new BgColorPickListener(target);
        dialog.show();
    }
}

package app.widget.edit;

import android.graphics.Color;
import android.view.View;

import app.quickly.main.ui.color.AlertOptionDialog;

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
        // Alpha is stripped, so the picker starts from an opaque version of the current background
        // colour, matching its hidden alpha control.
        dialog.showAlpha = false;
        dialog.showPreview = true;
        // Without a view or style, the picker opens with its default colour.
        if (target.getStyleView() != null && target.getStyleView().getStyle() != null) {
            int bgColor = target.getStyleView().getStyle().getBgColor();
            dialog.initialColor = Color.rgb(Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor));
        }

        dialog.colorListener = new BgColorPickListener(target);
        dialog.show();
    }
}

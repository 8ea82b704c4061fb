/*
 * Opens a color dialog for the item text color when the color row is tapped, starting from the
 * style's current color. The choice goes to ItemTextColorListener together with the row's preview.
 */
package app.widget.edit;

import android.view.View;
import android.widget.ImageView;

import java.util.Objects;

import app.ui.color.AlertOptionDialog;

public final class TextColorPickClickListener implements View.OnClickListener {
    public final IconEditFragment fragment;
    public final ImageView preview;

    public TextColorPickClickListener(IconEditFragment fragment, ImageView preview) {
        this.fragment = fragment;
        this.preview = preview;
    }

    @Override
    public final void onClick(View view) {
        IconEditFragment fragment = this.fragment;
        ImageView preview = this.preview;
        Objects.requireNonNull(fragment);
        final AlertOptionDialog optionDialog = new AlertOptionDialog(fragment.getContext());
        // The alpha slider and hex entry are turned on, so the chosen color may carry
        // transparency.
        optionDialog.showAlphaSlider = true;
        optionDialog.showHexInput = true;
        // The starting color is read fresh on each tap, so the dialog reflects colors picked
        // earlier.
        optionDialog.selectedColor = fragment.getStyleView().getStyle().getItemTextColor();
        optionDialog.colorSelectListener = (new ItemTextColorListener(fragment, preview));
        optionDialog.show();
    }
}

/*
 * Receives the color chosen in the text color dialog opened by TextColorPickClickListener. It
 * applies the color to the style view and redraws the row's swatch.
 */
package app.widget.edit;

import android.widget.ImageView;

import app.ui.color.AlertOptionDialog;
import app.ui.color.RoundedColorDrawable;

public final class ItemTextColorListener implements AlertOptionDialog.ColorSelectListener {
    public final IconEditFragment fragment;
    public final ImageView preview;

    public ItemTextColorListener(IconEditFragment fragment, ImageView preview) {
        this.fragment = fragment;
        this.preview = preview;
    }

    @Override
    public final void onColorSelected(int i) {
        IconEditFragment fragment = this.fragment;
        ImageView preview = this.preview;
        fragment.getStyleView().setItemTextColor(i);
        // The swatch is rebuilt at the same size of 30 with the current display density, matching
        // how IconEditFragment first drew it.
        preview.setImageBitmap(RoundedColorDrawable.createPreviewBitmap(30, fragment.getResources().getDisplayMetrics().density, i));
    }
}

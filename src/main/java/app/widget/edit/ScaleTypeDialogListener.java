/*
 * Handles a pick in the scale type list by storing the picked position on the style view and
 * showing that entry's label in the fragment.
 */
package app.widget.edit;

import android.content.DialogInterface;

public final class ScaleTypeDialogListener implements DialogInterface.OnClickListener {

    public final BgEditFragment fragment;
    public final String[] scaleTypeNames;

    public ScaleTypeDialogListener(BgEditFragment fragment, String[] scaleTypeNames) {
        this.fragment = fragment;
        this.scaleTypeNames = scaleTypeNames;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BgEditFragment target = this.fragment;
        String[] names = this.scaleTypeNames;
        // The list position goes to the style view unchanged as the scale type number.
        target.getStyleView().setBgImgScaleType(which);
        // which indexes the same array the dialog listed, so names[which] stays in range.
        target.scaleTypeText.setText(names[which]);
    }
}

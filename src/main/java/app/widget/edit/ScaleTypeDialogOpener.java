/*
 * Opens a titled list dialog of background image scale types on click and wires each choice to
 * ScaleTypeDialogListener.
 */
package app.widget.edit;

import android.app.AlertDialog;
import android.view.View;

import com.braronor.quickly.R;

public final class ScaleTypeDialogOpener implements View.OnClickListener {

    public final BgEditFragment fragment;

    public ScaleTypeDialogOpener(BgEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BgEditFragment target = this.fragment;
        // The labels are read from resources on each click and the same array goes to the
        // listener, so its label lookup matches the rows shown.
        String[] names = target.getResources().getStringArray(R.array.widget_img_scale_type);
        AlertDialog.Builder builder = (new AlertDialog.Builder(target.requireContext()))
                .setTitle(R.string.change_img_scale_type);
        builder.setItems(names, new ScaleTypeDialogListener(target, names))
                .show();
    }
}

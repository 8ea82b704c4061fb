/*
 * Dialog button handler that finishes the editor activity without applying the style, unlike
 * SaveDialogListener, which applies it first.
 */
package app.ui.editor;

import android.content.DialogInterface;

import com.braronor.quickly.ui.editor.StyleableViewEditActivity;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public final StyleableViewEditActivity activity;

    public CancelDialogListener(StyleableViewEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}

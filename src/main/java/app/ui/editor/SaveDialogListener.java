package app.ui.editor;

import android.content.DialogInterface;

import com.braronor.quickly.ui.editor.StyleableViewEditActivity;

public final class SaveDialogListener implements DialogInterface.OnClickListener {
    public final StyleableViewEditActivity activity;

    public SaveDialogListener(StyleableViewEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This is the same save-then-finish path as SaveClickListener, reached from the dialog's
        // button. styleViewFactory must already be set.
        activity.styleViewFactory.applyStyle(activity.styleView.getStyle());
        activity.finish();
    }
}

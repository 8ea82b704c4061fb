package app.ui.editor;

import android.content.DialogInterface;

import com.braronor.quickly.ui.editor.StyleableViewEditActivity;

public final /* synthetic */ class CancelDialogListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ StyleableViewEditActivity f$0;

    public /* synthetic */ CancelDialogListener(StyleableViewEditActivity styleableViewEditActivity) {
        this.f$0 = styleableViewEditActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Finishes without calling saveStyle, so edits made in styleableView are discarded.
        this.f$0.finish();
    }
}

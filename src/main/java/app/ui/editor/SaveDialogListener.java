package app.ui.editor;

import android.content.DialogInterface;

import com.braronor.quickly.ui.editor.StyleableViewEditActivity;

public final /* synthetic */ class SaveDialogListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ StyleableViewEditActivity f$0;

    public /* synthetic */ SaveDialogListener(StyleableViewEditActivity styleableViewEditActivity) {
        this.f$0 = styleableViewEditActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        StyleableViewEditActivity styleableViewEditActivity = this.f$0;
        // This is the same save-then-finish path as SaveClickListener, reached from the dialog's
        // button. widgetProvider must already be set.
        styleableViewEditActivity.widgetProvider.applyStyle(styleableViewEditActivity.widgetHost.getStyle());
        styleableViewEditActivity.finish();
    }
}

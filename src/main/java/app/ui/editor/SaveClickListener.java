package app.ui.editor;

import android.view.View;

import com.braronor.quickly.ui.editor.StyleableViewEditActivity;

public final /* synthetic */ class SaveClickListener implements View.OnClickListener {
    public final /* synthetic */ StyleableViewEditActivity f$0;

    public /* synthetic */ SaveClickListener(StyleableViewEditActivity styleableViewEditActivity) {
        this.f$0 = styleableViewEditActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StyleableViewEditActivity styleableViewEditActivity = this.f$0;
        // widgetProvider is assigned by EditorInitRunnable and must be set before this runs. The
        // style is saved before the activity finishes.
        styleableViewEditActivity.widgetProvider.applyStyle(styleableViewEditActivity.widgetHost.getStyle());
        styleableViewEditActivity.finish();
    }
}

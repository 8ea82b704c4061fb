package app.ui.editor;

import com.braronor.quickly.ui.editor.StyleableViewEditActivity;

public final /* synthetic */ class EditorRefreshRunnable implements Runnable {
    public final /* synthetic */ StyleableViewEditActivity f$0;

    public /* synthetic */ EditorRefreshRunnable(StyleableViewEditActivity styleableViewEditActivity) {
        this.f$0 = styleableViewEditActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Runs on the main thread after EditorInitRunnable has assigned widgetProvider.
        this.f$0.initViews();
    }
}

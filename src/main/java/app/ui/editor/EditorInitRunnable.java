package app.ui.editor;

import com.braronor.quickly.ui.editor.StyleableViewEditActivity;

import app.notification.style.QuicklyItemModel;
import app.ui3.ThreadUtils;

public final /* synthetic */ class EditorInitRunnable implements Runnable {
    public final /* synthetic */ StyleableViewEditActivity f$0;

    public /* synthetic */ EditorInitRunnable(StyleableViewEditActivity styleableViewEditActivity) {
        this.f$0 = styleableViewEditActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        StyleableViewEditActivity styleableViewEditActivity = this.f$0;
        // widgetProvider is built from the launching Intent and assigned before initViews is
        // posted, so the main-thread refresh sees it.
        styleableViewEditActivity.widgetProvider = new QuicklyItemModel(styleableViewEditActivity.getIntent());
        ThreadUtils.runOnMainThread(new EditorRefreshRunnable(styleableViewEditActivity));
    }
}

package app.ui.editor;

import com.braronor.quickly.ui.editor.StyleableViewEditActivity;

import app.notification.style.QuicklyItemModel;
import app.ui3.ThreadUtils;

public final class EditorInitRunnable implements Runnable {
    public final StyleableViewEditActivity activity;

    public EditorInitRunnable(StyleableViewEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // styleViewFactory is built from the launching Intent and assigned before initViews is
        // posted, so the main-thread refresh sees it.
        activity.styleViewFactory = new QuicklyItemModel(activity.getIntent());
        ThreadUtils.runOnMainThread(new EditorRefreshRunnable(activity));
    }
}

package app.ui.editor;

import com.braronor.quickly.ui.editor.StyleableViewEditActivity;

public final class EditorRefreshRunnable implements Runnable {
    public final StyleableViewEditActivity activity;

    public EditorRefreshRunnable(StyleableViewEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Runs on the main thread after EditorInitRunnable has assigned styleViewFactory.
        activity.initViews();
    }
}

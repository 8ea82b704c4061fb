package app.ui.editor;

import android.view.View;

import com.braronor.quickly.ui.editor.StyleableViewEditActivity;

public final class SaveClickListener implements View.OnClickListener {
    public final StyleableViewEditActivity activity;

    public SaveClickListener(StyleableViewEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // styleViewFactory is assigned by EditorInitRunnable and must be set before this runs. The
        // style is saved before the activity finishes.
        activity.styleViewFactory.applyStyle(activity.styleView.getStyle());
        activity.finish();
    }
}

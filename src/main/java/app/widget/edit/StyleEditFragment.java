/*
 * Base for the style editor pages: each page inflates its layout once, reuses it when the view is
 * recreated, and reaches the shared StyleView through its hosting edit activity. Subclasses give
 * the layout id and bind their controls in onViewReady.
 */
package app.widget.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui2.ContentFragment;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.ui.editor.StyleableViewEditActivity;

import notification.style.StyleView;

public abstract class StyleEditFragment extends ContentFragment {

    public View rootView;
    public StyleView styleView;
    /**
     * Screen density, read once when the fragment is constructed.
     */
    public float density = QuicklyApp.instance.getResources().getDisplayMetrics().density;

    public void onViewReady() {}

    /**
     * True once the page's view exists, so onViewReady can bind it again.
     */
    public boolean isReady() {
        return rootView != null;
    }

    public abstract int getLayoutId();

    public StyleView getStyleView() {
        if (styleView == null) {
            // Cached after the first lookup; the host activity must be a StyleableViewEditActivity
            // or this cast throws.
            styleView = ((StyleableViewEditActivity) getActivity()).styleView;
        }
        return styleView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Keeping rootView makes later calls return the same view instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), parent, false);
        }

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Without a style view onViewReady is skipped, so subclasses see a non-null getStyleView
        // there.
        if (this.getStyleView() == null) {
            return;
        }
        onViewReady();
    }

    public void setGroupEnabled(ViewGroup group, boolean enabled) {
        group.setEnabled(enabled);
        // Only direct children change; views nested inside a child keep their own enabled state.
        for (int i = 0; i < group.getChildCount(); ++i) {
            View child = group.getChildAt(i);
            child.setEnabled(enabled);
        }

    }
}

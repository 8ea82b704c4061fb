/*
 * A single shared click handler. Its onClick only reads CustomPathIndicator.defaultIndex into a
 * local variable and changes no state.
 */
package app.cloud.search;

import android.view.View;

import com.braronor.quickly.welbedor.cloud.ui.view.CustomPathIndicator;

public final class PathIndicatorClickListener implements View.OnClickListener {
    public final static PathIndicatorClickListener INSTANCE = new PathIndicatorClickListener();

    @Override
    public final void onClick(View v) {
        int defaultIndex = CustomPathIndicator.defaultIndex;
    }
}

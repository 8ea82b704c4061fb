/*
 * Passes the column count bar's value to the OtherEditFragment's style view.
 */
package app.widget.edit;

import com.braronor.quickly.ui.view.CustomSeekBar;

import java.util.Objects;

public final class ColumnCountListener implements CustomSeekBar.OnValueChangeListener {

    public final OtherEditFragment target;

    public ColumnCountListener(OtherEditFragment target) {
        this.target = target;
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        OtherEditFragment fragment = this.target;
        Objects.requireNonNull(fragment);
        // Only values flagged fromUser are applied; a change reported with fromUser false leaves
        // the style view's column count as it was.
        if (fromUser) {
            fragment.getStyleView().setColumnCount(progress);
        }

    }
}

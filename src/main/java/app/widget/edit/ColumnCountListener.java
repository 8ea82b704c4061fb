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
        Objects.requireNonNull(target);
        // Only user drags change the column count; progress set from code is ignored.
        if (fromUser) {
            target.getStyleView().setColumnCount(progress);
        }

    }
}

/*
 * Flips the follow-system text color switch when its row is tapped; toggling fires the
 * checked-change listener that IconEditFragment set on that switch.
 */
package app.widget.edit;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

public final class TextSwitchClickListener implements View.OnClickListener {
    public final SwitchCompat switchView;

    public TextSwitchClickListener(SwitchCompat switchView) {
        this.switchView = switchView;
    }

    @Override
    public final void onClick(View view) {
        switchView.toggle();
    }
}

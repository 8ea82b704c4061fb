/*
 * Flips the given switch when a view is clicked, so the click also fires any checked-change
 * listener set on that switch.
 */
package app.widget.edit;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

public final class SwitchToggleListener implements View.OnClickListener {

    public final SwitchCompat switchView;

    public SwitchToggleListener(SwitchCompat switchView) {
        this.switchView = switchView;
    }

    @Override
    public final void onClick(View view) {
        SwitchCompat target = this.switchView;
        target.toggle();
    }
}

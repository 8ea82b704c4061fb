/*
 * Flips the switch's checked state on each click of the view this is set on; setChecked fires the
 * switch's own change listener.
 */
package app.ui.card.handler;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

public final class ToggleClickListener implements View.OnClickListener {

    public final SwitchCompat toggle;

    @Override public final void onClick(View v) {
        toggle.setChecked(!toggle.isChecked());
    }

    public ToggleClickListener(SwitchCompat toggle) {
        this.toggle = toggle;
    }
}

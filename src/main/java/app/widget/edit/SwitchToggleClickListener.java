/*
 * Lets a tap on a whole row flip its switch; toggle goes through setChecked, so the switch's own
 * checked-change listener runs.
 */
package app.widget.edit;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

public final class SwitchToggleClickListener implements View.OnClickListener {
    public final SwitchCompat switchView;

    public SwitchToggleClickListener(SwitchCompat switchView) {
        this.switchView = switchView;
    }

    @Override
    public final void onClick(View view) {
        switchView.toggle();
    }
}

/*
 * Sets whether item text follows the system text color and enables a related control group to
 * match.
 */
package app.widget.edit;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

public final class FollowSysTextListener implements CompoundButton.OnCheckedChangeListener {

    public final IconEditFragment fragment;
    public final LinearLayout group;

    public FollowSysTextListener(IconEditFragment fragment, LinearLayout group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        StyleEditFragment target = this.fragment;
        LinearLayout layout = this.group;
        target.getStyleView().setFollowSysTextColor(checked);
        // The group stays enabled only while item text is visible and not following the system
        // color; visible text with the switch turned on disables it.
        target.setGroupEnabled(layout, target.getStyleView().getStyle().isItemTextVisible() && !checked);
    }
}

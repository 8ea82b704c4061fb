/*
 * Forwards every checked change of a switch, on or off, to BgEditFragment.applyFollowSysStyle
 * together with the CardStyle captured at construction.
 */
package app.widget.edit;

import android.widget.CompoundButton;

import notification.style.CardStyle;

public final class FollowSysBgListener implements CompoundButton.OnCheckedChangeListener {

    public final BgEditFragment fragment;
    public final CardStyle style;

    public FollowSysBgListener(BgEditFragment fragment, CardStyle style) {
        this.fragment = fragment;
        this.style = style;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        this.fragment.applyFollowSysStyle(this.style, checked);
    }
}

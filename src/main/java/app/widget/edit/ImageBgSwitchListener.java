package app.widget.edit;

import android.widget.CompoundButton;

public final class ImageBgSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final BgEditFragment fragment;

    public ImageBgSwitchListener(BgEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // Forwards each checked change to the fragment to update its background controls.
        fragment.updateBgControls(checked);
    }
}

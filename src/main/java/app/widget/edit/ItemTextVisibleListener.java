package app.widget.edit;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.braronor.quickly.ui.view.CustomSeekBar;

/**
 * The color row is enabled only when text is visible and, for styles supporting it, the text color
 * does not follow the system. opacityBar is the text size bar here.
 */
public final class ItemTextVisibleListener implements CompoundButton.OnCheckedChangeListener {
    public final IconEditFragment fragment;
    public final LinearLayout textLayout;
    public final LinearLayout colorLayout;
    public final CustomSeekBar opacityBar;

    public ItemTextVisibleListener(IconEditFragment fragment, LinearLayout textLayout, LinearLayout colorLayout, CustomSeekBar opacityBar) {
        this.fragment = fragment;
        this.textLayout = textLayout;
        this.colorLayout = colorLayout;
        this.opacityBar = opacityBar;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        IconEditFragment fragment = this.fragment;
        LinearLayout textLayout = this.textLayout;
        LinearLayout colorLayout = this.colorLayout;
        CustomSeekBar opacityBar = this.opacityBar;
        fragment.getStyleView().setItemTextVisible(b);
        boolean followEnabled = b;
        if (fragment.getStyleView().getStyle().supportsFollowSysTextColor()) {
            fragment.setGroupEnabled(textLayout, b);
            followEnabled = followEnabled & !fragment.getStyleView().getStyle().isFollowSysTextColor();
        }
        fragment.setGroupEnabled(colorLayout, followEnabled);
        opacityBar.setEnabled(b);
    }
}

/*
 * Reacts to the text-visible switch by updating the style view and enabling or disabling the text
 * controls that only matter when text is shown. IconEditFragment also calls it directly after
 * loading the style, so the enabled state matches the stored value from the start.
 */
package app.widget.edit;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.braronor.quickly.ui.view.CustomSeekBar;

/**
 * The color row is enabled only when text is visible and, for styles supporting it, the text color
 * does not follow the system.
 */
public final class ItemTextVisibleListener implements CompoundButton.OnCheckedChangeListener {
    public final IconEditFragment fragment;
    public final LinearLayout followSysLayout;
    public final LinearLayout colorLayout;
    public final CustomSeekBar textSizeBar;

    public ItemTextVisibleListener(IconEditFragment fragment, LinearLayout followSysLayout, LinearLayout colorLayout, CustomSeekBar textSizeBar) {
        this.fragment = fragment;
        this.followSysLayout = followSysLayout;
        this.colorLayout = colorLayout;
        this.textSizeBar = textSizeBar;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        fragment.getStyleView().setItemTextVisible(checked);
        // Example: with text visible but color following the system, colorEnabled starts true and
        // becomes false. With text hidden, it stays false either way.
        boolean colorEnabled = checked;
        if (fragment.getStyleView().getStyle().supportsFollowSysTextColor()) {
            // The follow-system row is only touched for styles that offer it; IconEditFragment
            // hides it for all other styles.
            fragment.setGroupEnabled(followSysLayout, checked);
            colorEnabled = colorEnabled & !fragment.getStyleView().getStyle().isFollowSysTextColor();
        }
        fragment.setGroupEnabled(colorLayout, colorEnabled);
        textSizeBar.setEnabled(checked);
    }
}

/*
 * A menu entry whose label and icon depend on whether a notification group is enabled. Both
 * getters read group.enabled each time they are called, so the menu always reflects the current
 * state without being rebuilt.
 */
package app.tabs;

import com.braronor.quickly.R;

import app.data.ItemInfo;
import app.quickly.notification.QuicklyNotifier;

public class ToggleGroupMenuItem extends ItemInfo {
    public final NotificationGroupFragment.GroupViewHolder holder;
    public final QuicklyNotifier group;

    public ToggleGroupMenuItem(NotificationGroupFragment.GroupViewHolder holder, QuicklyNotifier group) {
        this.holder = holder;
        this.group = group;
    }

    /**
     * Returns a drawable id: the hide icon while enabled, the show icon otherwise.
     */
    @Override
    public int getIconRes() {
        // Example: an enabled group shows the hide icon, which offers to hide it.
        return group.enabled
                ? R.drawable.ic_menu_hide
                : R.drawable.ic_menu_show;
    }

    @Override
    public String getName() {
        // A null group yields an empty name instead of a string lookup.
        if (group == null) {
            return "";
        } else {
            // The label is resolved through the holder's fragment, so that fragment must be
            // attached when the menu is drawn.
            return holder.fragment.getResources().getString(group.enabled
                    ? R.string.hide
                    : R.string.show);
        }
    }
}

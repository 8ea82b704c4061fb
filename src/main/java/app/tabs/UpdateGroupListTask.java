/*
 * Main-thread step that replaces the fragment's group list with freshly loaded groups and redraws
 * every row.
 */
package app.tabs;

import java.util.List;

public final class UpdateGroupListTask implements Runnable {
    public final NotificationGroupFragment fragment;
    public final List groups;

    public UpdateGroupListTask(NotificationGroupFragment fragment, List groups) {
        this.fragment = fragment;
        this.groups = groups;
    }

    @Override
    public final void run() {
        if (fragment.isActivityDead()) {
            return;
        }
        // The list is cleared and refilled in place, so every reader of fragment.groups, the
        // adapter included, keeps the same list object.
        fragment.groups.clear();
        fragment.groups.addAll(groups);
        if (fragment.adapter == null) {
            // Without an adapter, the data waits in the list until onCreateView creates one.
            return;
        }
        fragment.adapter.notifyDataSetChanged();
    }
}

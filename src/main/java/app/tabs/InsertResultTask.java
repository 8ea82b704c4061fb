/*
 * Main-thread step after a group insert. A negative id shows a failure toast. Otherwise it records
 * the id on the group, appends the group to the fragment's list, announces the new last row and
 * shows a success toast.
 */
package app.tabs;

import android.content.Context;
import android.widget.Toast;

import app.quickly.notification.QuicklyNotifier;

import com.braronor.quickly.R;

public final class InsertResultTask implements Runnable {
    public final NotificationGroupFragment fragment;
    public final long id;
    public final QuicklyNotifier group;

    public InsertResultTask(NotificationGroupFragment fragment, long id, QuicklyNotifier group) {
        this.fragment = fragment;
        this.id = id;
        this.group = group;
    }

    @Override
    public final void run() {
        // Once the activity is dead, neither the list nor any toast is touched.
        if (fragment.isActivityDead()) {
            return;
        }
        Context context;
        int message;
        if (this.id < 0L) {
            context = fragment.requireContext();
            message = R.string.add_notification_group_failed;
        } else {
            // The stored id becomes notificationId, the key DeleteGroupTask later uses for both
            // deletes.
            group.notificationId = id;
            fragment.groups.add(group);
            // The appended group is always last, so a list grown to 4 announces index 3.
            fragment.adapter.notifyItemInserted(fragment.groups.size() - 1);
            context = fragment.requireContext();
            message = R.string.add_success;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

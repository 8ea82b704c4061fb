/*
 * Robolectric tests of the ways a scheme gets run from outside the app's screens: a tapped item in
 * a group's notification, and the doScheme broadcast to PendingIntentClickHandler. BOOT_COMPLETED
 * is tested too, and is expected to post the enabled groups again. Started activities are read
 * from the application shadow. Group fixtures, the notification manager and view inflation come
 * from QuicklyNotifierTest.
 */
package com.braronor.quickly.utils.helper;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.braronor.quickly.R;
import com.braronor.quickly.Settle;
import com.braronor.quickly.scheme.DoSchemeActivity;

import app.notification.store.NotificationStore;
import app.quickly.notification.QuicklyNotifier;
import app.quickly.notification.QuicklyNotifierTest;
import app.ui3.prefs.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Taps on a notification or widget item, and the boot broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingIntentClickHandlerTest {
    Application app;

    @Before
    public void freshStores() {
        app = RuntimeEnvironment.getApplication();
        Settle.all();
    }

    /**
     * Returns the next activity started from the application context and consumes it, or returns
     * null when none was started.
     */
    public Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tappingAnItemInTheNotificationRunsItsScheme() {
        // Posts the fixture group, reads its notification back by id 3 and inflates its content
        // view, so the click below acts on the views the notification itself carries.
        QuicklyNotifier group = QuicklyNotifierTest.group(3, 0, 2);
        group.show();
        Notification notification = shadowOf(QuicklyNotifierTest.manager()).getNotification(3);
        View applied = QuicklyNotifierTest.apply(notification.contentView);

        // Child 1 of the container is the second column; its item is expected to run the scheme
        // ending in /1.
        View column = ((android.view.ViewGroup) applied.findViewById(R.id.container)).getChildAt(1);
        column.findViewById(R.id.colored_item).performClick();
        Settle.all();

        Intent started = nextStarted();
        assertEquals(DoSchemeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/1", started.getStringExtra("scheme"));
    }

    @Test
    public void widgetActionRunsTheSchemeAndAnEmptyOneNothing() {
        app.sendBroadcast(new Intent(app, PendingIntentClickHandler.class)
                .setAction("com.braronor.quickly.doScheme").putExtra("scheme", "https://example.com/w"));
        Settle.all();
        assertEquals("https://example.com/w", nextStarted().getStringExtra("scheme"));

        // Without a scheme extra the broadcast starts nothing. The first start was already
        // consumed by nextStarted(), so null here means this broadcast added none.
        app.sendBroadcast(new Intent(app, PendingIntentClickHandler.class).setAction("com.braronor.quickly.doScheme"));
        Settle.all();
        assertNull(nextStarted());
    }

    @Test
    public void afterBootTheEnabledGroupsArePostedAgain() {
        // Enables and saves the second stored group. The expected count of one posted notification
        // assumes no other stored group is enabled.
        NotificationStore store = NotificationStore.instance;
        List<QuicklyNotifier> groups = store.getGroups();
        groups.get(1).enabled = true;
        store.updateGroup(groups.get(1));
        // A reboot leaves no notification behind.
        QuicklyNotifierTest.manager().cancelAll();

        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // The manifest must list BootCompleteReceiver first for the boot action, and the package
        // must hold RECEIVE_BOOT_COMPLETED, where 0 is PERMISSION_GRANTED.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
        assertEquals(BootCompleteReceiver.class.getName(), receivers.get(0).activityInfo.name);
        assertTrue(app.getPackageManager().checkPermission("android.permission.RECEIVE_BOOT_COMPLETED",
                app.getPackageName()) == 0);
        app.sendBroadcast(boot);
        // The broadcast starts the process: the application is created again.
        app.onCreate();
        Settle.all();

        List<Notification> posted = shadowOf(QuicklyNotifierTest.manager()).getAllNotifications();
        assertEquals(1, posted.size());
        // The posted notification must use the enabled group's own notificationId, cast to the int
        // id the manager uses.
        assertTrue(shadowOf(QuicklyNotifierTest.manager()).getNotification((int) groups.get(1).notificationId) != null);
    }
}

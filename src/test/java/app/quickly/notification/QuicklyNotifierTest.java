/*
 * Tests QuicklyNotifier.show() against Robolectric's NotificationManager shadow. group() builds a
 * group in memory only, and show() posts it under its notificationId. apply() and columns()
 * inflate the posted RemoteViews and read the item names column by column, which is how the
 * layouts are checked. Whether show() posts or cancels depends on the group being enabled and
 * having items.
 */
package app.quickly.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.R;
import com.braronor.quickly.Settle;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * QuicklyNotifier.show(): what it posts for each style, and when it cancels instead.
 */
@RunWith(RobolectricTestRunner.class)
public class QuicklyNotifierTest {

    @Before
    public void startUpDone() {
        // Start-up work queued by the app finishes before notifications are counted.
        Settle.all();
    }

    /**
     * Style 1 turns colorStyleEnabled on, as the store derives it from that style; items get ids
     * from 1, positions from 0, a fixed tint and a 48x48 icon.
     */
    public static QuicklyNotifier group(long id, int style, int itemCount) {
        QuicklyNotifier group = new QuicklyNotifier();
        group.notificationId = id;
        group.name = "Group " + id;
        group.enabled = true;
        group.style = style;
        group.config.colorStyleEnabled = style == 1;
        for (int i = 0; i < itemCount; i++) {
            QuicklyItem item = new QuicklyItem();
            item.groupId = id;
            item.itemId = i + 1;
            item.position = i;
            item.label = "item" + i;
            item.scheme = "https://example.com/" + i;
            item.tint = 0xFF108EE9;
            item.icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            group.items.add(item);
        }
        return group;
    }

    public static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The item names, column by column, as the applied views show them. */
    public static List<List<String>> columns(View applied) {
        // R.id.container holds one child per column and each column one child per row; for 7 items
        // in 5 columns the result reads [[item0, item5], [item1, item6], [item2], [item3],
        // [item4]].
        ViewGroup container = applied.findViewById(R.id.container);
        List<List<String>> columns = new ArrayList<>();
        for (int c = 0; c < container.getChildCount(); c++) {
            ViewGroup column = (ViewGroup) container.getChildAt(c);
            List<String> names = new ArrayList<>();
            for (int r = 0; r < column.getChildCount(); r++) {
                names.add(((TextView) column.getChildAt(r).findViewById(R.id.name)).getText().toString());
            }
            columns.add(names);
        }
        return columns;
    }

    public static View apply(android.widget.RemoteViews views) {
        Context context = RuntimeEnvironment.getApplication();
        // RemoteViews.apply inflates the layout against a FrameLayout parent and runs its actions,
        // giving real views to inspect.
        return views.apply(context, new FrameLayout(context));
    }

    @Test
    public void iconStyleIsPostedOngoingWithItemsFilledRowByRow() {
        QuicklyNotifier group = group(7, 0, 7);
        group.show();

        // The notification id is the group's notificationId, 7.
        Notification notification = shadowOf(manager()).getNotification(7);
        assertNotNull(notification);
        assertEquals("quickly_notification", notification.getChannelId());
        assertEquals(R.mipmap.icon_noti, notification.getSmallIcon().getResId());
        // FLAG_ONGOING_EVENT marks it ongoing, so it can't be swiped away.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // 7 items in 5 columns: the collapsed view holds the first row, the expanded one both.
        assertEquals("[[item0], [item1], [item2], [item3], [item4]]", columns(apply(notification.contentView)).toString());
        View expanded = apply(notification.bigContentView);
        // Items fill rows first: item i goes to column i % 5 and row i / 5, so item5 lands in
        // column 0, row 1, and item6 in column 1, row 1.
        assertEquals("[[item0, item5], [item1, item6], [item2], [item3], [item4]]", columns(expanded).toString());
        // The icon style has icon views and no colour-block background.
        assertNotNull(expanded.findViewById(R.id.icon));
        assertNull(expanded.findViewById(R.id.bg));
    }

    @Test
    public void colorStyleShowsBlocksInThreeColumnsAndTwoRowsWithoutExpandedView() {
        // Style 1 uses three columns, so item3 goes to column 0, row 1 and item4 to column 1, row
        // 1.
        QuicklyNotifier group = group(8, 1, 5);
        group.config.itemRadius = 40;
        group.show();

        Notification notification = shadowOf(manager()).getNotification(8);
        // This style posts no expanded view.
        assertNull(notification.bigContentView);
        View collapsed = apply(notification.contentView);
        assertEquals("[[item0, item3], [item1, item4], [item2]]", columns(collapsed).toString());
        // Colour blocks have a bg view and no icon.
        assertNotNull(collapsed.findViewById(R.id.bg));
        assertNull(collapsed.findViewById(R.id.icon));
        // No drawable exists for radius 40, so the r6 one stands in; 8 has its own.
        assertEquals(R.drawable.bg_notification_color_item_r6, group.config.getItemBackgroundRes());
        assertEquals(R.drawable.bg_ripple_notification_item_color_r6, group.config.getRippleBackgroundRes());
        group.config.itemRadius = 8;
        assertEquals(R.drawable.bg_notification_color_item_r8, group.config.getItemBackgroundRes());
    }

    @Test
    public void disabledOrEmptyGroupIsCancelled() {
        QuicklyNotifier group = group(9, 0, 2);
        group.show();
        // size() counts the notifications currently posted.
        assertEquals(1, shadowOf(manager()).size());

        group.enabled = false;
        // Disabling cancels the posted notification.
        group.show();
        assertEquals(0, shadowOf(manager()).size());

        group.enabled = true;
        group.show();
        // Enabled again, it is posted again; emptying its items then cancels it as well.
        group.items.clear();
        group.show();
        assertEquals(0, shadowOf(manager()).size());
    }
}

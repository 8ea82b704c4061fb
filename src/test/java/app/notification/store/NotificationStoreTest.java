/*
 * Checks NotificationStore's loading: the first-run seeding of two default groups governed by the
 * "fill_default_notification" preference, the creation of all four stores when the device forces
 * compatibility WAL, and how groups and their items are read back. The store is the process-wide
 * instance, so a test sets up first-run conditions by deleting the database file and rewriting the
 * preference before its first getGroups() call.
 */
package app.notification.store;

import android.app.Application;
import android.database.sqlite.SQLiteCompatibilityWalFlags;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;

import com.braronor.quickly.Settle;

import app.quickly.notification.QuicklyItem;
import app.quickly.notification.QuicklyNotifier;
import app.scheme2.SchemeDatabase;
import app.tile.TileManager;
import app.tile.store.TileDatabase;
import app.ui3.prefs.PrefsHelper;
import app.widget.WidgetManager;
import app.widget.db.WidgetDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The store behind tab 1: the first-run seeding and how groups and items come back.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationStoreTest {

    @Before
    public void startUpDone() {
        // Start-up work queued when the app was made finishes before a test touches the stores.
        Settle.all();
    }

    @Test
    public void firstLoadSeedsTheTwoDefaultGroupsOnlyOnce() {
        // As on a first run: no database and the fill flag still set.
        RuntimeEnvironment.getApplication().deleteDatabase("notification.db");
        // commit() writes synchronously, so getGroups() below already sees the flag.
        PrefsHelper.instance.prefs.edit().putBoolean("fill_default_notification", true).commit();
        NotificationStore store = NotificationStore.instance;
        List<QuicklyNotifier> groups = store.getGroups();

        // Group 0 has style 0 with three items; group 1 has style 1 with four.
        assertEquals(2, groups.size());
        assertEquals(0, groups.get(0).style);
        assertEquals(3, groups.get(0).items.size());
        assertEquals(1, groups.get(1).style);
        assertEquals(4, groups.get(1).items.size());
        // The colour group shows as colour blocks in three columns from the first load on.
        assertFalse(groups.get(0).config.colorStyleEnabled);
        assertTrue(groups.get(1).config.colorStyleEnabled);
        assertEquals(3, (int) groups.get(1).config.getColumnCount());
        // Seeded groups start disabled, and their items come with icons.
        assertFalse(groups.get(0).enabled);
        assertNotNull(groups.get(0).items.get(0).icon);
        // getBoolean defaults to true here, so this passes only if seeding wrote false, which is
        // what keeps a later empty table from being filled again.
        assertFalse(PrefsHelper.instance.prefs.getBoolean("fill_default_notification", true));

        // Emptied later, the table stays empty.
        try (SQLiteDatabase db = store.helper.getWritableDatabase()) {
            db.delete("notification_group", null, null);
        }
        assertTrue(store.getGroups().isEmpty());
    }

    @Test
    public void theStoresAreCreatedOnADeviceWithCompatibilityWal() {
        Application app = RuntimeEnvironment.getApplication();
        // Some devices give compatibility WAL to every database that sets no journal mode.
        Settings.Global.putString(app.getContentResolver(), "sqlite_compatibility_wal_flags",
                "legacy_compatibility_wal_enabled=true");
        // SQLiteCompatibilityWalFlags caches the setting; reset() makes the next database open
        // read the new value, and the finally block resets it again once the test ends.
        SQLiteCompatibilityWalFlags.reset();
        try {
            app.deleteDatabase("notification.db");
            PrefsHelper.instance.prefs.edit().putBoolean("fill_default_notification", true)
                    .putBoolean("fill_default_schemes", true).commit();
            assertEquals(2, NotificationStore.instance.getGroups().size());
            // Each helper is closed before its file is deleted, so the next access creates a new
            // database under the WAL setting.
            WidgetDatabase.INSTANCE.dbHelper.close();
            app.deleteDatabase("widget.db");
            // A new WidgetManager on an empty database creates three widgets, and a new
            // TileManager creates nine tiles.
            assertEquals(3, new WidgetManager().widgets.size());
            TileDatabase.INSTANCE.dbHelper.close();
            app.deleteDatabase("tile.db");
            assertEquals(9, new TileManager().tiles.size());
            SchemeDatabase.instance.dbHelper.close();
            app.deleteDatabase("scheme.db");
            // With fill_default_schemes set to true, the recreated scheme database is seeded.
            assertFalse(SchemeDatabase.instance.getAllSchemes().isEmpty());
        } finally {
            SQLiteCompatibilityWalFlags.reset();
        }
    }

    @Test
    public void itemsComeBackByPositionAndColorStyleFollowsTheStyleColumn() {
        NotificationStore store = NotificationStore.instance;
        QuicklyNotifier group = new QuicklyNotifier();
        group.name = "Mine";
        group.style = 1;
        group.enabled = true;
        // insertGroup returns the new row's id, which the items use as their groupId.
        group.notificationId = store.insertGroup(group);
        // Items are inserted out of order, positions 2, 0 and 1, so the assertions show that
        // loading sorts by position and not by insert order.
        for (int position : new int[]{2, 0, 1}) {
            QuicklyItem item = new QuicklyItem();
            item.groupId = group.notificationId;
            item.position = position;
            item.label = "at " + position;
            item.scheme = "https://example.com/" + position;
            store.insertNotification(item);
        }

        // Index 2, because the two seeded groups come first.
        QuicklyNotifier loaded = store.getGroups().get(2);
        assertEquals("Mine", loaded.name);
        assertTrue(loaded.enabled);
        // Only style was set to 1 before insert, yet the loaded config has colour blocks and three
        // columns, so both follow from the style column.
        assertTrue(loaded.config.colorStyleEnabled);
        assertEquals(3, (int) loaded.config.getColumnCount());
        assertEquals("at 0", loaded.items.get(0).label);
        assertEquals("at 1", loaded.items.get(1).label);
        assertEquals("at 2", loaded.items.get(2).label);
    }
}

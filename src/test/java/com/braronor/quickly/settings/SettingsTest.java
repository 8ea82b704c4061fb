/*
 * Tests the settings screens reached from the main activity's drawer. Each test presses a drawer
 * entry, takes the intent that press queued and builds SettingsActivity from it, so the intent's
 * contents choose the page shown. Switches are checked both on screen and through PrefsHelper. The
 * shortcut manager is checked against the system ShortcutManager's dynamic shortcut ranks, with
 * gestures replayed as raw MotionEvents on its RecyclerView. Settle.all follows each step so
 * posted work finishes before the assertions run.
 */
package com.braronor.quickly.settings;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;
import com.braronor.quickly.Settle;
import com.braronor.quickly.settings.fragment.AboutPrefFragment;
import com.braronor.quickly.settings.fragment.MainPrefFragment;
import com.braronor.quickly.settings.fragment.ShortcutManagePrefFragment;
import com.braronor.quickly.ui.view.floatsheet.MenuSheet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.quickly.notification.ThemeObservable;
import app.scheme.SchemeRepository;
import app.scheme.task.GroupData;
import app.scheme.task.ListItem;
import app.scheme.task.SchemeListFragment;
import app.scheme.task.SchemeViewHolder;
import app.sheet.task.SheetFrameLayout;
import app.ui3.prefs.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class SettingsTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The ungrouped group is a shared static object that earlier tests may have changed, so
        // its fields are put back first.
        app.scheme.SchemeGroup.UNGROUPED.expanded = true;
        app.scheme.SchemeGroup.UNGROUPED.order = Integer.MAX_VALUE;
        // the app's start-up work (queued when Robolectric made the app) runs before the stores are reset
        Settle.all();
        Settle.agreed();
        // observers left by the screens of earlier tests
        SchemeRepository.INSTANCE.deleteObservers();
        ThemeObservable.instance.deleteObservers();
        // Robolectric's setup() takes the activity through creation to a resumed, visible state,
        // and the drain that follows runs the work it queued.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Settle.all();
    }

    /** Presses a drawer entry and follows the activity it starts, if it is the settings screen. */
    private Intent pressDrawer(int id) {
        main.findViewById(id).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call sees
        // only newer starts. It gives null when the press started nothing, which the rate test
        // relies on.
        return shadowOf(main).getNextStartedActivity();
    }

    private SettingsActivity openSettings(int drawerEntry) {
        Intent intent = pressDrawer(drawerEntry);
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the very intent the drawer produced, so the about and
        // settings entries each open the page their intent asks for.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        Settle.all();
        return settings;
    }

    private static CompoundButton switchOf(View row) {
        // Every preference row holds its switch under the same id, so one lookup serves all four
        // rows.
        return row.findViewById(R.id.siv_switch);
    }

    private static boolean hasGroupRows(SchemeListFragment tab) {
        for (ListItem item : tab.items) {
            if (item instanceof GroupData) {
                return true;
            }
        }
        return false;
    }

    private static String key(int res) {
        // Preference keys are string resources, so they are resolved here rather than written out.
        return QuicklyApp.instance.getString(res);
    }

    @Test
    public void settingsFromTheDrawerFlipsEachPreference() {
        SchemeListFragment schemeTab = (SchemeListFragment) main.currentFragment;
        // The tab is kept so that the same fragment instance can be checked again after grouping
        // is switched on.
        assertFalse(hasGroupRows(schemeTab));
        SettingsActivity settings = openSettings(R.id.settings);
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainPrefFragment);
        assertEquals("Settings", settings.getTitle().toString());

        int[] rows = {R.id.siv_scheme_group, R.id.siv_fast_action_mode, R.id.siv_check_scheme_update, R.id.siv_remove_from_recents};
        int[] keys = {R.string.pref_scheme_group, R.string.pref_fast_action_mode, R.string.pref_check_scheme_update, R.string.pref_remove_from_recents};
        // Only the update check starts on. The three arrays line up by index, from row to key to
        // default.
        boolean[] defaults = {false, false, true, false};
        for (int i = 0; i < rows.length; i++) {
            View row = settings.findViewById(rows[i]);
            assertEquals(defaults[i], switchOf(row).isChecked());
            // Clicking the row, not the switch, must flip it. Example for the update-check row:
            // checked goes from true to false. The stored value, read with fallback true, is then
            // false, which is only possible if the click wrote the key.
            row.performClick();
            assertEquals(!defaults[i], switchOf(row).isChecked());
            // read back as the code reads it (SchemeViewHolder, MainActivity, SplashActivity)
            assertEquals(!defaults[i], PrefsHelper.instance.getBoolean(key(keys[i]), defaults[i]));
        }
        assertTrue(PrefsHelper.instance.isSchemeGroupEnabled());
        // the scheme list behind regrouped at once
        Settle.all();
        // There were no group rows before and there are now, so the open scheme tab reacted to the
        // preference change without being rebuilt.
        assertTrue(hasGroupRows(schemeTab));

        // a new settings screen shows the stored values
        settings.finish();
        // main still shows its drawer, so the same entry opens a second, separate settings
        // activity.
        SettingsActivity again = openSettings(R.id.settings);
        for (int i = 0; i < rows.length; i++) {
            assertEquals(!defaults[i], switchOf(again.findViewById(rows[i])).isChecked());
        }
    }

    @Test
    public void aboutShowsNameAndVersion() {
        // The about entry leads to the same activity class, which then hosts the about page
        // instead of the main one.
        SettingsActivity settings = openSettings(R.id.about);
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AboutPrefFragment);
        assertEquals("About", settings.getTitle().toString());
        assertEquals("Version 2.0.5", ((TextView) settings.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void rateOpensTheStorePageOrSaysNothingCanOpenIt() {
        Intent intent = pressDrawer(R.id.rate);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.quickly"), intent.getData());

        // With activity checks on, Robolectric refuses intents that no installed activity
        // resolves, so the second press finds nothing able to open the store link.
        shadowOf(QuicklyApp.instance).checkActivities(true);
        // Old toasts are cleared so that the latest toast can only come from the next press.
        ShadowToast.reset();
        assertNull(pressDrawer(R.id.rate));
        assertEquals("No app can open this", ShadowToast.getTextOfLatestToast());
    }

    // --- launcher-shortcut manager ---

    private ShortcutManager shortcutManager() {
        return QuicklyApp.instance.getSystemService(ShortcutManager.class);
    }

    /** Taps the scheme row, which opens its item menu, and picks "Add to launcher shortcuts". */
    private String addShortcutFromSchemeMenu(int position) {
        // The scheme tab must be the current fragment, and row() only finds rows that are laid out
        // on screen.
        RecyclerView list = ((SchemeListFragment) main.currentFragment).recyclerView;
        View schemeRow = row(list, position);
        schemeRow.performClick();
        Settle.all();
        MenuSheet menu = (MenuSheet) SheetFrameLayout.findSheet(main.rootLayout);
        // Menu position 4 is the add entry. If the menu order changes, the Added toast check below
        // fails first.
        row(menu.recyclerView, 4).performClick();
        Settle.all();
        assertEquals("Added", ShadowToast.getTextOfLatestToast());
        // The name is read from the tapped row's holder so that it can be matched against the
        // titles in the shortcut manager.
        return ((SchemeViewHolder) list.getChildViewHolder(schemeRow)).nameView.getText().toString();
    }

    private Map<String, Integer> ranks() {
        // Keyed by id and compared with Map.of, so the order in which the manager returns
        // shortcuts does not matter.
        Map<String, Integer> map = new HashMap<>();
        for (ShortcutInfo info : shortcutManager().getDynamicShortcuts()) {
            map.put(info.getId(), info.getRank());
        }
        return map;
    }

    private static List<String> shown(ShortcutManagePrefFragment fragment) {
        // Unlike ranks(), this keeps the fragment's list order, which is what a drag changes.
        List<String> ids = new ArrayList<>();
        for (ShortcutManagePrefFragment.ShortcutItemBean bean : fragment.shortcuts) {
            ids.add(bean.shortcutInfo.getId());
        }
        return ids;
    }

    private static void touch(RecyclerView list, long down, int action, float x, float y) {
        // Every event of one gesture shares the down time and uses the current time as its event
        // time; the meta state is 0.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    private static View row(RecyclerView list, int position) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched by adapter position, not child index, because after a drag or a
            // swipe the child order need not follow the list order.
            if (list.getChildAdapterPosition(list.getChildAt(i)) == position) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + position);
    }

    /** Long-presses a row and drags it by the given number of rows. */
    private static void drag(RecyclerView list, int row, int by) {
        View child = row(list, row);
        float x = child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, x, y);
        // Idling the list's looper for 700 ms of virtual time lets the long press fire before any
        // move, so the gesture becomes a drag.
        shadowOf(list.getHandler().getLooper()).idleFor(Duration.ofMillis(700));
        // There are four moves per row. Example: by = 1 and a 100 px row give steps 4 and offsets
        // 25, 50, 75 and 100, while by = -1 gives -25 down to -100.
        int steps = Math.abs(by) * 4;
        for (int i = 1; i <= steps; i++) {
            touch(list, down, MotionEvent.ACTION_MOVE, x, y + by * child.getHeight() * i / (float) steps);
            Settle.all();
        }
        touch(list, down, MotionEvent.ACTION_UP, x, y + by * child.getHeight());
        Settle.all();
    }

    private static void swipe(RecyclerView list, int row) {
        View child = row(list, row);
        float y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, 20, y);
        // There is no pause after the down event, so this is a swipe, not a drag. Example: a 400
        // px row gets moves at x = 60, 100, and so on up to 380, with the up at 380.
        for (int x = 60; x <= child.getWidth() - 20; x += 40) {
            touch(list, down, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(list, down, MotionEvent.ACTION_UP, child.getWidth() - 20, y);
        Settle.all();
    }

    @Test
    public void shortcutManagerReordersAndRemoves() {
        // Rows 0 and 1 of the scheme list become two dynamic shortcuts, and second is the one
        // added last.
        String first = addShortcutFromSchemeMenu(0);
        String second = addShortcutFromSchemeMenu(1);
        SettingsActivity settings = openSettings(R.id.settings);
        settings.findViewById(R.id.siv_shortcut_manage).performClick();
        Settle.all();
        ShortcutManagePrefFragment fragment = (ShortcutManagePrefFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("Launcher shortcuts", settings.getTitle().toString());
        RecyclerView list = settings.findViewById(R.id.recycler_view);
        // highest rank (the last added) first
        List<String> ids = shown(fragment);
        String a = ids.get(0);
        String b = ids.get(1);
        assertEquals(second, ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
        assertEquals(first, ((TextView) row(list, 1).findViewById(R.id.title)).getText().toString());
        // Ranks run opposite to the shown order: with two shortcuts the top row has rank 1 and the
        // bottom row rank 0.
        assertEquals(Map.of(a, 1, b, 0), ranks());

        // Row 0 is dragged down one place, so the order flips and both ranks are rewritten to
        // match.
        drag(list, 0, 1);
        assertEquals(List.of(b, a), shown(fragment));
        assertEquals(Map.of(b, 1, a, 0), ranks());

        drag(list, 1, -1);
        assertEquals(List.of(a, b), shown(fragment));
        assertEquals(Map.of(a, 1, b, 0), ranks());

        // Swiping the top row removes that shortcut. The one left is renumbered to rank 0, and the
        // list keeps a single row.
        swipe(list, 0);
        assertEquals(List.of(b), shown(fragment));
        assertEquals(Map.of(b, 0), ranks());
        assertEquals(1, list.getChildCount());

        // back returns to the settings page
        settings.onBackPressed();
        Settle.all();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainPrefFragment);
        assertEquals("Settings", settings.getTitle().toString());
        // Back returned from the shortcut page to the main page rather than finishing the
        // activity.
        assertFalse(settings.isFinishing());
    }
}

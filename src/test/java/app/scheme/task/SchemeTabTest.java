/*
 * Tests the scheme list tab of MainActivity as a user works it. start() builds the main screen
 * after the shared ThreadUtils pool has shrunk, keeps the controller for closeScreens(), and
 * points fragment at the shown SchemeListFragment. Helpers then click, pick menu entries, find the
 * open sheet under activity.rootLayout and reach rows by adapter position. Tests check both
 * fragment.items and the rows SchemeDatabase holds, and often call start() again to show that a
 * change survives a restart. SchemeGroup.UNGROUPED and SchemeRepository.INSTANCE are shared by all
 * tests, so openTab() and closeScreens() reset them.
 */
package app.scheme.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.R;
import com.braronor.quickly.Settle;
import com.braronor.quickly.ImagePick;
import com.braronor.quickly.scheme.DoSchemeActivity;
import com.braronor.quickly.ui.view.floatsheet.AddSchemeSheet;
import com.braronor.quickly.ui.view.floatsheet.MenuSheet;
import com.braronor.quickly.ui.view.floatsheet.SchemeGroupSheet;

import app.scheme.SchemeItem;
import app.scheme2.SchemeDatabase;
import app.sheet.task.SheetFrameLayout;
import app.ui.picker.ViewTypeSheet;
import app.ui3.ThreadUtils;
import app.ui3.prefs.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tab 0 as a user works it from the main screen: the seeded schemes, adding, the item menu, groups,
 * batch mode, sort mode and the view types.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class SchemeTabTest {
    /**
     * Replaced by each start(), so after a restart the helpers act on the new screen.
     */
    MainActivity activity;
    /**
     * The list page of the current activity, also replaced by start().
     */
    SchemeListFragment fragment;
    /**
     * Every controller built, restarts included, so closeScreens() can destroy each one.
     */
    final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void openTab() throws Exception {
        // The new app's start-up work (on the stores of the last test) ends before the stores are
        // pointed at the new app.
        Settle.all();
        // UNGROUPED is a static shared by all tests, which fold it and reorder groups; it goes
        // back to expanded and to the greatest order, so it sorts after every real group.
        app.scheme.SchemeGroup.UNGROUPED.expanded = true;
        app.scheme.SchemeGroup.UNGROUPED.order = Integer.MAX_VALUE;
        Settle.agreed();
        start();
    }

    /**
     * Starts the main screen as a new process would, with an empty thread pool: a pool grown to
     * its limit by earlier tests drops a burst of start-up tasks.
     */
    void start() throws InterruptedException {
        ThreadPoolExecutor pool = ThreadUtils.threadPool;
        // A 1ms keep-alive lets idle threads above the core size end at once; the loop waits for
        // that for up to 10 seconds, and the normal 60 seconds is restored before the screen
        // starts.
        pool.setKeepAliveTime(1, TimeUnit.MILLISECONDS);
        long deadline = System.currentTimeMillis() + 10000;
        while (pool.getPoolSize() > pool.getCorePoolSize() && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
        pool.setKeepAliveTime(60, TimeUnit.SECONDS);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        activity = controller.get();
        Settle.all();
        // The shown fragment is taken to be the scheme list, page 0.
        fragment = (SchemeListFragment) activity.currentFragment;
    }

    /**
     * Closes the screens, so that their lists stop observing the scheme repository, and leaves the
     * repository's list as a new process finds it.
     */
    @After
    public void closeScreens() {
        for (ActivityController<MainActivity> controller : started) {
            controller.pause().stop().destroy();
        }
        Settle.all();
        app.scheme.SchemeRepository.INSTANCE.items.clear();
    }

    void click(View view) {
        // performClick returns false when the view has no click listener, so a tap on a dead view
        // fails here rather than later.
        assertTrue(view.performClick());
        Settle.all();
    }

    void menu(int id) {
        // Picks an options-menu item by id, as if tapped.
        shadowOf(activity).clickMenuItem(id);
        Settle.all();
    }

    void pref(int key, boolean value) {
        // The key is the string resource's text; commit() is synchronous, and settling lets the
        // list react to the change.
        PrefsHelper.instance.prefs.edit().putBoolean(activity.getString(key), value).commit();
        Settle.all();
    }

    RecyclerView list() {
        return fragment.recyclerView;
    }

    /** The view of the list's row at the position, scrolled into view. */
    View rowView(int position) {
        // Two rounds: look among the laid-out children, whose index is not the adapter position,
        // and if the row isn't there scroll to it and look again; a row still missing fails the
        // test.
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < list().getChildCount(); i++) {
                View child = list().getChildAt(i);
                if (list().getChildAdapterPosition(child) == position) {
                    return child;
                }
            }
            list().scrollToPosition(position);
            Settle.all();
        }
        throw new AssertionError("no row at " + position);
    }

    SchemeViewHolder row(int position) {
        // The cast fails if the row is a group header; header() is used for those.
        return (SchemeViewHolder) list().getChildViewHolder(rowView(position));
    }

    String name(int position) {
        return row(position).nameView.getText().toString();
    }

    <T extends SheetFrameLayout> T sheet(Class<T> type) {
        // findSheet returns the sheet showing under the root layout, or null; cast lets null
        // through, which tests use to check that a sheet has closed.
        return type.cast(SheetFrameLayout.findSheet(activity.rootLayout));
    }

    /** Taps the row's scheme, which opens its item menu, and picks the menu's entry. */
    void itemMenu(int position, int entry) {
        // The item menu's entries as the tests use them: 0 start, 1 copy, 2 edit, 3 pinned
        // shortcut, 4 launcher shortcut, 5 delete.
        click(rowView(position));
        click(sheet(MenuSheet.class).recyclerView.getChildAt(entry));
    }

    int storedCount() {
        return SchemeDatabase.instance.getAllSchemes().size();
    }

    SchemeItem stored(String label) {
        for (SchemeItem item : SchemeDatabase.instance.getAllSchemes()) {
            if (label.equals(item.label)) {
                return item;
            }
        }
        return null;
    }

    static long groupCount() {
        // Counts real group rows; the ungrouped group has no row, so a fresh store gives 0 and one
        // addGroup() gives 1.
        try (SQLiteDatabase db = SchemeDatabase.instance.dbHelper.getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM scheme_groups", null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    void addScheme(String name, String action, boolean icon) throws Exception {
        menu(R.id.menu_add);
        AddSchemeSheet sheet = sheet(AddSchemeSheet.class);
        sheet.nameInput.setText(name);
        sheet.actionInput.setText(action);
        if (icon) {
            click(sheet.findViewById(R.id.icon_container));
            // The image picker is answered with a 300x300 picture, which the sheet scales to 256
            // pixels wide.
            ImagePick.answer(activity, Intent.ACTION_PICK, 300, 300, 0xFF00AA00);
            assertEquals(256, sheet.icon.getWidth());
        }
        // Without an icon the sheet's icon stays unset when confirmed.
        click(sheet.findViewById(R.id.btn_confirm));
    }

    void grouped() {
        pref(R.string.pref_scheme_group, true);
        // With grouping on, the list starts with a group header.
        assertTrue(fragment.items.get(0).isGroup());
    }

    /** Makes a group through the options menu's "Add group" and its sheet. */
    void addGroup(String name) {
        menu(R.id.menu_add_group);
        SchemeGroupSheet sheet = sheet(SchemeGroupSheet.class);
        sheet.nameEdit.setText(name);
        click(sheet.confirmButton);
    }

    GroupViewHolder header(int position) {
        return (GroupViewHolder) list().getChildViewHolder(rowView(position));
    }

    // ---- the list ----------------------------------------------------------------------

    @Test
    public void firstRunShowsTheDefaultSchemesWithTheirIcons() throws Exception {
        assertEquals(View.GONE, fragment.rootView.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, list().getVisibility());
        // Twelve seeded schemes, the first and last checked by their label resources.
        assertEquals(12, fragment.items.size());
        assertEquals(activity.getString(R.string.baidu), name(0));
        assertEquals(activity.getString(R.string.one_key_lock), name(11));
        // Seeded icons are 256 pixels wide, like picked ones.
        assertEquals(256, ((BitmapDrawable) row(0).imageView.getDrawable()).getBitmap().getWidth());
        // view type 1: four icons to a row
        assertEquals(row(0).itemView.getTop(), row(3).itemView.getTop());
        assertTrue(row(4).itemView.getTop() > row(3).itemView.getTop());
        // seeded once: a second start reads the same twelve
        start();
        assertEquals(12, fragment.items.size());
        assertEquals(12, storedCount());
    }

    @Test
    public void theGroupPrefSwitchesBetweenHeadersAndOneFlatList() throws Exception {
        // A RoboMenu filled through onCreatePanelMenu shows which options the screen offers; "Add
        // group" is hidden while the list is flat.
        Menu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertFalse(menu.findItem(R.id.menu_add_group).isVisible());
        grouped();
        // 13 is the ungrouped header plus the twelve schemes.
        assertEquals(13, fragment.items.size());
        assertEquals(app.scheme.SchemeGroup.UNGROUPED.name, header(0).nameView.getText().toString());
        // the header takes the grid's whole row
        assertEquals(list().getWidth() - list().getPaddingLeft() - list().getPaddingRight(), rowView(0).getWidth());
        // The first scheme starts below the header, not beside it.
        assertTrue(rowView(1).getTop() >= rowView(0).getBottom());
        menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertTrue(menu.findItem(R.id.menu_add_group).isVisible());
        // Turning the pref off returns to twelve rows with no header.
        pref(R.string.pref_scheme_group, false);
        assertEquals(12, fragment.items.size());
        assertFalse(fragment.items.get(0).isGroup());
    }

    @Test
    public void viewTypeSheetStoresTheTypeAndRelaysTheRows() throws Exception {
        menu(R.id.menu_view_type);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ViewTypeSheet);
        // The sheet's list of view types; settling lets it lay out its children.
        RecyclerView types = ((ViewTypeSheet) dialog).recyclerView;
        Settle.all();
        // the cards with details, one to a row
        click(types.getChildAt(2));
        // Picking entry 2 closes the sheet and stores type 7, whose rows show their scheme text in
        // contentView.
        assertFalse(dialog.isShowing());
        assertEquals(7, PrefsHelper.instance.getSchemeViewType());
        assertEquals(activity.getString(R.string.scheme_wechat_scan), row(2).contentView.getText().toString());
        assertTrue(row(1).itemView.getTop() > row(0).itemView.getTop());
        // a restart keeps it; the small cards go two to a row
        start();
        // After the restart the rows still have contentView, so type 7 was read back.
        assertNotNull(row(0).contentView);
        menu(R.id.menu_view_type);
        click(((ViewTypeSheet) ShadowDialog.getLatestDialog()).recyclerView.getChildAt(3));
        // Entry 3 gives type 8: rows 0 and 1 share a top, and row 2 starts the next line.
        assertEquals(8, fragment.displayStyle);
        assertEquals(row(0).itemView.getTop(), row(1).itemView.getTop());
        assertTrue(row(2).itemView.getTop() > row(1).itemView.getTop());
    }

    // ---- add, item menu ----------------------------------------------------------------

    @Test
    public void addingASchemeStoresItAndShowsItLast() throws Exception {
        // a picture that can't be read
        menu(R.id.menu_add);
        // The returned Uri points at a file that doesn't exist, so processing the picture fails
        // and no icon is kept.
        click(sheet(AddSchemeSheet.class).findViewById(R.id.icon_container));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(activity.getCacheDir(), "none.png"))));
        Settle.all();
        assertEquals(activity.getString(R.string.processing_pictures_failed), toast());
        assertNull(sheet(AddSchemeSheet.class).icon);
        // hide(false) closes the sheet, so the next menu tap opens a fresh one.
        sheet(AddSchemeSheet.class).hide(false);
        addScheme("", "https://example.org", true);
        // An empty name is refused and the sheet stays open.
        assertEquals(activity.getString(R.string.scheme_name_cant_be_empty), toast());
        assertNotNull(sheet(AddSchemeSheet.class));
        sheet(AddSchemeSheet.class).hide(false);
        addScheme("Search", "https://example.org/s?", true);
        assertEquals(activity.getString(R.string.add_success), toast());
        // Success closes the sheet and appends the scheme as row 12, the thirteenth stored.
        assertNull(sheet(AddSchemeSheet.class));
        assertEquals(13, fragment.items.size());
        assertEquals("Search", name(12));
        assertEquals(13, storedCount());
        // the second one goes after it, with a greater sort order
        addScheme("Map", "geo:0,0", true);
        assertEquals("Map", name(13));
        // sortOrder grows with each add, so after the restart "Map" is still last, at 13.
        assertTrue(stored("Map").sortOrder > stored("Search").sortOrder);
        start();
        assertEquals("Map", name(13));
    }

    @Test
    public void anHttpActionTakesDynamicParams() throws Exception {
        menu(R.id.menu_add);
        AddSchemeSheet sheet = sheet(AddSchemeSheet.class);
        View params = sheet.findViewById(R.id.dynamic_params_container);
        // Setting the text runs the sheet's watcher: the params box shows only for web links.
        sheet.actionInput.setText("geo:0,0");
        assertEquals(View.GONE, params.getVisibility());
        sheet.actionInput.setText("https://example.org/s?");
        assertEquals(View.VISIBLE, params.getVisibility());
        sheet.hide(false);
        addScheme("Search", "https://example.org/s?", true);
        // no params: stored as typed
        assertEquals("https://example.org/s?", stored("Search").scheme);
        menu(R.id.menu_add);
        sheet = sheet(AddSchemeSheet.class);
        sheet.nameInput.setText("Wiki");
        sheet.actionInput.setText("https://example.org/w?");
        sheet.dynamicParamsInput.setText("q");
        // The icon is set directly, skipping the picker.
        sheet.icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        click(sheet.findViewById(R.id.btn_confirm));
        // With a param, the stored scheme is the key buildDeepLinkKey makes from the action and
        // the param.
        assertEquals(app.ui3.UrlUtils.buildDeepLinkKey("https://example.org/w?", "q"), stored("Wiki").scheme);
        // the help dialogs
        menu(R.id.menu_add);
        // The help icon opens an alert dialog.
        click(sheet(AddSchemeSheet.class).findViewById(R.id.iv_scheme_help));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void itemMenuStartsCopiesEditsAndDeletes() throws Exception {
        itemMenu(2, 0);
        // Start opens DoSchemeActivity with the scheme as its "scheme" extra.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoSchemeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(activity.getString(R.string.scheme_wechat_scan), started.getStringExtra("scheme"));

        itemMenu(2, 1);
        // Copy puts the scheme text on the clipboard.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(activity.getString(R.string.scheme_wechat_scan),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        itemMenu(2, 2);
        AddSchemeSheet sheet = sheet(AddSchemeSheet.class);
        // Edit opens the add sheet filled with the row's name and scheme.
        assertEquals(activity.getString(R.string.wechat_scan), sheet.nameInput.getText().toString());
        assertEquals(activity.getString(R.string.scheme_wechat_scan), sheet.actionInput.getText().toString());
        sheet.nameInput.setText("Scan");
        click(sheet.findViewById(R.id.btn_confirm));
        assertEquals("Scan", name(2));
        assertEquals(activity.getString(R.string.scheme_wechat_scan), stored("Scan").scheme);
        // Renaming updates the row in place, so the count stays at 12.
        assertEquals(12, storedCount());

        // Delete removes row 2 from the list and the database, and the next scheme moves up.
        itemMenu(2, 5);
        assertEquals(11, fragment.items.size());
        assertEquals(activity.getString(R.string.alipay_scan), name(2));
        assertNull(stored("Scan"));
        assertEquals(activity.getString(R.string.delete_success), toast());
    }

    @Test
    public void editingALinkWithParamsShowsThemApart() throws Exception {
        // the first default scheme is a link with the dynamic param "word"
        itemMenu(0, 2);
        AddSchemeSheet sheet = sheet(AddSchemeSheet.class);
        // The stored key is split back into the link and its param for editing; saving unchanged
        // writes the same key.
        assertEquals("https://www.baidu.com/s?", sheet.actionInput.getText().toString());
        assertEquals("word", sheet.dynamicParamsInput.getText().toString());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.dynamic_params_container).getVisibility());
        click(sheet.findViewById(R.id.btn_confirm));
        assertEquals(app.ui3.UrlUtils.buildDeepLinkKey("https://www.baidu.com/s?", "word"),
                stored(activity.getString(R.string.baidu)).scheme);
    }

    @Test
    public void bothShortcutsStartTheScheme() throws Exception {
        ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
        // A limit of 4 lets a few taps reach the full-list case.
        shadowOf(manager).setMaxShortcutCountPerActivity(4);
        // Entry 3 pins a shortcut whose intent is ACTION_VIEW to DoSchemeActivity with the scheme
        // extra.
        itemMenu(1, 3);
        List<ShortcutInfo> pinned = manager.getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(activity.getString(R.string.baidumap_route), pinned.get(0).getShortLabel().toString());
        Intent intent = pinned.get(0).getIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(DoSchemeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(activity.getString(R.string.scheme_baidu_map_route), intent.getStringExtra("scheme"));

        // Entry 4 adds launcher shortcuts; the second one added, for row 3, has rank 1.
        itemMenu(2, 4);
        itemMenu(3, 4);
        List<ShortcutInfo> dynamic = manager.getDynamicShortcuts();
        assertEquals(2, dynamic.size());
        for (ShortcutInfo info : dynamic) {
            if (info.getShortLabel().toString().equals(activity.getString(R.string.alipay_scan))) {
                assertEquals(activity.getString(R.string.scheme_alipay_scan), info.getIntent().getStringExtra("scheme"));
                assertEquals(1, info.getRank());
            }
        }
        // a full launcher list is refused
        for (int position = 4; dynamic.size() < manager.getMaxShortcutCountPerActivity(); position++) {
            // Rows from 4 on are added until the count reaches the limit: rows 4 and 5 join rows 2
            // and 3.
            itemMenu(position, 4);
            dynamic = manager.getDynamicShortcuts();
        }
        // A fifth one is refused with a toast, and the count stays at the limit.
        itemMenu(8, 4);
        assertEquals(activity.getString(R.string.launcher_shortcuts_full), toast());
        assertEquals(manager.getMaxShortcutCountPerActivity(), manager.getDynamicShortcuts().size());
    }

    @Test
    public void fastActionModeStartsOnTapAndShowsTheMenuOnLongPress() throws Exception {
        // In fast action mode a tap starts the scheme with no menu.
        pref(R.string.pref_fast_action_mode, true);
        click(rowView(0));
        assertNull(sheet(MenuSheet.class));
        assertEquals(DoSchemeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A long press opens the item menu instead, and the page stays 0, so batch mode is not
        // entered.
        assertTrue(rowView(0).performLongClick());
        Settle.all();
        assertNotNull(sheet(MenuSheet.class));
        assertEquals(0, activity.currentPage);
    }

    // ---- groups -----------------------------------------------------------------------------------

    @Test
    public void groupsAreMadeRenamedFoldedAndDeleted() throws Exception {
        grouped();
        addGroup("Shops");
        // One row in scheme_groups for the new group.
        assertEquals(1, groupCount());
        // the new group goes before the ungrouped one, expanded and empty
        assertEquals("Shops", header(0).nameView.getText().toString());
        // The new group is empty, so the ungrouped header follows it as item 1.
        assertTrue(fragment.items.get(1).isGroup());

        // Header menu entry 0 renames the group, and entry 1 deletes it.
        click(header(0).actionMenu);
        click(sheet(MenuSheet.class).recyclerView.getChildAt(0));
        SchemeGroupSheet sheet = sheet(SchemeGroupSheet.class);
        assertEquals("Shops", sheet.nameEdit.getText().toString());
        sheet.nameEdit.setText("Stores");
        click(sheet.confirmButton);
        assertEquals("Stores", header(0).nameView.getText().toString());

        // folding the ungrouped group hides its rows and is kept only in memory
        click(rowView(1));
        // 2 is the two headers alone; unfolding gives 14, both headers plus twelve schemes.
        assertEquals(2, fragment.items.size());
        click(rowView(1));
        assertEquals(14, fragment.items.size());

        // After the restart the new name is read back from the database.
        start();
        assertEquals("Stores", header(0).nameView.getText().toString());
        click(header(0).actionMenu);
        click(sheet(MenuSheet.class).recyclerView.getChildAt(1));
        // Deleting the group removes its row but keeps all twelve schemes: 13 items with the one
        // header left.
        assertEquals(0, groupCount());
        assertEquals(13, fragment.items.size());
        assertEquals(12, storedCount());
    }

    @Test
    public void aDeletedRowStaysGoneWhenItsGroupIsFoldedAndUnfolded() throws Exception {
        grouped();
        // Position 2 is the second scheme, after the header at 0.
        itemMenu(2, 5);
        assertEquals(12, fragment.items.size());
        // Folding and unfolding rebuilds the rows from the group; the deleted scheme must not
        // return, so 12 rows remain, and the scheme that was at 4 is now at 3.
        click(rowView(0));
        click(rowView(0));
        assertEquals(12, fragment.items.size());
        assertEquals(activity.getString(R.string.alipay_scan), name(3));
    }

    @Test
    public void anEmptyGroupNameIsRefused() throws Exception {
        grouped();
        menu(R.id.menu_add_group);
        click(sheet(SchemeGroupSheet.class).confirmButton);
        // An empty name gets a toast, and no group row is written.
        assertEquals(activity.getString(R.string.scheme_group_name_cant_empty), toast());
        assertEquals(0, groupCount());
    }

    // ---- batch mode -------------------------------------------------------------------------------

    @Test
    public void batchModeDeletesTheSelectedSchemes() throws Exception {
        // A long press enters batch mode: page 2, the bottom menu shows, and the pressed row is
        // selected.
        assertTrue(rowView(1).performLongClick());
        Settle.all();
        assertEquals(2, activity.currentPage);
        assertEquals(View.VISIBLE, activity.bottomMenu.getVisibility());
        assertTrue(row(1).container.isSelected());
        click(rowView(3));
        click(rowView(5));
        // Tapping row 5 twice deselects it, leaving rows 1 and 3 selected.
        click(rowView(5));
        assertEquals(2, fragment.selectedItems.size());
        // Bottom menu entry 0 deletes, asking first with the count in the message.
        click(activity.bottomMenu.menuLayout.getChildAt(0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.are_yout_sure_delete_schemes_for_count, 2),
                shadowOf(dialog).getMessage().toString());
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        // a row selected while the delete runs stays
        click(rowView(7));
        // The two selected schemes are gone from both the list and the database.
        assertEquals(10, fragment.items.size());
        assertEquals(10, storedCount());
        assertNull(stored(activity.getString(R.string.baidumap_route)));
        assertNull(stored(activity.getString(R.string.alipay_scan)));
        // back leaves batch mode and its bars
        activity.onBackPressed();
        assertEquals(0, activity.currentPage);
        assertEquals(View.GONE, activity.bottomMenu.getVisibility());
        assertFalse(row(1).container.isSelected());
    }

    @Test
    public void batchModeMovesTheSelectionIntoAGroup() throws Exception {
        // With Pay added, its header is at 0, the ungrouped header at 1, and the schemes start at
        // 2.
        grouped();
        addGroup("Pay");
        // Rows 5 and 6 are selected.
        assertTrue(rowView(5).performLongClick());
        Settle.all();
        click(rowView(6));
        // Move to group: the groups but the ungrouped one, then "Add group"
        click(activity.bottomMenu.menuLayout.getChildAt(1));
        MenuSheet menu = sheet(MenuSheet.class);
        assertEquals(2, menu.menuItems.size());
        assertEquals("Pay", menu.menuItems.get(0).name);
        // Moving sends both rows into Pay and leaves batch mode.
        click(menu.recyclerView.getChildAt(0));
        assertEquals(0, activity.currentPage);
        // The moved rows sit under Pay at 1 and 2, and the ungrouped header moves to 3.
        assertEquals(activity.getString(R.string.alipay_scan), ((TextView) rowView(1).findViewById(R.id.name)).getText().toString());
        assertEquals(activity.getString(R.string.alipay_pay_code), name(2));
        assertTrue(fragment.items.get(3).isGroup());
        long pay = ((GroupData) fragment.items.get(0)).schemeGroup.id;
        assertEquals(pay, stored(activity.getString(R.string.alipay_scan)).groupId);
        // groupSortIndex numbers the members of a group from 1.
        assertEquals(1, stored(activity.getString(R.string.alipay_scan)).groupSortIndex);
        assertEquals(2, stored(activity.getString(R.string.alipay_pay_code)).groupSortIndex);

        // a new group made from the batch menu takes the selection
        assertTrue(rowView(5).performLongClick());
        Settle.all();
        click(activity.bottomMenu.menuLayout.getChildAt(1));
        // Entry 1 is "Add group", which opens the group sheet; the group it makes takes the
        // selected row.
        click(sheet(MenuSheet.class).recyclerView.getChildAt(1));
        SchemeGroupSheet sheet = sheet(SchemeGroupSheet.class);
        sheet.nameEdit.setText("Maps");
        click(sheet.confirmButton);
        assertEquals(2, groupCount());
        // After the restart Maps comes after Pay's two rows, with the moved row at 4.
        start();
        assertEquals("Pay", header(0).nameView.getText().toString());
        assertEquals("Maps", header(3).nameView.getText().toString());
        assertEquals(activity.getString(R.string.baidumap_route), name(4));
    }

    // ---- sort mode ----------------------------------------------------------------------------------

    /** Drags the row by a long press and a move down by the given number of pixels. */
    void drag(View row, int dy) {
        long down = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // Touches land on the row's centre, in the list's coordinates.
        list().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for 800ms passes the long-press timeout before any move, which is what starts a
        // drag.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // Ten steps of dy/10, each followed by 20ms, let the helper follow the finger; for dy of
        // two row heights the row passes two others.
        for (int step = 1; step <= 10; step++) {
            long now = SystemClock.uptimeMillis();
            list().dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x, y + dy * step / 10f, 0));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        long up = SystemClock.uptimeMillis();
        // Lifted at the full distance.
        list().dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y + dy, 0));
        Settle.all();
    }

    @Test
    public void sortModeDragsARowAndTheOrderOutlivesARestart() throws Exception {
        // Type 7 puts one row per line, so dragging down two row heights moves a row two places.
        PrefsHelper.instance.prefs.edit().putInt("scheme_view_type", 7).commit();
        start();
        String first = name(0);
        // outside sort mode a long press does not drag
        drag(rowView(0), rowView(0).getHeight() * 2);
        assertEquals(first, name(0));
        activity.onBackPressed();
        // Sort mode is page 1, with the top toolbar shown.
        menu(R.id.menu_sort);
        assertEquals(1, activity.currentPage);
        assertEquals(View.VISIBLE, activity.topToolbar.getVisibility());
        drag(rowView(0), rowView(0).getHeight() * 2);
        // The first row now sits at 2.
        assertEquals(first, name(2));
        // "Done" leaves sort mode
        click(activity.topToolbar.menuContainer.getChildAt(1));
        assertEquals(0, activity.currentPage);
        // The new order survives a restart without losing a row.
        start();
        assertEquals(first, name(2));
        assertEquals(12, storedCount());
    }

    /**
     * A shorter 600dp screen makes the twelve rows overflow, so the list can scroll.
     */
    @Test
    @Config(qualifiers = "w400dp-h600dp")
    public void topScrollsTheListBackToItsStart() throws Exception {
        PrefsHelper.instance.prefs.edit().putInt("scheme_view_type", 7).commit();
        start();
        menu(R.id.menu_sort);
        // Scrolls to the last row, so child 0 is no longer position 0.
        rowView(11);
        assertTrue(list().getChildAdapterPosition(list().getChildAt(0)) > 0);
        // Top toolbar entry 0 scrolls back to the start.
        click(activity.topToolbar.menuContainer.getChildAt(0));
        assertEquals(0, list().getChildAdapterPosition(list().getChildAt(0)));
    }

    @Test
    public void draggingInTheGroupedListMovesRowsWithoutLosingThem() throws Exception {
        grouped();
        addGroup("Shops");
        // Both groups go before the ungrouped one: Shops at 0, Apps at 1, ungrouped at 2, schemes
        // from 3.
        addGroup("Apps");
        menu(R.id.menu_sort);
        // mCallback is ItemTouchHelper's callback field, the object its drags call.
        GroupDragCallback callback = (GroupDragCallback) fragment.itemTouchHelper.mCallback;
        // an expanded group header stays; a row may move
        assertEquals(0, callback.getMovementFlags(list(), header(0)));
        assertTrue(callback.getMovementFlags(list(), row(3)) != 0);
        // up onto a header: the row goes last into the group above that header
        assertTrue(callback.onMove(list(), row(3), header(1)));
        Settle.all();
        // Shops now holds that row at 1, with Apps at 2 and ungrouped at 3.
        GroupData shops = (GroupData) fragment.items.get(0);
        GroupData apps = (GroupData) fragment.items.get(2);
        assertEquals(1, shops.schemes.size());
        // down onto a header: the row becomes that group's first
        assertTrue(callback.onMove(list(), row(1), header(2)));
        Settle.all();
        // Shops is empty again, and Apps holds the row at 2, with the ungrouped header at 3.
        assertEquals(0, shops.schemes.size());
        assertEquals(1, apps.schemes.size());
        // onto a row: it goes before that row, and the rows from it on are renumbered
        assertTrue(callback.onMove(list(), row(4), row(2)));
        Settle.all();
        assertEquals(2, apps.schemes.size());
        // Moves never drop a scheme from storage.
        assertEquals(12, storedCount());
        SchemeItem moved = stored(activity.getString(R.string.baidumap_route));
        assertEquals(apps.schemeGroup.id, moved.groupId);
        start();
        // After the restart Apps lists the scheme dropped before row 2 first, and the earlier one
        // second.
        assertEquals(activity.getString(R.string.baidumap_route), name(2));
        assertEquals(activity.getString(R.string.baidu), name(3));
        assertEquals(12, storedCount());
    }

    @Test
    public void aCollapsedGroupIsDraggedByItsHandle() throws Exception {
        grouped();
        addGroup("Shops");
        addGroup("Apps");
        menu(R.id.menu_sort);
        // In sort mode headers show a drag handle.
        assertEquals(View.VISIBLE, header(1).dragHandle.getVisibility());
        // pressing the handle folds the expanded group and picks it up
        long now = SystemClock.uptimeMillis();
        // The down event is at 5,5 in the handle's own coordinates.
        header(1).dragHandle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Settle.all();
        GroupData apps = (GroupData) fragment.items.get(1);
        assertFalse(apps.schemeGroup.expanded);
        GroupDragCallback callback = (GroupDragCallback) fragment.itemTouchHelper.mCallback;
        // Once folded the header may move, where an expanded one returned 0 in the grouped drag
        // test.
        assertTrue(callback.getMovementFlags(list(), header(1)) != 0);
        // Dropping Apps on Shops swaps them; after the restart the new order and the folded state
        // are read back.
        assertTrue(callback.onMove(list(), header(1), header(0)));
        Settle.all();
        start();
        assertEquals("Apps", header(0).nameView.getText().toString());
        assertEquals("Shops", header(1).nameView.getText().toString());
        assertFalse(((GroupData) fragment.items.get(0)).schemeGroup.expanded);
    }

    @Test
    public void schemesAddedElsewhereReachTheList() throws Exception {
        // one scheme is deleted and one added, so the count stays as the repository last loaded it
        app.scheme.SchemeRepository.INSTANCE.reload();
        Settle.all();
        // The repository was loaded first, so it holds the current list; both changes then go
        // straight to the database, behind the screen.
        SchemeDatabase.instance.deleteScheme(SchemeDatabase.instance.getAllSchemes().get(0));
        SchemeItem item = new SchemeItem();
        item.label = "Cloud";
        item.scheme = "geo:1,1";
        item.sortOrder = 99;
        SchemeDatabase.instance.insertScheme(item);
        app.scheme.SchemeRepository.INSTANCE.reload();
        Settle.all();
        // The second reload passes the changes on: Cloud, with the largest sort order, is last at
        // 11 of twelve.
        assertEquals("Cloud", name(11));
    }

    // ---- the rules the list rests on ---------------------------------------------------------------

    @Test
    public void groupsWithTheSameSortIndexAreRenumbered() throws Exception {
        // Three groups are written straight to the table with clashing and out-of-order sort_index
        // values: B 3, A 1, C 3.
        try (SQLiteDatabase db = SchemeDatabase.instance.dbHelper.getWritableDatabase()) {
            db.execSQL("INSERT INTO scheme_groups (name, sort_index, expanded) VALUES ('B', 3, 1)");
            db.execSQL("INSERT INTO scheme_groups (name, sort_index, expanded) VALUES ('A', 1, 0)");
            db.execSQL("INSERT INTO scheme_groups (name, sort_index, expanded) VALUES ('C', 3, 1)");
        }
        // Loading sorts by sort_index, keeps B before C where they tie, and numbers them 1 to 3;
        // ungrouped follows as 4.
        grouped();
        List<String> names = new ArrayList<>();
        for (GroupData group : fragment.groups) {
            names.add(group.schemeGroup.name + group.schemeGroup.order);
        }
        assertEquals("[A1, B2, C3, " + app.scheme.SchemeGroup.UNGROUPED.name + "4]", names.toString());
        // a collapsed group shows its header alone
        assertEquals(1 + 1 + 1 + 1 + 12, fragment.items.size());
        try (SQLiteDatabase db = SchemeDatabase.instance.dbHelper.getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT sort_index FROM scheme_groups WHERE name = 'B'", null)) {
            cursor.moveToFirst();
            // The new number is written back: B's row now has sort_index 2.
            assertEquals(2, cursor.getInt(0));
        }
    }

    @Test
    public void flatDragRenumbersOnlyTheRowsInBetween() throws Exception {
        // In the flat list, sort mode uses SchemeDragCallback.
        menu(R.id.menu_sort);
        SchemeDragCallback callback = (SchemeDragCallback) fragment.itemTouchHelper.mCallback;
        // Sort orders of rows 0 to 4 before the move.
        int[] before = new int[5];
        for (int i = 0; i < 5; i++) {
            before[i] = ((ChildData) fragment.items.get(i)).scheme.sortOrder;
        }
        // Row 1 is moved onto row 4.
        assertTrue(callback.onMove(list(), row(1), row(4)));
        Settle.all();
        // the rows keep the slots' sort orders, so rows 1..4 take 1..4's numbers
        for (int i = 0; i < 5; i++) {
            assertEquals(before[i], ((ChildData) fragment.items.get(i)).scheme.sortOrder);
        }
        // The moved scheme, second of the seeded ones, ends at 4 with row 4's old number, in
        // storage as well.
        assertEquals(activity.getString(R.string.baidumap_route), ((ChildData) fragment.items.get(4)).scheme.label);
        assertEquals(before[4], stored(activity.getString(R.string.baidumap_route)).sortOrder);
    }
}

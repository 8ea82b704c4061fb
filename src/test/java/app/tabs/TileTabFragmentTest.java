/*
 * Drives the tile tab of MainActivity as a user would and checks three layers after each step.
 * These are the rows in the fragment's list (name with slot label, then scheme), the tiles a new
 * TileManager reads back, and whether the package's TileService1 to TileService9 components are
 * enabled. A tile occupies one numbered slot, whose service is enabled while the slot is used and
 * disabled when it is freed, and a freed slot is given out again. Tests reach the tab through the
 * ViewPager's fragment tag, open the add sheet from the options menu, and act on rows through a
 * MenuSheet, with Settle.all() after each tap.
 */
package app.tabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.R;
import com.braronor.quickly.Settle;
import com.braronor.quickly.ImagePick;
import com.braronor.quickly.scheme.ChooseSchemeActivity;
import com.braronor.quickly.scheme.DoSchemeActivity;
import com.braronor.quickly.ui.view.floatsheet.AddTileSheet;
import com.braronor.quickly.ui.view.floatsheet.MenuSheet;
import com.braronor.quickly.utils.helper.ClearDataChecker;

import app.scheme.SchemeItem;
import app.sheet.task.SheetFrameLayout;
import app.tile.TileItem;
import app.tile.TileManager;
import app.ui.FirstRunInitRunnable;
import app.ui3.prefs.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tab 2 as a user works it: the seeded tiles, adding (at most nine), editing, starting, copying
 * and removing tiles, each reaching the tile's service component.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1000dp")
public class TileTabFragmentTest {
    MainActivity activity;
    TileTabFragment fragment;

    @Before
    public void openTab() throws Exception {
        // Here the agreement is set through Settle.agreed() before the activity is built.
        Settle.agreed();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Settle.all();
        click(activity.tabLayout.getChildAt(2));
        // The tag follows the FragmentPagerAdapter pattern android:switcher:<pager id>:<position>,
        // so position 2 is this tab's page.
        fragment = (TileTabFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":2");
    }

    String s(int id) {
        return activity.getString(id);
    }

    void click(View view) {
        // assertTrue makes a tap on a view without a click listener fail at once instead of
        // passing unnoticed.
        assertTrue(view.performClick());
        Settle.all();
    }

    List<String> rows() {
        // Each row gives the name and content joined by a space, e.g. Station (Tile_4)
        // geo:0,0?q=station, where the name already carries the slot label.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < fragment.recyclerView.getChildCount(); i++) {
            View row = fragment.recyclerView.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.content)).getText());
        }
        return rows;
    }

    boolean enabled(int index) {
        // Slot i, from 1 to 9, maps to the component TileService<i>. Only the explicit ENABLED
        // state counts, so the default state reads as not enabled.
        ComponentName service = new ComponentName(activity, "com.braronor.quickly.mode.tile.service.TileService" + index);
        return activity.getPackageManager().getComponentEnabledSetting(service) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    /** The tiles as a new start of the app reads them back from the database. */
    List<TileItem> stored() {
        // Uses a new TileManager rather than the shared INSTANCE, so the values come back through
        // storage.
        return new TileManager().tiles;
    }

    AddTileSheet sheet() {
        return (AddTileSheet) SheetFrameLayout.findSheet(activity.rootLayout);
    }

    /** Picks the icon from the gallery: a PNG file comes back as the result. */
    void pickIcon(AddTileSheet sheet) throws Exception {
        click(sheet.findViewById(R.id.icon_container));
        // The 256 x 128 picture is twice as wide as it is high, so fitting it to 128 px gives 128
        // x 64 in addTwoTiles.
        ImagePick.answer(activity, Intent.ACTION_PICK, 256, 128, 0xFF2196F3);
    }

    /** Adds a tile through the menu: the name typed, the icon from the gallery, the scheme typed. */
    void addTile(String name, String scheme) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        Settle.all();
        AddTileSheet sheet = sheet();
        ((EditText) sheet.findViewById(R.id.et_tile_name)).setText(name);
        pickIcon(sheet);
        ((EditText) sheet.findViewById(R.id.et_action)).setText(scheme);
        // A single confirm with every field set. No toast is checked here, so callers verify the
        // result through the rows.
        click(sheet.findViewById(R.id.btn_confirm));
    }

    void rowMenu(int row, int item) {
        // row and item are view child indices, which match adapter positions only while nothing is
        // scrolled.
        click(fragment.recyclerView.getChildAt(row));
        MenuSheet menu = (MenuSheet) SheetFrameLayout.findSheet(activity.rootLayout);
        click(menu.recyclerView.getChildAt(item));
    }

    @Test
    public void tabShowsTheSeededTiles() {
        // The first tile's scheme is read from INSTANCE instead of a string resource; each name
        // ends with its slot label.
        assertEquals(List.of(
                s(R.string.baidu) + " (Tile_1) " + TileManager.INSTANCE.tiles.get(0).scheme,
                s(R.string.wechat_scan) + " (Tile_2) " + s(R.string.scheme_wechat_scan),
                s(R.string.alipay_scan) + " (Tile_3) " + s(R.string.scheme_alipay_scan)), rows());
        // The seeded slots 1 to 3 have enabled services, and slot 4 does not.
        assertTrue(enabled(1) && enabled(3));
        assertFalse(enabled(4));
    }

    @Test
    public void addTwoTiles() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        Settle.all();
        AddTileSheet sheet = sheet();
        // The help tells where to find tile icons.
        click(sheet.findViewById(R.id.iv_tile_icon_help));
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        // The help dialog's message must contain the address of an icon source.
        assertTrue(((TextView) help.findViewById(android.R.id.message)).getText().toString().contains("https://www.iconfont.cn"));
        help.dismiss();
        // An empty name, then a missing icon, then an empty action: each stops the confirm.
        click(sheet.findViewById(R.id.btn_confirm));
        assertEquals(s(R.string.tile_name_cant_be_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) sheet.findViewById(R.id.et_tile_name)).setText("Maps");
        click(sheet.findViewById(R.id.btn_confirm));
        assertEquals(s(R.string.please_set_tile_icon), ShadowToast.getTextOfLatestToast());
        pickIcon(sheet);
        // The picked picture is scaled to fit 128 px.
        assertEquals(128, sheet.icon.getWidth());
        // Scaling 256 x 128 by 0.5 keeps the 2:1 ratio, giving 128 x 64.
        assertEquals(64, sheet.icon.getHeight());
        click(sheet.findViewById(R.id.btn_confirm));
        assertEquals(s(R.string.action_scheme_cant_be_empty), ShadowToast.getTextOfLatestToast());
        // Failed confirms keep the same sheet instance open.
        assertSame(sheet, sheet());

        // The scheme comes from the chooser, which fills the name and icon too.
        click(sheet.findViewById(R.id.tv_choose_scheme));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChooseSchemeActivity.class.getName(), request.intent.getComponent().getClassName());
        SchemeItem chosen = new SchemeItem();
        chosen.scheme = "geo:0,0?q=station";
        chosen.label = "Station";
        chosen.icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        // With auto_fill true, the result replaces the typed name Maps with the chosen
        // SchemeItem's label, Station.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("scheme", chosen).putExtra("auto_fill", true));
        Settle.all();
        assertEquals("Station", sheet.nameInput.getText().toString());
        click(sheet.findViewById(R.id.btn_confirm));
        assertEquals(s(R.string.add_success), ShadowToast.getTextOfLatestToast());
        // A successful add closes the sheet, so findSheet returns null.
        assertNull(sheet());

        addTile("Mail", "mailto:me@example.com");
        // Three seeded tiles plus two new ones, which take the free slots 4 and 5 in order.
        assertEquals(5, rows().size());
        assertEquals("Station (Tile_4) geo:0,0?q=station", rows().get(3));
        assertEquals("Mail (Tile_5) mailto:me@example.com", rows().get(4));
        assertTrue(enabled(4) && enabled(5));
        assertFalse(enabled(6));
        TileItem mail = stored().get(4);
        assertEquals("Mail", mail.label);
        assertEquals("mailto:me@example.com", mail.scheme);
        // The stored icon keeps the scaled width of 128.
        assertEquals(128, mail.icon.getWidth());
    }

    @Test
    public void startCopyEditAndRemoveATile() {
        TileItem baidu = fragment.tiles.get(0);
        // Menu item 0 starts the tile's scheme through DoSchemeActivity, and item 1 copies it to
        // the clipboard.
        rowMenu(0, 0);
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(DoSchemeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(baidu.scheme, started.getStringExtra("scheme"));

        rowMenu(1, 1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(s(R.string.scheme_wechat_scan), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Edit: the sheet holds the tile's values, and the same slot is saved.
        rowMenu(2, 2);
        AddTileSheet sheet = sheet();
        assertEquals(s(R.string.alipay_scan), sheet.nameInput.getText().toString());
        assertEquals(s(R.string.scheme_alipay_scan), sheet.actionInput.getText().toString());
        sheet.nameInput.setText("Pay");
        sheet.actionInput.setText("alipays://pay");
        click(sheet.findViewById(R.id.btn_confirm));
        // Saving the edit closes the sheet and keeps the tile in slot 3, as its Tile_3 label
        // shows.
        assertNull(sheet());
        assertEquals("Pay (Tile_3) alipays://pay", rows().get(2));
        assertEquals("Pay", stored().get(2).label);
        assertEquals("alipays://pay", stored().get(2).scheme);

        // Remove: the service is disabled and the slot reset.
        rowMenu(0, 3);
        // The row disappears, while the slot stays in storage with its label reset to Tile_1, an
        // empty scheme and no icon.
        assertEquals(2, rows().size());
        assertFalse(enabled(1));
        TileItem slot = stored().get(0);
        assertEquals("Tile_1", slot.label);
        assertEquals("", slot.scheme);
        assertNull(slot.icon);
    }

    @Test
    public void rowsFollowAReloadAndARowBeingRemovedTakesNoTap() throws Exception {
        // A restored backup reloads the list while the workers are busy: the old rows go at once.
        CountDownLatch workers = Settle.holdWorkers();
        try {
            TileManager.INSTANCE.notifyObservers();
            // Half a second of main-looper time passes, and the rows must already be empty
            // although the reload has not finished.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(List.of(), rows());
        } finally {
            workers.countDown();
        }
        Settle.all();
        // Once the workers are released and settled, the list is refilled with the three seeded
        // tiles.
        assertEquals(3, rows().size());

        // The removed row, still on screen, is tapped again: nothing opens.
        click(fragment.recyclerView.getChildAt(0));
        // The row view is kept before the delete so that it can be tapped after its tile is gone.
        View removed = fragment.recyclerView.getChildAt(0);
        MenuSheet menu = (MenuSheet) SheetFrameLayout.findSheet(activity.rootLayout);
        // Delete is tapped and the removed row is tapped again before Settle.all(), while the row
        // still has a click listener. After settling, no sheet may be open and one row is gone.
        assertTrue(menu.recyclerView.getChildAt(3).performClick());
        assertTrue(removed.performClick());
        Settle.all();
        assertNull(SheetFrameLayout.findSheet(activity.rootLayout));
        assertEquals(2, rows().size());
    }

    @Test
    public void theNinthTileIsTheLastAndARemovedSlotIsReused() throws Exception {
        // Slots 4 to 9 are filled, bringing the count to the maximum of nine.
        for (int i = 4; i <= 9; i++) {
            addTile("T" + i, "https://example.com/" + i);
        }
        assertEquals(9, rows().size());
        assertTrue(enabled(9));
        // A tenth add is refused with a toast, and no sheet opens.
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        Settle.all();
        assertEquals(s(R.string.cant_add_tile_max_count), ShadowToast.getTextOfLatestToast());
        assertNull(sheet());

        // Tile 2 goes; the next tile takes its slot.
        rowMenu(1, 3);
        assertFalse(enabled(2));
        // The only free slot, 2, is reused, but its row is listed last, at index 8.
        addTile("Again", "https://example.com/again");
        assertTrue(enabled(2));
        assertEquals("Again", stored().get(1).label);
        assertEquals("Again (Tile_2) https://example.com/again", rows().get(8));
    }

    @Test
    public void aTileWithoutSlotIsRefused() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        Settle.all();
        AddTileSheet sheet = sheet();
        // Meanwhile every slot got used (e.g. by a restored backup).
        for (TileItem tile : TileManager.INSTANCE.tiles) {
            // enable() marks every slot as used after the sheet has opened, so the confirm finds
            // no free slot.
            tile.enable();
        }
        // The slot is checked before the fields, which are still empty.
        click(sheet.findViewById(R.id.btn_confirm));
        assertEquals(s(R.string.cant_create_more_tile), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterClearedDataTilesWithoutSchemeAreDisabled() {
        PackageManager pm = activity.getPackageManager();
        ComponentName checker = new ComponentName(activity, ClearDataChecker.class);
        // A first run marks the install through the checker provider and disables nothing.
        TileItem blank = TileManager.INSTANCE.tiles.get(4);
        // Slot 5 (index 4) is enabled with no scheme, which is the case the cleared-data run
        // disables later.
        blank.enable();
        PrefsHelper.instance.prefs.edit().remove("is_user_clear_data").apply();
        // Removing is_user_clear_data and disabling the ClearDataChecker component makes the next
        // run look like a first run.
        pm.setComponentEnabledSetting(checker, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        FirstRunInitRunnable.INSTANCE.run();
        Settle.all();
        // The first run enables the checker and leaves slot 5 enabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(checker));
        assertTrue(enabled(5));

        // The data cleared: the provider stays enabled while the prefs are gone.
        PrefsHelper.instance.prefs.edit().clear().apply();
        // The checker is now enabled but the prefs are empty, which the run treats as cleared
        // data. Slot 5, which has no scheme, is disabled, slots 1 to 3 stay enabled, and
        // reset_tile is stored as false (the default passed to getBoolean is true).
        FirstRunInitRunnable.INSTANCE.run();
        Settle.all();
        assertFalse(enabled(5));
        assertTrue(enabled(1) && enabled(2) && enabled(3));
        assertFalse(PrefsHelper.instance.prefs.getBoolean("reset_tile", true));
    }
}

/*
 * Drives BackupActivity the way a user would: tab() switches the view pager, tick() ticks
 * ImportGroup rows, the confirm button starts the job, and pickFile() answers the document picker
 * with a local file by registering streams on a content Uri. Export writes that file as a zip. The
 * round-trip tests then empty the stores with clearStores() and import the file back, comparing
 * the scheme, notification, tile and widget stores with snapshots taken before export. The stores
 * are process-wide singletons shared by every test, so each helper ends in Settle.all() and
 * assertions run only after queued work has finished.
 */
package app.backup;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.R;
import com.braronor.quickly.Settle;
import com.braronor.quickly.backup.BackupActivity;
import com.braronor.quickly.ui.view.WidgetGroupCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import app.notification.store.NotificationStore;
import app.quickly.notification.QuicklyNotifier;
import app.quickly.notification.ThemeObservable;
import app.scheme.SchemeItem;
import app.scheme.SchemeRepository;
import app.scheme2.SchemeDatabase;
import app.tabs.NotificationGroupFragment;
import app.tabs.TileTabFragment;
import app.tabs.WidgetTabFragment;
import app.tile.TileItem;
import app.tile.TileManager;
import app.tile.store.TileDatabase;
import app.widget.WidgetInfo;
import app.widget.WidgetItem;
import app.widget.WidgetManager;
import app.widget.db.WidgetDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall 400x900dp screen keeps every row of both lists laid out at once, which tick() and
 * summary() need because they treat the list's child index as the item position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class BackupTest {
    /**
     * Built in setUp() and built again by a test that changes a store before the screen reads it.
     */
    private BackupActivity activity;
    /**
     * The export picker writes this file and the import tests open it afterwards; it sits in the
     * app's files directory.
     */
    private File backupFile;

    @Before
    public void setUp() throws Exception {
        // the app's start-up work (queued when Robolectric made the app) runs before the stores are reset
        Settle.all();
        Settle.agreed();
        // observers left by the screens of earlier tests
        SchemeRepository.INSTANCE.deleteObservers();
        ThemeObservable.instance.deleteObservers();
        Settle.all();
        backupFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "backup.qsz");
        // setup() takes the activity through create, start and resume, so the view pager and its
        // first pages exist; settling lets the work the screen starts finish before a test reads
        // it.
        activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
        Settle.all();
    }

    // --- user steps ---

    private <T> T tab(int position) {
        // Selecting the page first makes the pager create its fragment, and settling lets that
        // finish before the lookup below.
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(position);
        Settle.all();
        // Position 0 is the import page and 1 the export page, found by the pager's fragment tag
        // android:switcher:<pager id>:<position>; the unchecked cast means a wrong type only fails
        // where the caller assigns it.
        return (T) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    /** Ticks the rows of the given types (all rows when none is given). */
    private void tick(RecyclerView list, List<ImportGroup> items, int... types) {
        for (int i = 0; i < items.size(); i++) {
            // wanted starts true only when no type was passed; otherwise a row is clicked when its
            // type matches any passed type. For types {0, 1} over rows typed 0, 1, 2, 3, only rows
            // 0 and 1 are clicked.
            boolean wanted = types.length == 0;
            for (int type : types) {
                wanted |= items.get(i).type == type;
            }
            if (wanted) {
                // Child i is taken as row i, which holds only while the list shows every row from
                // the top.
                list.getChildAt(i).performClick();
            }
        }
        Settle.all();
    }

    private String summary(RecyclerView list, int row) {
        // Reads the row's summary line, such as "12 items" while choosing, the count of that
        // store, or "Imported" once an import has run.
        return ((TextView) list.getChildAt(row).findViewById(R.id.summary)).getText().toString();
    }

    /** The document picker answers with a document that the (stand-in) provider keeps in file. */
    private void pickFile(File file) {
        // Output and input suppliers are registered on the same Uri, so an export writes through
        // it into the file and a later import reads the same bytes back.
        Uri document = Uri.parse("content://com.android.externalstorage.documents/document/" + file.getName());
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        resolver.registerOutputStreamSupplier(document, () -> {
            try {
                return new FileOutputStream(file);
            } catch (IOException e) {
                // The supplier can't throw a checked exception, so a failed open is rethrown
                // unchecked and fails the test.
                throw new UncheckedIOException(e);
            }
        });
        resolver.registerInputStreamSupplier(document, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // get, not peek, takes the picker intent off the queue so later checks see newer intents;
        // receiveResult then hands the activity a RESULT_OK answer with the document Uri as its
        // data.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(document));
        Settle.all();
    }

    private ExportFragment export(int... types) {
        ExportFragment export = tab(1);
        tick(export.recyclerView, export.items, types);
        // Confirm only starts the picker; peek leaves the intent queued for pickFile() to take.
        export.confirmButton.performClick();
        Intent picker = shadowOf(activity).peekNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        pickFile(backupFile);
        // The toast is checked only after the picker's answer has been settled, since the write
        // follows that answer.
        assertEquals("Exported", ShadowToast.getTextOfLatestToast());
        return export;
    }

    private ImportFragment open(File file) {
        ImportFragment imp = tab(0);
        // The choose-file button opens the picker with ACTION_OPEN_DOCUMENT; the rows appear only
        // after pickFile() answers.
        imp.rootView.findViewById(R.id.btn_choose_file).performClick();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(activity).peekNextStartedActivity().getAction());
        pickFile(file);
        return imp;
    }

    /**
     * Row types in list order, compared with lists such as [0, 1, 2, 3].
     */
    private List<Integer> types(List<ImportGroup> items) {
        List<Integer> types = new ArrayList<>();
        for (ImportGroup item : items) {
            types.add(item.type);
        }
        return types;
    }

    /**
     * label=scheme pairs in a set, so the comparison ignores row ids and order.
     */
    private static Set<String> schemes(List<SchemeItem> list) {
        Set<String> set = new HashSet<>();
        for (SchemeItem item : list) {
            set.add(item.label + "=" + item.scheme);
        }
        return set;
    }

    /**
     * Only installed tiles count, which is how clearStores() can empty this set by disabling
     * tiles.
     */
    private static Set<String> tileSchemes() {
        Set<String> set = new HashSet<>();
        for (TileItem tile : TileManager.INSTANCE.getInstalledTiles()) {
            set.add(tile.scheme);
        }
        return set;
    }

    /**
     * An ordered list, because the widget tests compare item order as well as content.
     */
    private static List<String> widgetSchemes(WidgetInfo widget) {
        List<String> list = new ArrayList<>();
        for (WidgetItem item : widget.tiles) {
            list.add(item.scheme);
        }
        return list;
    }

    private static List<WidgetInfo> widgetsInDatabase() {
        // Reads straight from the widget database, apart from WidgetManager's objects in memory;
        // try-with-resources closes the handle after loading.
        try (SQLiteDatabase db = WidgetDatabase.INSTANCE.dbHelper.getReadableDatabase()) {
            return WidgetDatabase.loadGroups(db);
        }
    }

    /** Removes the schemes, notification groups, tiles and the first widget's items. */
    private static void clearStores() {
        // Each scheme is removed one by one through deleteScheme(), not by a table delete.
        for (SchemeItem item : SchemeDatabase.instance.getAllSchemes()) {
            SchemeDatabase.instance.deleteScheme(item);
        }
        // Notification rows and their groups are removed with raw deletes on the store's database.
        try (SQLiteDatabase db = NotificationStore.instance.helper.getWritableDatabase()) {
            db.delete("notification", null, null);
            db.delete("notification_group", null, null);
        }
        // Tiles are disabled, not removed, so their slots stay and an import can fill them again.
        for (TileItem tile : TileManager.INSTANCE.getInstalledTiles()) {
            tile.disable();
        }
        // Only widget 0 is emptied, both its database group and its list in memory, so later
        // checks on widget.tiles look at the same object the import refills.
        WidgetInfo widget = WidgetManager.INSTANCE.widgets.get(0);
        WidgetDatabase.INSTANCE.deleteGroup(widget);
        widget.tiles.clear();
        Settle.all();
    }

    /** Opens the file, ticks every row and imports. */
    private ImportFragment importAll(File file) {
        ImportFragment imp = open(file);
        tick(imp.recyclerView, imp.items);
        imp.confirmButton.performClick();
        Settle.all();
        return imp;
    }

    // --- jobs ---

    @Test
    public void exportThenImportBringsBackAllFourStores() throws Exception {
        // Snapshots taken before export, which the imported stores are compared with later.
        List<SchemeItem> schemes = SchemeDatabase.instance.getAllSchemes();
        List<QuicklyNotifier> groups = NotificationStore.instance.getGroups();
        Set<String> tiles = tileSchemes();
        WidgetInfo widget = WidgetManager.INSTANCE.widgets.get(0);
        List<String> widgetItems = widgetSchemes(widget);
        // Every store must start non-empty, otherwise an import that brought nothing back would
        // pass the comparisons.
        assertFalse(schemes.isEmpty() || groups.isEmpty() || tiles.isEmpty() || widgetItems.isEmpty());

        ExportFragment export = export();
        // Rows come in store order: 0 schemes, 1 notification groups, 2 tiles, 3 widgets, as the
        // summaries below show.
        assertEquals(List.of(0, 1, 2, 3), types(export.items));
        assertEquals(schemes.size() + " items", summary(export.recyclerView, 0));
        assertEquals(groups.size() + " items", summary(export.recyclerView, 1));
        // The backup is a zip with an info entry and one database file per store.
        try (ZipFile zip = new ZipFile(backupFile)) {
            for (String name : new String[]{"backup_info", "scheme.db", "notification.db", "tile.db", "widget.db"}) {
                assertNotNull(name, zip.getEntry(name));
            }
        }

        clearStores();
        assertTrue(SchemeDatabase.instance.getAllSchemes().isEmpty() && tileSchemes().isEmpty());

        ImportFragment imp = open(backupFile);
        // The path view shows a name of the form quickly_*.qsz, not the picked file's name
        // backup.qsz.
        assertTrue(imp.filePathView.getText().toString().matches("quickly_.*\\.qsz"));
        assertEquals(List.of(0, 1, 2, 3), types(imp.items));
        assertEquals(schemes.size() + " items", summary(imp.recyclerView, 0));
        assertEquals(tiles.size() + " items", summary(imp.recyclerView, 2));
        tick(imp.recyclerView, imp.items);
        // Confirm is enabled once rows are ticked.
        assertTrue(imp.confirmButton.isEnabled());
        imp.confirmButton.performClick();
        Settle.all();

        // After the job every row reads "Imported" and is unticked, and the button returns to its
        // idle text and disabled state.
        for (int row = 0; row < 4; row++) {
            assertEquals("Imported", summary(imp.recyclerView, row));
            assertFalse(imp.items.get(row).checked);
        }
        assertEquals("Import", imp.confirmButton.getText().toString());
        assertFalse(imp.confirmButton.isEnabled());
        assertEquals(View.GONE, imp.progressBar.getVisibility());

        assertEquals(schemes(schemes), schemes(SchemeDatabase.instance.getAllSchemes()));
        List<QuicklyNotifier> imported = NotificationStore.instance.getGroups();
        assertEquals(groups.size(), imported.size());
        for (int i = 0; i < groups.size(); i++) {
            // Groups come back in the same order with the same item counts, and each one comes
            // back disabled.
            assertEquals(groups.get(i).name, imported.get(i).name);
            assertEquals(groups.get(i).items.size(), imported.get(i).items.size());
            assertFalse(imported.get(i).enabled);
        }
        assertEquals(tiles, tileSchemes());
        assertEquals(widgetItems, widgetSchemes(widget));
        // the widget's items in memory are the rows in the database
        List<WidgetItem> stored = widgetsInDatabase().get(0).tiles;
        for (int i = 0; i < stored.size(); i++) {
            assertEquals(stored.get(i).rowId, widget.tiles.get(i).rowId);
        }
    }

    @Test
    public void anImportShowsOnTheMainScreensTabs() {
        export();
        clearStores();
        // The main screen is built after the stores were emptied, so its tabs start empty and must
        // refresh themselves on import without being rebuilt.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Settle.all();
        // Pages 1 to 3 of the main pager are the notification groups, the tiles and the widgets.
        NotificationGroupFragment groups = (NotificationGroupFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
        TileTabFragment tiles = (TileTabFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":2");
        WidgetTabFragment widgets = (WidgetTabFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":3");
        assertTrue(groups.groups.isEmpty() && tiles.tiles.isEmpty());
        // The widget card shown before import; afterwards child 0 must be a different view.
        View widgetCard = widgets.cardContainer.getChildAt(0);

        // The import runs on the BackupActivity from setUp(), so the main screen can only learn of
        // it through the stores.
        importAll(backupFile);
        assertEquals(NotificationStore.instance.getGroups().size(), groups.groups.size());
        assertEquals(TileManager.INSTANCE.getInstalledTiles().size(), tiles.tiles.size());
        assertFalse(groups.groups.isEmpty() || tiles.tiles.isEmpty());
        WidgetGroupCard card = (WidgetGroupCard) widgets.cardContainer.getChildAt(0);
        assertNotSame(widgetCard, card);
        // the items and the add cell
        assertEquals(WidgetManager.INSTANCE.widgets.get(0).tiles.size() + 1, card.recyclerView.getChildCount());
    }

    // --- branches ---

    @Test
    public void aFileThatIsNoBackupSaysSo() throws Exception {
        // Two kinds of bad input: bytes that are not a zip at all, and a zip that lacks the
        // backup_info entry.
        File text = new File(backupFile.getParent(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a zip".getBytes());
        }
        File zip = new File(backupFile.getParent(), "other.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("scheme.db"));
            out.write(1);
            out.closeEntry();
        }
        for (File file : new File[]{text, zip}) {
            // Resetting makes the latest toast belong to this file's attempt.
            ShadowToast.reset();
            ImportFragment imp = open(file);
            // The file name is the assertion message, telling which of the two inputs failed.
            assertEquals(file.getName(), "This file is not a backup", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, imp.recyclerProgressBar.getVisibility());
            assertTrue(imp.items.isEmpty());
        }
    }

    @Test
    public void aCancelledPickerLetsTheUserExportAgain() {
        ExportFragment export = tab(1);
        // Only row 0 is ticked; one ticked row is enough to confirm.
        tick(export.recyclerView, export.items, 0);
        export.confirmButton.performClick();
        // The progress bar shows while the picker is open.
        assertEquals(View.VISIBLE, export.progressBar.getVisibility());
        // A cancelled picker answers with no data; the button must come back enabled and the bar
        // hidden.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        Settle.all();
        assertTrue(export.confirmButton.isEnabled());
        assertEquals(View.GONE, export.progressBar.getVisibility());
    }

    @Test
    public void aBackupWithAFolderUnpacksThatFolder() throws Exception {
        File zip = new File(backupFile.getParent(), "folder.qsz");
        // A minimal backup: the info entry holding a name, and one directory entry, which ZipEntry
        // marks by the trailing slash.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("backup_info"));
            out.write("quickly_1.qsz".getBytes());
            out.closeEntry();
            out.putNextEntry(new ZipEntry("extra/"));
            out.closeEntry();
        }
        ImportFragment imp = open(zip);
        assertEquals("quickly_1.qsz", imp.filePathView.getText().toString());
        // The directory entry is recreated as a folder under BackupManager.importDir, and the name
        // from the info entry shows in the path view.
        assertTrue(new File(BackupManager.importDir, "extra").isDirectory());
        assertFalse(new File(BackupManager.importDir, "null").exists());
    }

    @Test
    public void anEmptyStoreIsCountedButNotOffered() {
        // the first load seeds the default groups; the user then removed them
        NotificationStore.instance.getGroups();
        // A raw delete empties the groups after the first load has used up the fill flag, so they
        // are not seeded again.
        try (SQLiteDatabase db = NotificationStore.instance.helper.getWritableDatabase()) {
            db.delete("notification_group", null, null);
        }
        // A fresh screen, so the export list reads the emptied store.
        activity.finish();
        activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
        Settle.all();
        ExportFragment export = export(0, 1);
        // The empty store still gets its export row, counted as "0 items".
        assertEquals("0 items", summary(export.recyclerView, 1));

        ImportFragment imp = open(backupFile);
        // The backup then offers only the schemes row; a store with no items gets no import row.
        assertEquals(List.of(0), types(imp.items));
    }

    @Test
    public void tilesStopWhenNoSlotIsFree() {
        // Only tiles are exported.
        export(2);
        // every slot in use, with other schemes
        List<TileItem> all = TileManager.INSTANCE.tiles;
        for (TileItem tile : all) {
            tile.scheme = "other://" + tile.index;
            tile.enable();
            TileDatabase.INSTANCE.updateTile(tile);
        }
        Settle.all();
        assertNull(TileManager.INSTANCE.findUninstalled());

        ImportFragment imp = importAll(backupFile);

        // No tile was overwritten, and the job still ends: the button text is back and the
        // importing flag is cleared.
        for (TileItem tile : all) {
            assertEquals("other://" + tile.index, tile.scheme);
        }
        assertEquals("Import", imp.confirmButton.getText().toString());
        assertFalse(imp.importing);
    }

    @Test
    public void widgetsGoIntoTheNextEmptyWidget() {
        export(3);
        // Widget 0 still holds its items, so the import has to go to widget 1, the next one
        // without items.
        WidgetInfo full = WidgetManager.INSTANCE.widgets.get(0);
        WidgetInfo empty = WidgetManager.INSTANCE.widgets.get(1);
        List<String> items = widgetSchemes(full);

        importAll(backupFile);

        assertEquals(items, widgetSchemes(full));
        assertEquals(items, widgetSchemes(empty));
        // Database row 1 is that widget, with widgetId 2 and widget 0's label carried over from
        // the backup.
        WidgetInfo stored = widgetsInDatabase().get(1);
        assertEquals(2, stored.widgetId);
        assertEquals(full.label, stored.label);
        assertEquals(items, widgetSchemes(stored));
        // Widget 0's stored items are left as they were.
        assertEquals(items.size(), widgetsInDatabase().get(0).tiles.size());
    }
}

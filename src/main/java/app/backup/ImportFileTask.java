/*
 * Turns a picked backup file into import choices, off the main thread (ImportIntentListener
 * submits it to the thread pool). It copies the content URI into a cache file, unzips that into
 * BackupManager.importDir and requires a non-empty first line in backup_info. It then loads
 * schemes, notification groups, widgets and, on API 24 and up, tiles from the SQLite files in that
 * folder into the BackupManager fields. A failure before the info check reports notifyOpenFailed
 * and stops. A database that fails to open or load is only logged, and its field keeps its earlier
 * value.
 */
package app.backup;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.util.text.StringUtils;
import app.notification.store.NotificationStore;
import app.tile.TileItem;
import app.tile.TileManager;
import app.tile.store.TileDatabase;
import app.widget.db.WidgetDatabase;
import app.scheme2.SchemeDatabase;
import app.ui3.ThreadUtils;
import app.ui3.process.ZipUtils;
import com.braronor.quickly.QuicklyApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import app.util.ActivityUtils;

public final class ImportFileTask implements Runnable {
    public final BackupManager model;
    public final BackupManager.ImportFileHandler callback;
    public final Uri uri;

    public ImportFileTask(BackupManager model, BackupManager.ImportFileHandler callback, Uri uri) {
        this.model = model;
        this.callback = callback;
        this.uri = uri;
    }

    @Override
    public final void run() {
        BackupManager model = this.model;
        BackupManager.ImportFileHandler callback = this.callback;
        Uri uri = this.uri;
        // Uses a fixed scratch path, so every import reuses the same cache file. The delete just
        // below removes any copy left from an earlier run.
        String filePath = StringUtils.appendTwo(new StringBuilder().append(QuicklyApp.instance.getCacheDir()), File.separator, "import.tmp");
        // Delete file.
        ActivityUtils.deleteFile(new File(filePath));
        // Copy data.
        try {
            // createNewFile returns false if the file still exists after the delete. That case
            // goes through the same catch as a copy error.
            if (!new File(filePath).createNewFile()) {
                throw new IOException("create file(" + filePath + ") failed.");
            }
            // Both streams close when this block exits, including the early return below.
            try (
                    InputStream io = QuicklyApp.instance.getContentResolver().openInputStream(uri);
                    OutputStream os = new FileOutputStream(filePath)
            ) {
                // openInputStream can return null. A null resource is allowed in
                // try-with-resources and is simply not closed.
                if (io == null) {
                    model.notifyOpenFailed(callback);
                    return;
                }
                byte[] buf = new byte[1024 * 1024];
                int byteCount;
                // Copies in 1 MiB chunks. read returns -1 at end of stream, which ends the loop.
                while ((byteCount = io.read(buf)) > 0) {
                    os.write(buf, 0, byteCount);
                }
            }
        } catch (IOException e) {
            // Notify open failed.
            model.notifyOpenFailed(callback);
            return;
        }
        // Delete old files.
        ActivityUtils.deleteFile(new File(BackupManager.importDir));
        // The old extraction folder was just deleted and is recreated empty, so files from an
        // earlier backup cannot mix with this one.
        ActivityUtils.createDirectory(new File(BackupManager.importDir));
        // Unzip file.
        try {
            // An unzip failure reports the same open failure as a bad copy. The cache copy is left
            // in place.
            ZipUtils.unzip(filePath, BackupManager.importDir);
        } catch (IOException e) {
            // Notify open failed.
            model.notifyOpenFailed(callback);
            return;
        }
        // Read backup info.
        String info = "";
        File infoFile = new File(StringUtils.appendTwo(StringUtils.newBuilder(BackupManager.importDir), File.separator, "backup_info"));
        if (infoFile.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(infoFile))) {
                // Only the first line is read. readLine returns null for an empty file, and a read
                // exception leaves info as it was.
                info = reader.readLine();
            } catch (Exception ignored) {
            }
        }
        // Turns null into empty and trims whitespace, so a file whose first line is blank is
        // rejected like a missing one.
        info = info == null ? "" : info.trim();
        if (TextUtils.isEmpty(info)) {
            // Notify open failed.
            model.notifyOpenFailed(callback);
            return;
        }
        // The info text is posted to the callback before any database is read.
        ThreadUtils.runOnMainThread(new SetTextTask(callback, info));
        // Load scheme items.
        String dbPath = StringUtils.appendTwo(new StringBuilder().append(BackupManager.importDir), File.separator, "scheme.db");
        // Each database is opened from the extracted copy and closed by try-with-resources. A
        // missing or corrupt file lands in the catch.
        try (SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE)) {
            model.schemes = SchemeDatabase.readSchemes(sqLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Load notification groups.
        dbPath = StringUtils.appendTwo(new StringBuilder().append(BackupManager.importDir), File.separator, "notification.db");
        try (SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE)) {
            model.notificationGroups = NotificationStore.loadGroups(sqLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Load widgets.
        dbPath = StringUtils.appendTwo(new StringBuilder().append(BackupManager.importDir), File.separator, "widget.db");
        try (SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE)) {
            model.widgets = WidgetDatabase.loadGroups(sqLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tile loading below goes through TileDatabase and the model, not through this local.
        TileManager tileManager = TileManager.INSTANCE;
        // Load tiles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String path = StringUtils.appendTwo(new StringBuilder().append(BackupManager.importDir), File.separator, "tile.db");
            try (SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE)) {
                List<TileItem> tiles = TileDatabase.loadAll(sqLiteDatabase);
                model.tiles = tiles;
                // Walks from the end so that removing index i does not shift entries that are
                // still unchecked. For example, with three tiles where tiles 0 and 2 lack a
                // scheme, 2 is removed first and then 0, leaving one tile.
                for (int i = tiles.size() - 1; i >= 0; i--) {
                    TileItem item = model.tiles.get(i);
                    // Remove empty tile.
                    if (TextUtils.isEmpty(item.scheme)) {
                        model.tiles.remove(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Rows are added in the fixed order 0 schemes, 1 notification groups, 2 tiles, 3 widgets.
        // Only categories for which hasEntries is true get a row, so the list holds between zero
        // and four groups.
        List<ImportGroup> items = new ArrayList<>(4);
        if (model.hasEntries(model.schemes)) {
            items.add(new ImportGroup(model.schemes.size(), 0));
        }
        if (model.hasEntries(model.notificationGroups)) {
            items.add(new ImportGroup(model.notificationGroups.size(), 1));
        }
        if (model.hasEntries(model.tiles)) {
            items.add(new ImportGroup(model.tiles.size(), 2));
        }
        if (model.hasEntries(model.widgets)) {
            items.add(new ImportGroup(model.widgets.size(), 3));
        }
        // The list is posted only when a callback was supplied.
        if (callback != null) {
            ThreadUtils.runOnMainThread(new UpdateListTask(callback, items));
        }
    }
}

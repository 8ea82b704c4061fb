/*
 * Exports the chosen backup groups off the main thread. It maps each group type to its database
 * file, writes a backup_info file holding the archive name, zips the files into
 * BackupManager.exportDir and copies the archive to the target Uri through the content resolver.
 * The outcome is posted to the main thread: ExportFailedRunnable if backup_info cannot be written,
 * otherwise ExportResultTask when a callback is set.
 */
package app.backup;

import android.content.ContentResolver;
import android.net.Uri;

import app.ui3.ThreadUtils;
import app.ui3.process.ZipUtils;

import com.braronor.quickly.QuicklyApp;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import app.util.ActivityUtils;

public final class ExportBackupTask implements Runnable {

    public final List<ImportGroup> groups;
    public final BackupManager.ExportCallback callback;
    public final Uri uri;

    public ExportBackupTask(List<ImportGroup> groups, BackupManager.ExportCallback callback, Uri uri) {
        this.groups = groups;
        this.callback = callback;
        this.uri = uri;
    }

    @Override
    public final void run() {
        boolean success = true;

        String fileName = BackupManager.createBackupFileName();
        List<File> files = new ArrayList<>(5);
        // Types 0 to 3 each map to one database file, and other types add nothing.
        for (ImportGroup importGroup : groups) {
            switch (importGroup.type) {
                case 0:
                    files.add(QuicklyApp.instance.getDatabasePath("scheme.db"));
                    break;
                case 1:
                    files.add(QuicklyApp.instance.getDatabasePath("notification.db"));
                    break;
                case 2:
                    files.add(QuicklyApp.instance.getDatabasePath("tile.db"));
                    break;
                case 3:
                    files.add(QuicklyApp.instance.getDatabasePath("widget.db"));
                    break;
                default:
                    break;
            }
        }
        File fileInfo = new File(BackupManager.exportDir + File.separator + "backup_info");
        // Any earlier backup_info is deleted first, so the new file holds only this archive name.
        ActivityUtils.deleteFile(fileInfo);
        FileWriter fileWriter = null;
        try {
            ActivityUtils.makeDirs(BackupManager.exportDir);
            // The file counts as ready if it exists or was just created; otherwise fileInfo is
            // nulled to signal failure below.
            if (fileInfo.exists() || fileInfo.createNewFile()) {
                fileWriter = new FileWriter(fileInfo);
                fileWriter.write(fileName);
                fileWriter.flush();
                fileWriter.close();
            } else {
                fileInfo = null;
            }
        } catch (Exception ignored) {
            fileInfo = null;
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                }
            }
        }
        // Without backup_info no archive is made, and ExportFailedRunnable runs instead of
        // ExportResultTask.
        if (fileInfo == null) {
            // 写入表头信息失败
            ThreadUtils.runOnMainThread(new ExportFailedRunnable(callback));
            return;
        }
        files.add(fileInfo);

        // The do-while(false) block lets each failure break straight to result reporting with
        // success set to false.
        do {
            // With no target Uri there is nowhere to copy the archive, so the export fails before
            // zipping.
            if (uri == null) {
                success = false;
                break;
            }
            final String exportDir = BackupManager.exportDir;
            ActivityUtils.makeDirs(exportDir);
            final String realFilePath = exportDir + File.separator + fileName;
            try {
                ZipUtils.zip(files, realFilePath);
            } catch (IOException e) {
                success = false;
                break;
            }
            ContentResolver resolver = QuicklyApp.instance.getContentResolver();
            OutputStream outputStream = null;
            FileInputStream inputStream = null;
            try {
                outputStream = resolver.openOutputStream(uri);
                if (outputStream == null) {
                    success = false;
                    break;
                }
                File file = new File(realFilePath);
                if (!file.exists()) {
                    success = false;
                    break;
                }
                inputStream = new FileInputStream(file);
                // The archive is copied in 1 MiB chunks, and each write uses only the byte count
                // that read returned.
                byte[] bytes = new byte[1024 * 1024];
                int count;
                while ((count = inputStream.read(bytes)) != -1)
                    outputStream.write(bytes, 0, count);
                success = true;
            } catch (Exception e) {
                success = false;
            } finally {
                ActivityUtils.closeQuietly(inputStream, outputStream);
                // exportDir is handed to ActivityUtils.deleteFile after every copy attempt,
                // whether the copy succeeded or failed.
                ActivityUtils.deleteFile(new File(exportDir));
            }
        } while (false);

        // With no callback the result is dropped, though the backup_info failure path above posts
        // whatever the callback is.
        if (callback == null)
            return;
        ThreadUtils.runOnMainThread(new ExportResultTask(success, callback, fileName));
    }
}

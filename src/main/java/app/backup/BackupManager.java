/*
 * Holds the lists and result listener for a backup, builds suggested backup file names, and
 * reports a failed file open on the main thread. Its listener interfaces declare no methods; the
 * code that uses them casts to ImportFragment.
 */
package app.backup;

import android.view.View;
import android.widget.Toast;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import app.quickly.notification.QuicklyNotifier;
import app.tile.TileItem;
import app.widget.WidgetInfo;
import app.scheme.SchemeItem;
import app.ui3.ThreadUtils;

public class BackupManager {

    /**
     * Both paths are built once at class load from the app's cache directory, so
     * QuicklyApp.instance must be set before this class is first used.
     */
    public static final String exportDir = QuicklyApp.instance.getCacheDir() + File.separator + "export";
    public static final String importDir = QuicklyApp.instance.getCacheDir() + File.separator + "import";
    public List<SchemeItem> schemes;
    public List<TileItem> tiles;
    public List<WidgetInfo> widgets;
    public List<QuicklyNotifier> notificationGroups;
    public ImportResultListener importListener;

    public BackupManager() {
    }

    public static String createBackupFileName() {
        // The pattern gives quickly_ followed by year-month-day-hour:minute:second in 24-hour
        // time, then the .qsz suffix.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        return "quickly_" + format.format(Calendar.getInstance().getTime()) + ".qsz";
    }

    /**
     * Null and empty lists both count as having no entries.
     */
    public final boolean hasEntries(List list) {
        return list != null && !list.isEmpty();
    }

    public final void notifyOpenFailed(ImportFileHandler handler) {
        if (handler != null) {
            // UI work is posted to the main thread; the handler must be an ImportFragment, and
            // nothing is shown once its activity is gone.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ImportFragment fragment = (ImportFragment) handler;
                    if (!fragment.isActivityDead()) {
                        fragment.recyclerProgressBar.setVisibility(View.GONE);
                        Toast.makeText(fragment.getActivity(), R.string.backup_file_open_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    public interface ImportFileHandler {
    }

    public interface ExportCallback {
    }

    public interface ImportResultListener {
    }

}

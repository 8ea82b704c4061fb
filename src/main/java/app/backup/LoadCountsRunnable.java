/*
 * Reads the current schemes, notification groups, installed tiles and installed widgets. Each list
 * is handed to ExportFragment.postResult with type codes 0 to 3 in that order.
 */
package app.backup;

import android.os.Build;

import app.notification.store.NotificationStore;
import app.tile.TileManager;
import app.widget.WidgetManager;
import app.scheme2.SchemeDatabase;

public final class LoadCountsRunnable implements Runnable {
    public final ExportFragment view;

    public LoadCountsRunnable(ExportFragment view) {
        this.view = view;
    }

    @Override
    public final void run() {
        ExportFragment view = this.view;
        view.postResult(SchemeDatabase.instance.getAllSchemes(), 0);
        view.postResult(NotificationStore.instance.getGroups(), 1);
        // Below API 24, no result with type 2 is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.postResult(TileManager.INSTANCE.getInstalledTiles(), 2);
        }
        view.postResult(WidgetManager.INSTANCE.getInstalledWidgets(), 3);
    }
}

/*
 * Models one quick-settings tile slot that is tied to a numbered service component, and switches
 * that component on or off through PackageManager. enable and disable first call queryServiceInfo;
 * the code treats a non-null result as "enabled", so calling either method twice in a row does
 * nothing the second time. After each switch the in-memory fields are changed first, and then
 * updateTask writes them to the tile store on the database thread.
 */
package app.tile;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;

import com.braronor.quickly.QuicklyApp;

import app.ui3.DbWorker;

public class TileItem {
    /**
     * 1-based slot number, which is both the suffix of the service class name and the tile_index
     * key of the stored row.
     */
    public final int index;
    public String scheme;
    public Bitmap icon;
    public String label;
    public final ComponentName component;

    public long enabledTime;

    public long modifyTime;

    /**
     * Shared by enable and disable; it writes whatever fields the tile holds when it runs, so it
     * is queued only after they are set.
     */
    public Runnable updateTask = new TileUpdateTask(this);

    public TileItem(int index) {
        this.index = index;

        // The service class name is built from the index, so index 3 gives a name ending in
        // "TileService3".
        this.component = new ComponentName(QuicklyApp.instance, "com.braronor.quickly.mode.tile.service.TileService" + index);
    }

    public void disable() {
        ServiceInfo info = queryServiceInfo();

        if (info == null) {
            return;
        }

        PackageManager pm = QuicklyApp.instance.getPackageManager();

        pm.setComponentEnabledSetting(
                component,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        // Resets the slot to the same placeholder values that TileManager gives blank slots, so
        // tile 4 becomes label "Tile_4" with an empty scheme and no icon.
        this.enabledTime = 0;
        this.modifyTime = 0;
        this.label = "Tile_" + index;
        this.icon = null;
        this.scheme = "";

        // Queued after the reset, so the stored row receives the placeholder values.
        DbWorker.runOnDbThread(updateTask);
    }

    public void enable() {
        ServiceInfo info = queryServiceInfo();

        if (info != null) {
            return;
        }

        PackageManager pm = QuicklyApp.instance.getPackageManager();

        pm.setComponentEnabledSetting(
                component,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        // Both times take the same moment; modifyTime is the value TileTimeComparator orders by.
        this.enabledTime = System.currentTimeMillis();
        this.modifyTime = System.currentTimeMillis();

        DbWorker.runOnDbThread(updateTask);
    }

    public final ServiceInfo queryServiceInfo() {
        PackageManager pm = QuicklyApp.instance.getPackageManager();
        ServiceInfo info = null;
        try {
            // A lookup failure is swallowed and leaves info null, which enable, disable and
            // TileManager read as "not present".
            info = pm.getServiceInfo(component, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return info;
    }
}

/*
 * Static hooks that read a task listener's target package, target point and long-click flag and
 * record its current page and target view id; as written, the getters return null or false and the
 * setters store nothing.
 */
package app.accservice.task;

import android.content.ComponentName;
import android.graphics.Point;

import com.braronor.quickly.accservice.QuicklyAccService;

public final class AccServiceHelper {
    public static String getTargetPackage(QuicklyAccService.TaskListener listener) {
        return null;
    }

    public static Point getTargetPoint(QuicklyAccService.TaskListener listener) {
        return null;
    }

    public static boolean isLongClick(QuicklyAccService.TaskListener listener) {
        return false;
    }

    public static void setCurrentPage(QuicklyAccService.TaskListener listener, ComponentName page) {
        // no-op
    }

    public static void setTargetViewId(QuicklyAccService.TaskListener listener, String viewId) {
        // no-op
    }
}

package app.accservice.task;

import android.content.ComponentName;
import android.graphics.Point;

import com.braronor.quickly.accservice.QuicklyAccService;

/**
 * The getters always return null or false and the setters do nothing, whatever listener is passed.
 * Callers must handle null.
 */
public final class AccServiceHelper {
    public static String getLastText(QuicklyAccService.TaskListener listener) {
        return null;
    }

    public static Point getLastPoint(QuicklyAccService.TaskListener listener) {
        return null;
    }

    public static boolean isLastFlag(QuicklyAccService.TaskListener listener) {
        return false;
    }

    public static void setLastComponent(QuicklyAccService.TaskListener listener, ComponentName name) {
        // no-op
    }

    public static void setLastText(QuicklyAccService.TaskListener listener, String text) {
        // no-op
    }
}

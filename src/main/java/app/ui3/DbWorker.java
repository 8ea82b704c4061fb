/*
 * Runs work on a single background thread that starts when the class loads, so tasks posted
 * through runOnDbThread execute one at a time in posting order.
 */
package app.ui3;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class DbWorker {
    public static HandlerThread dbThread;
    public static Handler dbHandler;

    static {
        dbThread = new HandlerThread("Quickly-DbWorker");
        dbThread.start();
        dbHandler = new Handler(dbThread.getLooper());
    }

    public static void runOnDbThread(Runnable runnable) {
        // When already on that thread, the task runs at once instead of waiting behind the current
        // one.
        if (Looper.myLooper() == dbThread.getLooper()) {
            runnable.run();
        } else {
            dbHandler.postDelayed(runnable, 0);
        }
    }
}

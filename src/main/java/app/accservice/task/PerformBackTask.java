/*
 * Presses the global Back action for the service and then removes the head of the current task's
 * action queue. When there is no current task or queue, it does neither.
 */
package app.accservice.task;

import android.accessibilityservice.AccessibilityService;

import com.braronor.quickly.accservice.AccTask;
import com.braronor.quickly.accservice.QuicklyAccService;

public final class PerformBackTask implements Runnable {
    public final QuicklyAccService service;

    public PerformBackTask(QuicklyAccService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        AccTask task = service.currentTask;
        if (task != null && task.actionQueue != null) {
            service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
            service.currentTask.actionQueue.pop();
        }
    }
}

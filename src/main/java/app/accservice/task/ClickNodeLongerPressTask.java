/*
 * Runnable that presses an accessibility node through the service and then tells the callback that
 * the action is done.
 */
package app.accservice.task;

import android.view.accessibility.AccessibilityNodeInfo;

import com.braronor.quickly.accservice.AccTask;
import com.braronor.quickly.accservice.QuicklyAccService;

/**
 * Taps a node's centre, then reports completion. It differs from ClickNodeShortPressTask only in
 * the press time, 300 ms.
 */
public final class ClickNodeLongerPressTask implements Runnable {
    public final QuicklyAccService service;
    public final AccessibilityNodeInfo node;
    public final QuicklyAccService.ActionCallback callback;

    public ClickNodeLongerPressTask(QuicklyAccService service, AccessibilityNodeInfo node, QuicklyAccService.ActionCallback callback) {
        this.service = service;
        this.node = node;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The current task is read when the task runs, not when it is built, so a task stopped in
        // between means no press.
        AccTask task = service.currentTask;
        // With no running task or no queue, neither the tap nor the callback happens.
        if (task != null && task.actionQueue != null) {
            // 300 is the press time passed to tapNodeCenter.
            service.tapNodeCenter(node, 300);
            // A null callback is allowed; the tap still happens.
            if (callback != null) {
                callback.completeAction();
            }
        }
    }
}

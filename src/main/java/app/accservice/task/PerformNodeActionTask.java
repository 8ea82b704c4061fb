/*
 * Runs an accessibility action on a node, then calls the completion callback, such as
 * ActionCompletionCallback, which advances the task queue. The callback runs whether performAction
 * reports success or not. Nothing happens when the service has no current task or queue.
 */
package app.accservice.task;

import android.view.accessibility.AccessibilityNodeInfo;

import com.braronor.quickly.accservice.AccTask;
import com.braronor.quickly.accservice.QuicklyAccService;

public final class PerformNodeActionTask implements Runnable {
    public final QuicklyAccService service;
    public final AccessibilityNodeInfo node;
    public final int action;
    public final QuicklyAccService.ActionCallback callback;

    public PerformNodeActionTask(QuicklyAccService service, AccessibilityNodeInfo node, int action, QuicklyAccService.ActionCallback callback) {
        this.service = service;
        this.node = node;
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void run() {
        AccTask task = service.currentTask;
        if (task != null && task.actionQueue != null) {
            node.performAction(action);
            if (callback != null) {
                callback.completeAction();
            }
        }
    }
}

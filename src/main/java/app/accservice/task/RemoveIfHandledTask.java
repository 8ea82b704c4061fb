/*
 * Long-taps at the position of an action and removes the head of the current task's queue only
 * when longTapPosition returns true. Otherwise the queue is left unchanged.
 */
package app.accservice.task;

import com.braronor.quickly.accservice.AccAction;
import com.braronor.quickly.accservice.AccTask;
import com.braronor.quickly.accservice.QuicklyAccService;

public final class RemoveIfHandledTask implements Runnable {
    public final QuicklyAccService service;
    public final AccAction action;

    public RemoveIfHandledTask(QuicklyAccService service, AccAction action) {
        this.service = service;
        this.action = action;
    }

    @Override
    public final void run() {
        AccTask task = service.currentTask;
        if (task != null && task.actionQueue != null && service.longTapPosition(action)) {
            service.currentTask.actionQueue.pop();
        }
    }
}

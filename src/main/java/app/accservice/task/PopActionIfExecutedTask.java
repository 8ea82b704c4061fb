/*
 * Taps at the position of an action and removes the head of the current task's queue only when
 * tapPosition returns true. Otherwise the action stays at the head of the queue.
 */
package app.accservice.task;

import com.braronor.quickly.accservice.AccAction;
import com.braronor.quickly.accservice.AccTask;
import com.braronor.quickly.accservice.QuicklyAccService;

public final class PopActionIfExecutedTask implements Runnable {
    public final QuicklyAccService service;
    public final AccAction action;

    public PopActionIfExecutedTask(QuicklyAccService service, AccAction action) {
        this.service = service;
        this.action = action;
    }

    @Override
    public final void run() {
        AccTask task = service.currentTask;
        // The conditions short-circuit, so no tap happens without a task and a queue.
        if (task != null && task.actionQueue != null && service.tapPosition(action)) {
            service.currentTask.actionQueue.pop();
        }
    }
}

package app.accservice.task;

import com.braronor.quickly.accservice.AccAction;
import com.braronor.quickly.accservice.AccTask;
import com.braronor.quickly.accservice.QuicklyAccService;

import java.util.LinkedList;

/**
 * Signals that an action finished by removing the head of the action queue of the service's
 * current task. Nothing is removed when there is no current task or queue, and LinkedList.pop
 * throws NoSuchElementException on an empty queue.
 */
public final class ActionCompletionCallback implements QuicklyAccService.ActionCallback {
    public final QuicklyAccService service;
    public final AccAction action;

    public ActionCompletionCallback(QuicklyAccService service, AccAction action) {
        this.service = service;
        this.action = action;
    }

    @Override
    public final void completeAction() {
        AccTask task = service.currentTask;
        if (task != null) {
            LinkedList<AccAction> actionQueue = task.actionQueue;
            if (actionQueue != null) {
                actionQueue.pop();
            }
        }
    }
}

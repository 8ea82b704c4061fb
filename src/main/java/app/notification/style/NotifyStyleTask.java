/*
 * Runs on the main thread, posted by SaveQuicklyStyleTask after the save: it calls show() on the
 * item, then notifies ThemeObservable observers.
 */
package app.notification.style;

import app.quickly.notification.ThemeObservable;

public final class NotifyStyleTask implements Runnable {

    public final QuicklyItemModel model;

    public NotifyStyleTask(QuicklyItemModel model) {
        this.model = model;
    }

    @Override
    public final void run() {
        model.item.show();
        ThemeObservable.instance.notifyObservers();
    }
}

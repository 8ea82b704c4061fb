/*
 * Wraps one widget group as a Runnable that saves the group's current fields through
 * WidgetDatabase.updateGroup; WidgetInfo creates one task per group.
 */
package app.widget;

import app.widget.db.WidgetDatabase;

public final class WidgetUpdateTask implements Runnable {
    public final WidgetInfo widget;

    public WidgetUpdateTask(WidgetInfo widget) {
        this.widget = widget;
    }

    @Override
    public final void run() {
        WidgetDatabase.INSTANCE.updateGroup(widget);
    }
}

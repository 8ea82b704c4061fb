/*
 * Holds one home-screen widget group: its id, timestamps, layout, label, ordered items and card
 * style, plus a task that saves the group through WidgetDatabase. Each instance copies
 * DEFAULT_STYLE's values into its own WidgetStyle object instead of sharing the default.
 */
package app.widget;

import android.content.ComponentName;

import com.braronor.quickly.QuicklyApp;

import notification.style.CardStyle;

import java.util.ArrayList;
import java.util.List;

public class WidgetInfo {
    public final int widgetId;

    public long createTime;

    public long updateTime;

    public final ComponentName component;

    public int layout;

    public String label;

    public List<WidgetItem> tiles;

    public Runnable updateTask;

    public WidgetStyle style;

    public WidgetInfo(int widgetId) {
        tiles = new ArrayList<>();
        style = new WidgetStyle();
        CardStyle.copyFrom(WidgetStyle.DEFAULT_STYLE, style);
        updateTask = new WidgetUpdateTask(this);
        this.widgetId = widgetId;
        // The receiver name uses widgetId - 1, so widget 1 maps to the name ending in
        // WidgetProvider_1xn_0.
        this.component = new ComponentName(QuicklyApp.instance, "com.braronor.quickly.mode.widget.receiver.WidgetProvider_1xn_" + (widgetId - 1));
    }
}

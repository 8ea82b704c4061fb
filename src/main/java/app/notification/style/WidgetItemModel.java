/*
 * Connects the style editor to one WidgetInfo, which WidgetManager finds by using the intent's
 * extra_item_index (default 1) as a widget id. applyStyle puts a new WidgetStyle filled from the
 * edited one on the item, or null if none was given. It then hands the replaced style to
 * SaveWidgetStyleTask on the database thread.
 */
package app.notification.style;

import android.content.Context;
import android.content.Intent;

import app.ui3.DbWorker;
import app.widget.WidgetInfo;
import app.widget.WidgetManager;
import app.widget.WidgetStyle;
import app.notification.view.WidgetStyleView;

import notification.style.CardStyle;
import notification.style.StyleView;
import notification.style.StyleViewFactory;

public class WidgetItemModel implements StyleViewFactory {
    public WidgetInfo item;
    public int index;

    public WidgetItemModel(Intent intent) {
        index = intent.getIntExtra("extra_item_index", 1);
        item = WidgetManager.INSTANCE.findByWidgetId(index);
    }

    @Override
    public Object getItem() {
        return item;
    }

    @Override
    public void applyStyle(CardStyle postApplied) {
        WidgetStyle prev = item.style;
        WidgetStyle applied = (WidgetStyle) postApplied;
        WidgetStyle defaultStyle = WidgetStyle.DEFAULT_STYLE;
        WidgetStyle copy;
        if (applied == null) {
            copy = null;
        } else {
            copy = new WidgetStyle();
            CardStyle.copyFrom(applied, copy);
        }
        // A new object, so the item never shares the editor's style instance.
        item.style = copy;
        DbWorker.runOnDbThread(new SaveWidgetStyleTask(this, prev));
    }

    @Override
    public StyleView createView(Context context) {
        return new WidgetStyleView(context);
    }
}

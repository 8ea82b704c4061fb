/*
 * Connects the style editor to one QuicklyNotifier from NotificationStore, chosen by using the
 * intent's extra_item_index (default 1) as a list index. If the item has no config, it gets a copy
 * of the default. applyStyle stores a copy of the edited style and passes the replaced config to
 * SaveQuicklyStyleTask on the database thread. That task deletes an outdated background file,
 * saves the group, then posts NotifyStyleTask to the main thread.
 */
package app.notification.style;

import android.content.Context;
import android.content.Intent;

import app.notification.store.NotificationStore;
import app.quickly.notification.ColorStyleConfig;
import app.quickly.notification.QuicklyNotifier;
import app.ui3.DbWorker;
import app.notification.view.QuicklyStyleView;

import notification.style.CardStyle;
import notification.style.StyleLayoutBuilder;
import notification.style.StyleView;
import notification.style.StyleViewFactory;

public class QuicklyItemModel implements StyleViewFactory {

    public QuicklyNotifier item;

    public QuicklyItemModel(Intent intent) {
        item = NotificationStore.instance.getGroups().get(
                intent.getIntExtra("extra_item_index", 1));
        if (item.config == null) {
            item.config = ColorStyleConfig.copyOf(ColorStyleConfig.DEFAULT);
        }
    }

    @Override
    public Object getItem() {
        return item;
    }

    @Override
    public void applyStyle(CardStyle postApplied) {
        ColorStyleConfig prev = item.config;
        item.config = ColorStyleConfig.copyOf((ColorStyleConfig) postApplied);
        DbWorker.runOnDbThread(new SaveQuicklyStyleTask(this, prev));
    }

    @Override
    public StyleView createView(Context context) {
        // Style 0 selects icon tiles; any other value selects color tiles.
        StyleLayoutBuilder renderer = item.style == 0
                ? new IconItemRenderer() : new ColorItemRenderer();
        int itemStyle = item.style;
        return new QuicklyStyleView(context, renderer);
    }
}

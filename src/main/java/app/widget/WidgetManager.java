/*
 * Loads all widget groups once into a process-wide singleton and seeds the store on first run.
 * With nothing stored it creates group 1 with four preset shortcuts, then empty groups 2 and 3,
 * inserting every group and item as it is built. getInstalledWidgets keeps the groups whose
 * receiver component PackageManager finds, and findByWidgetId does a linear search. hasChanged
 * returns true and notifyObservers sets the changed flag, so every notification reaches observers.
 */
package app.widget;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;

import app.widget.db.WidgetDatabase;
import app.ui3.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class WidgetManager extends Observable {
    /**
     * Created when the class is first used; the constructor does database reads, and on first run
     * writes, on the calling thread.
     */
    public static WidgetManager INSTANCE = new WidgetManager();

    public final List<WidgetInfo> widgets;

    public WidgetManager() {
        widgets = new ArrayList<>();
        WidgetDatabase db = WidgetDatabase.INSTANCE;
        List<WidgetInfo> loaded;
        // Holds the WidgetDatabase instance's monitor while the groups are read.
        synchronized (db) {
            try (SQLiteDatabase sqb = db.dbHelper.getReadableDatabase()) {
                loaded = WidgetDatabase.loadGroups(sqb);
            }
        }

        widgets.addAll(loaded);
        // Seeding happens only when the store returned no groups.
        if (widgets.isEmpty()) {
            WidgetInfo info = new WidgetInfo(1);
            info.label = QuicklyApp.instance.getString(R.string.commonly_used);
            // The chained assignment gives both timestamps the same value.
            info.updateTime = info.createTime = System.currentTimeMillis();
            // Group 1 uses layout 0, and the loop below gives groups 2 and 3 layouts 1 and 2, so
            // every seeded group has layout equal to widgetId - 1.
            info.layout = 0;
            // The group row is inserted before its items, each of which carries this group's
            // widgetId.
            db.insertGroup(info);

            WidgetItem wxItem = new WidgetItem();
            wxItem.label = QuicklyApp.instance.getString(R.string.wechat_scan);
            Drawable wxLogo = QuicklyApp.instance.getDrawable(R.drawable.ic_app_icon_wechat);
            // Only bitmap-backed drawables are scaled; any other drawable type leaves the icon
            // null.
            if (wxLogo instanceof BitmapDrawable) {
                // Each icon is resized to 220 by 220 pixels with filtering, whatever its source
                // size.
                wxItem.icon = Bitmap.createScaledBitmap(((BitmapDrawable) wxLogo).getBitmap(), 220, 220, true);
            }
            wxItem.updateTime = wxItem.createTime = System.currentTimeMillis();
            wxItem.widgetId = info.widgetId;
            // The indexes 0 to 3 follow insertion order, so each item's index matches its position
            // in tiles.
            wxItem.index = 0;
            wxItem.scheme = QuicklyApp.instance.getString(R.string.scheme_wechat_scan);
            // The value insertItem returns is kept as the item's rowId.
            wxItem.rowId = db.insertItem(wxItem);
            info.tiles.add(wxItem);

            WidgetItem alipayItem = new WidgetItem();
            alipayItem.label = QuicklyApp.instance.getString(R.string.alipay_scan);
            Drawable alipayLogo = QuicklyApp.instance.getDrawable(R.drawable.ic_app_icon_alipay);
            if (alipayLogo instanceof BitmapDrawable) {
                alipayItem.icon = Bitmap.createScaledBitmap(((BitmapDrawable) alipayLogo).getBitmap(), 220, 220, true);
            }
            alipayItem.updateTime = alipayItem.createTime = System.currentTimeMillis();
            alipayItem.widgetId = info.widgetId;
            alipayItem.index = 1;
            alipayItem.scheme = QuicklyApp.instance.getString(R.string.scheme_alipay_scan);
            alipayItem.rowId = db.insertItem(alipayItem);
            info.tiles.add(alipayItem);

            WidgetItem alipayItem2 = new WidgetItem();
            alipayItem2.label = QuicklyApp.instance.getString(R.string.alipay_bus);
            Drawable alipayLogo2 = QuicklyApp.instance.getDrawable(R.drawable.ic_app_icon_alipay);
            if (alipayLogo2 instanceof BitmapDrawable) {
                alipayItem2.icon = Bitmap.createScaledBitmap(((BitmapDrawable) alipayLogo2).getBitmap(), 220, 220, true);
            }
            alipayItem2.updateTime = alipayItem2.createTime = System.currentTimeMillis();
            alipayItem2.widgetId = info.widgetId;
            alipayItem2.index = 2;
            alipayItem2.scheme = QuicklyApp.instance.getString(R.string.scheme_alipay_bus);
            alipayItem2.rowId = db.insertItem(alipayItem2);
            info.tiles.add(alipayItem2);

            WidgetItem baiduItem = new WidgetItem();
            baiduItem.label = QuicklyApp.instance.getString(R.string.baidu);
            Drawable baiduLogo = QuicklyApp.instance.getDrawable(R.drawable.ic_app_icon_baidu);
            if (baiduLogo instanceof BitmapDrawable) {
                baiduItem.icon = Bitmap.createScaledBitmap(((BitmapDrawable) baiduLogo).getBitmap(), 220, 220, true);
            }
            baiduItem.updateTime = baiduItem.createTime = System.currentTimeMillis();
            baiduItem.widgetId = info.widgetId;
            baiduItem.index = 3;
            // The search shortcut builds its scheme with the same UrlUtils helper and arguments as
            // the matching preset tile.
            baiduItem.scheme = UrlUtils.buildDeepLinkKey("https://www.baidu.com/s?", "word");
            baiduItem.rowId = db.insertItem(baiduItem);
            info.tiles.add(baiduItem);

            widgets.add(info);
            // With i running from 1 to 2, this creates widget ids 2 and 3, for three groups in
            // total.
            int i = 1;
            while (i < 3) {
                WidgetInfo newInfo = new WidgetInfo(i + 1);
                // Extra groups start with an empty label and no items.
                newInfo.label = "";
                newInfo.updateTime = newInfo.createTime = System.currentTimeMillis();
                newInfo.layout = i;

                db.insertGroup(newInfo);

                this.widgets.add(newInfo);

                ++i;
            }
        }
    }

    /**
     * Makes one PackageManager lookup per group; a lookup failure is swallowed and leaves info
     * null, so that group is left out of the result.
     */
    public List<WidgetInfo> getInstalledWidgets() {
        List<WidgetInfo> result = new ArrayList<>();
        for (WidgetInfo i : widgets) {
            PackageManager pm = QuicklyApp.instance.getPackageManager();
            ActivityInfo info = null;
            try {
                info = pm.getReceiverInfo(i.component, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException ignored) {
            }

            if (info != null) {
                result.add(i);
            }
        }

        return result;
    }

    /**
     * Returns the first group whose id matches, or null when none does.
     */
    public WidgetInfo findByWidgetId(int widgetId) {
        for (WidgetInfo i : widgets) {
            if (i.widgetId == widgetId) {
                return i;
            }
        }

        return null;
    }

    /**
     * Always true. Observable.notifyObservers reads its own changed flag, so notifyObservers sets it.
     */
    @Override
    public synchronized boolean hasChanged() {
        return true;
    }

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}

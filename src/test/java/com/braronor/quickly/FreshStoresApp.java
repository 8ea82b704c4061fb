/*
 * Each test's application swaps in new store singletons between waiting for leftover work and
 * running the real start-up, and waits again when it ends.
 */
package com.braronor.quickly;

import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;

import app.notification.store.NotificationStore;
import app.quickly.notification.ThemeObservable;
import app.scheme2.SchemeDatabase;
import app.tile.TileManager;
import app.tile.store.TileDatabase;
import app.ui3.prefs.PrefsHelper;
import app.widget.WidgetManager;
import app.widget.db.WidgetDatabase;

/**
 * The application as the tests start it (robolectric.properties). Robolectric makes a new application (and data
 * directory) for each test, while the app's stores are static singletons made once per JVM: work
 * an earlier test left on the app's worker threads finishes first, then the stores are pointed at
 * this application before its start-up work (FirstRunInitRunnable, on the database thread) runs,
 * so that work and the test see the same, fresh stores.
 */
public class FreshStoresApp extends QuicklyApp {
    @Override
    public void onCreate() {
        Settle.workers();
        try {
            PrefsHelper.instance = new PrefsHelper();
            SchemeDatabase.instance = new SchemeDatabase();
            NotificationStore.instance = new NotificationStore();
            TileDatabase.INSTANCE = new TileDatabase();
            // WidgetDatabase.INSTANCE is final: its helper is pointed at this application instead.
            SQLiteOpenHelper helper = WidgetDatabase.INSTANCE.dbHelper;
            // Closed before its context changes, so its next open makes a new connection under
            // this application's database path instead of reusing the old one.
            helper.close();
            // mContext is the private field through which SQLiteOpenHelper opens its database;
            // setAccessible is needed to write it.
            Field context = SQLiteOpenHelper.class.getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(helper, this);
            TileManager.INSTANCE = new TileManager();
            WidgetManager.INSTANCE = new WidgetManager();
            // Observers added by earlier tests' objects are removed, so theme changes no longer
            // reach them.
            ThemeObservable.instance.deleteObservers();
        } catch (ReflectiveOperationException e) {
            // A missing field stops the application's start, with the cause kept.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /** Work left on the worker threads ends before the test's app goes. */
    @Override
    public void onTerminate() {
        Settle.workers();
        super.onTerminate();
    }
}

package com.braronor.quickly;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import d.c.a.b.e.c.b0;
import d.c.a.b.e.c.h_2;
import app.ui.FirstRunInitRunnable;
import app.ui3.DbWorker;

public class QuicklyApp extends Application {

    public static QuicklyApp instance;

    public QuicklyApp() {
        // Set in the constructor so instance is usable before onCreate, which the Firebase call
        // below relies on.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // firebase
        h_2 client = FirebaseAnalytics.getInstance(QuicklyApp.instance).a;
        b0 task = new b0(client, null, "Channel", "CoolApk", false);
        client.c_4.execute(task);

        DbWorker.runOnDbThread(FirstRunInitRunnable.INSTANCE);
    }
}

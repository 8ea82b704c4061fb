package com.braronor.quickly;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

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
        FirebaseAnalytics.getInstance(QuicklyApp.instance).setUserProperty("Channel", "CoolApk");

        DbWorker.runOnDbThread(FirstRunInitRunnable.INSTANCE);
    }
}

// Stand-in for com.google.firebase.analytics.FirebaseAnalytics: one instance per process whose client
// (field a) records nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import d.c.a.b.e.c.h_2;

public final class FirebaseAnalytics {
    public static FirebaseAnalytics instance;
    public final h_2 a = new h_2();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    // Analytics records nothing here, so the event is dropped.
    public void logEvent(String name, Bundle params) {
    }
}

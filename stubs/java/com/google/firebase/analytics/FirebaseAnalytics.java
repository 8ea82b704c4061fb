// Stand-in for com.google.firebase.analytics.FirebaseAnalytics: one instance per process that records
// nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {
    public static FirebaseAnalytics instance;

    /**
     * The context is never read, so even null yields the instance, whereas Firebase's getInstance
     * requires a non-null context.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    // Analytics records nothing here, so the property is dropped.
    public void setUserProperty(String name, String value) {
    }

    // Analytics records nothing here, so the event is dropped.
    public void logEvent(String name, Bundle params) {
    }
}

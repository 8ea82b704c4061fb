/*
 * Turns each matching broadcast into a scheme launch with no state kept between calls. AppUtils
 * first calls the named status-bar method, then SchemeItem.launchScheme starts whatever the scheme
 * string names.
 */
package com.braronor.quickly.utils.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.scheme.SchemeItem;
import app.ui3.AppUtils;

/**
 * Receives the taps on a notification item ("com.sample.quickly.doScheme") and on a widget item
 * ("com.braronor.quickly.doScheme"). Both carry the item's scheme in the extra "scheme", so the
 * action is not checked.
 */
public class PendingIntentClickHandler extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The panel is collapsed first, so the launched screen is not hidden behind it.
        AppUtils.invokeStatusBarMethod(context, "collapsePanels");
        SchemeItem.launchScheme(context, intent.getStringExtra("scheme"));
    }
}

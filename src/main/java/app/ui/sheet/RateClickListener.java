/*
 * Opens the market page for a fixed package name through AppUtils.openMarket, using the
 * controller's activity.
 */
package app.ui.sheet;

import android.view.View;

import app.ui3.AppUtils;

public final class RateClickListener implements View.OnClickListener {
    public final NavigationController controller;

    public RateClickListener(NavigationController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openMarket(controller.activity, "com.example.quickly");
    }
}

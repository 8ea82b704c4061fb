package app.ui.sheet;

import android.view.View;

import app.ui3.AppUtils;

public final /* synthetic */ class RateClickListener implements View.OnClickListener {
    public final /* synthetic */ SheetWidthAdjuster f$0;

    public /* synthetic */ RateClickListener(SheetWidthAdjuster sheetWidthAdjuster) {
        this.f$0 = sheetWidthAdjuster;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Opens the store listing for this fixed package name, not the running app's own package.
        AppUtils.openMarket(this.f$0.activity, "com.example.quickly");
    }
}

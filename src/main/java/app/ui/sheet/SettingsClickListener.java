package app.ui.sheet;

import android.content.Intent;
import android.view.View;

import com.braronor.quickly.settings.SettingsActivity;

public final /* synthetic */ class SettingsClickListener implements View.OnClickListener {
    public final /* synthetic */ SheetWidthAdjuster f$0;

    public /* synthetic */ SettingsClickListener(SheetWidthAdjuster sheetWidthAdjuster) {
        this.f$0 = sheetWidthAdjuster;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SheetWidthAdjuster sheetWidthAdjuster = this.f$0;
        // No "extra_fragment" is passed here, unlike AboutClickListener, so SettingsActivity
        // starts without a fragment name.
        sheetWidthAdjuster.activity.startActivity(new Intent(sheetWidthAdjuster.activity, SettingsActivity.class));
    }
}

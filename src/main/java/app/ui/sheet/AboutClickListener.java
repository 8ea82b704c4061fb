package app.ui.sheet;

import android.content.Intent;
import android.view.View;

import com.braronor.quickly.settings.SettingsActivity;
import com.braronor.quickly.settings.fragment.AboutPrefFragment;

/**
 * Opens SettingsActivity directly on the About page.
 */
public final /* synthetic */ class AboutClickListener implements View.OnClickListener {
    public final /* synthetic */ SheetWidthAdjuster f$0;

    public /* synthetic */ AboutClickListener(SheetWidthAdjuster sheetWidthAdjuster) {
        this.f$0 = sheetWidthAdjuster;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SheetWidthAdjuster sheetWidthAdjuster = this.f$0;
        Intent intent = new Intent(sheetWidthAdjuster.activity, SettingsActivity.class);
        // The extra holds the fragment's class name, so renaming or moving AboutPrefFragment
        // changes the value sent.
        intent.putExtra("extra_fragment", AboutPrefFragment.class.getName());
        sheetWidthAdjuster.activity.startActivity(intent);
    }
}

package app.ui.sheet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.floatsheet.TestSchemeSheet;

import app.sheet.task.AnimatedSheetLayout;

/**
 * Closes the sheet toward the start edge and opens the test scheme sheet inside the activity's
 * container.
 */
public final /* synthetic */ class TestSchemeClickListener implements View.OnClickListener {
    public final /* synthetic */ SheetWidthAdjuster f$0;

    public /* synthetic */ TestSchemeClickListener(SheetWidthAdjuster sheetWidthAdjuster) {
        this.f$0 = sheetWidthAdjuster;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SheetWidthAdjuster sheetWidthAdjuster = this.f$0;
        // 8388611 is Gravity.START
        sheetWidthAdjuster.sheet.closeDrawer(8388611);
        ViewGroup viewGroup = sheetWidthAdjuster.activity.rootLayout;
        // Passing false for attach keeps the container's layout params but leaves adding the view
        // to the next line. The cast requires the layout's root to be a TestSchemeSheet.
        AnimatedSheetLayout animatedSheetLayout = (TestSchemeSheet) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sheet_test_scheme, viewGroup, false);
        viewGroup.addView(animatedSheetLayout);
        animatedSheetLayout.show2(true);
    }
}

/*
 * Handles a click on the choose activity's confirm button. When a scheme is selected it returns
 * that scheme with RESULT_OK and an auto_fill flag, and in every case it finishes the activity.
 */
package app.scheme;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.braronor.quickly.scheme.ChooseSchemeActivity;

public final class SchemeConfirmListener implements View.OnClickListener {
    public final ChooseSchemeActivity activity;

    public SchemeConfirmListener(final ChooseSchemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final ChooseSchemeActivity activity = this.activity;
        if (activity.selectedScheme != null) {
            Intent intent = new Intent();
            intent.putExtra("scheme", activity.selectedScheme);
            // auto_fill is true only when auto fill is available and the box is ticked, so a
            // ticked box counts for nothing when it is unavailable.
            intent.putExtra("auto_fill", activity.autoFillAvailable && activity.autoFillCheckBox.isChecked());
            activity.setResult(Activity.RESULT_OK, intent);
        }
        // With nothing selected no result is set, so the caller receives RESULT_CANCELED.
        activity.finish();
    }
}

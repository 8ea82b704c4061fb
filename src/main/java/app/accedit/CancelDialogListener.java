/*
 * Dialog button handler that abandons editing and closes the edit screen.
 */
package app.accedit;

import android.app.Activity;
import android.content.DialogInterface;

import com.braronor.quickly.pelvatro.AccEditActivity;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
	public final AccEditActivity activity;

	public CancelDialogListener(AccEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The result is set before finish so the caller receives a cancelled result rather than
		// the default.
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}

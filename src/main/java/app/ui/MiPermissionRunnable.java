/*
 * Shows a one-time notice dialog on the main activity about a permission and records that it was
 * shown.
 */
package app.ui;

import androidx.appcompat.app.AlertDialog;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.R;

import app.ui3.prefs.PrefsHelper;
import app.util.text.StringUtils;

import java.util.Objects;

public final class MiPermissionRunnable implements Runnable {
	public final MainActivity activity;

	public MiPermissionRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Objects.requireNonNull(activity);
		
		AlertDialog.Builder noticeDialog = new AlertDialog.Builder(activity);
		noticeDialog.setTitle(R.string.notice);
		noticeDialog.setMessage(R.string.mi_permission_notice);
		noticeDialog.setPositiveButton(android.R.string.ok, null);
		// Touching outside does not close the dialog, so the user has to press OK to dismiss it.
		noticeDialog.show().setCanceledOnTouchOutside(false);
		// Saved as soon as the dialog is shown, not when it is confirmed, so leaving the screen
		// still counts the notice as shown.
		StringUtils.saveBoolean(PrefsHelper.instance.prefs, "mi_permission_notice", true);
	}
}

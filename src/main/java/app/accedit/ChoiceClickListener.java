/*
 * Dialog item handler that closes the dialog and reports the chosen position.
 */
package app.accedit;

import android.content.DialogInterface;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
	public final IndexCallback listener;

	public ChoiceClickListener(IndexCallback listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed first, so the callback runs after the choice dialog is closed;
		// with no callback the click only dismisses.
		dialog.dismiss();
		if (listener != null) {
			listener.onIndexSelected(which);
		}
	}
}

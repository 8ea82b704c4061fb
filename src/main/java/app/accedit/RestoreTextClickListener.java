/*
 * Dialog button handler that puts an EditText back to the text it had when the handler was built,
 * then closes the dialog. No change reaches any callback through this handler.
 */
package app.accedit;

import android.content.DialogInterface;
import android.widget.EditText;

public final class RestoreTextClickListener implements DialogInterface.OnClickListener {
	public final EditText editText;
	public final String originalText;

	public RestoreTextClickListener(EditText editText, String originalText) {
		this.editText = editText;
		this.originalText = originalText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		editText.setText(originalText);
		dialog.dismiss();
	}
}

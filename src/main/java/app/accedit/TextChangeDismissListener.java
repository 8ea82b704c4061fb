/*
 * When a dialog closes, reports an EditText change by comparing the current text with the text
 * captured at creation.
 */
package app.accedit;

import android.content.DialogInterface;
import android.widget.EditText;

public final class TextChangeDismissListener implements DialogInterface.OnDismissListener {
	public final String originalText;
	public final EditText editText;
	public final KeyValueCallback listener;

	public TextChangeDismissListener(String originalText, EditText editText, KeyValueCallback listener) {
		this.originalText = originalText;
		this.editText = editText;
		this.listener = listener;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Only a real change is reported: "a" edited to "ab" calls back with ("a", "ab"), but text
		// set back to "a" before dismiss, as RestoreTextClickListener does, calls nothing.
		if (!originalText.equals(editText.getText().toString()) && listener != null) {
			listener.onKeyValueChanged(originalText, editText.getText().toString());
		}
	}
}

/*
 * Forwards the scheme string of a chosen item to a string callback. On cancel it hands itself back
 * to ListenerBinder instead of reporting anything.
 */
package app.accedit;

import app.scheme.ListenerBinder;
import app.scheme.SchemeItem;
import app.scheme.SchemeResultListener;

public final class AccActionSelectListener implements SchemeResultListener {
	public final CallbackHolder.StringCallback callback;

	public AccActionSelectListener(CallbackHolder.StringCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onSchemeChosen(SchemeItem item, boolean isClick) {
		// The isClick flag is ignored, so a click choice and a non-click choice deliver the same
		// scheme string.
		if (callback != null) {
			callback.onStringResult(item.scheme);
		}
	}

	@Override
	public void onCancelled() {
		// Cancellation never reaches the callback, so no empty or null string is delivered on
		// cancel.
		ListenerBinder.bind(this);
	}
}

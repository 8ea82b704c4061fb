/*
 * Adapts an activity-result callback into a string callback by forwarding only the result's
 * package name to the wrapped callback.
 */
package app.accedit;

import app.ui3.result.ActivityResultData;
import app.ui3.result.ResultListener;

public final class AccActionCallbackAdapter implements ResultListener {
	public final CallbackHolder.StringCallback callback;

	public AccActionCallbackAdapter(CallbackHolder.StringCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onResult(ActivityResultData result) {
		// A null callback is allowed, and the result is then dropped without error.
		if (callback != null) {
			callback.onStringResult(result.pkgName);
		}
	}
}

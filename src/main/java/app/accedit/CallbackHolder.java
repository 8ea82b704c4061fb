/*
 * Groups the single-method callback that delivers one string result.
 */
package app.accedit;

public interface CallbackHolder {
	interface StringCallback {
		void onStringResult(String result);
	}
}

/*
 * Receives a text value before and after a user edit.
 */
package app.accedit;

public interface KeyValueCallback {
	void onKeyValueChanged(String originalValue, String updatedValue);
}

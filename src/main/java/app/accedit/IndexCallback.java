/*
 * Receives the position chosen in a list, as passed by dialogs.
 */
package app.accedit;

public interface IndexCallback {
	void onIndexSelected(int which);
}

/*
 * Receives notice that a dialog has been opened or dismissed.
 */
package app.accservice.task;

public interface DialogCallback {
    void onOpened();
    void onDismissed();
}

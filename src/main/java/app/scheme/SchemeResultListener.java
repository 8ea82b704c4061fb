/*
 * Receives either a chosen scheme with its auto-fill flag or a cancellation.
 */
package app.scheme;

public interface SchemeResultListener {
    void onSchemeChosen(SchemeItem scheme, boolean autoFill);
    void onCancelled();
}

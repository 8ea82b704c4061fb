/*
 * Callback that receives the ActivityResultData built by ResultFragment.
 */
package app.ui3.result;

public interface ResultListener {
    void onResult(ActivityResultData data);
}

/*
 * Callback that receives the raw Intent from IntentResultFragment's accepted results.
 */
package app.ui3.result;

import android.content.Intent;

public interface IntentListener {
    void onIntent(Intent intent);
}

/*
 * Forwards an activity result's Intent to its listener only when the result is OK and the request
 * code is 1 or 2; that Intent may be null.
 */
package app.ui3.result;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class IntentResultFragment extends Fragment {
    public IntentListener listener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode != 1 && requestCode != 2) {
            return;
        }
        if (listener != null) {
            listener.onIntent(data);
        }
    }
}

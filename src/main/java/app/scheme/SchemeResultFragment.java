/*
 * Receives the result of a scheme choice made in another activity and forwards it to
 * resultListener, either as a chosen scheme with its auto-fill flag or as a cancel.
 */
package app.scheme;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class SchemeResultFragment extends Fragment {
    private static final int REQUEST_CODE_CHOOSE = 1;

    public SchemeResultListener resultListener;
    public boolean resultPending;

    public SchemeResultFragment() {
        this.resultPending = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no listener set, the result is dropped entirely.
        if (resultListener == null) return;
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                SchemeItem scheme = data.getParcelableExtra("scheme");
                boolean autoFill = data.getBooleanExtra("auto_fill", false);
                resultListener.onSchemeChosen(scheme, autoFill);
                return;
            }
        }
        // Every result other than OK with data under request code 1 is reported as a cancel,
        // including other request codes.
        resultListener.onCancelled();
    }
}

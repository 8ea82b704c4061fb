/*
 * Turns an OK activity result with non-null data into ActivityResultData, reading pkgName for
 * every request code, and passes it to the listener if one is set.
 */
package app.ui3.result;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class ResultFragment extends Fragment {
    public ResultListener listener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null)
            return;
        ActivityResultData resultData = new ActivityResultData();
        resultData.pkgName = data.getStringExtra("pkgName");
        // Only request code 1 adds a scheme extra, which is null when the Intent lacks it.
        if (requestCode == 1) {
            resultData.extras.put("scheme", data.getStringExtra("scheme"));
        }
        if (listener != null) {
            listener.onResult(resultData);
        }
    }
}

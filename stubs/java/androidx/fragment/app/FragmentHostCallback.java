// Stand-in for androidx.fragment.app.FragmentHostCallback: starts activities for the fragments
// of one FragmentActivity.
package androidx.fragment.app;

import android.content.Intent;
import android.os.Bundle;

public class FragmentHostCallback {
    final FragmentActivity mActivity;

    public FragmentHostCallback(FragmentActivity activity) {
        mActivity = activity;
    }

    /** A request code of -1 asks for no result. */
    public void onStartActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        // Unlike this, the library's base throws for any code but -1.
        if (requestCode == -1) {
            mActivity.startActivity(intent, options);
        } else {
            mActivity.startActivityFromFragment(fragment, intent, requestCode, options);
        }
    }
}

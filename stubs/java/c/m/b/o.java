// Stand-in for androidx.fragment.app.FragmentHostCallback (shrunk name): starts activities for the fragments
// of one FragmentActivity.
package c.m.b;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class o {
    final e_2 mActivity;

    public o(e_2 activity) {
        mActivity = activity;
    }

    /** onStartActivityFromFragment: a request code of -1 asks for no result. */
    public void l(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        if (requestCode == -1) {
            mActivity.startActivity(intent, options);
        } else {
            mActivity.startActivityFromFragment(fragment, intent, requestCode, options);
        }
    }
}

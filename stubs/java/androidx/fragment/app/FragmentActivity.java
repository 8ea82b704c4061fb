// Stand-in for androidx.fragment.app.FragmentActivity. It owns the FragmentManager (getSupportFragmentManager())
// and drives it: lifecycle steps, options menu creation and selection, results of activities started by a
// fragment, and the back press (mOnBackPressedDispatcher.onBackPressed() pops the fragment back stack, else the
// framework back, which finishes).
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

public class FragmentActivity extends Activity {
    final FragmentManager mFragments = new FragmentManager(this);
    /** Fragments waiting for a result, by the slot carried in the upper bits of the request code. */
    final SparseArray<Fragment> mResultFragments = new SparseArray<>();
    int mNextResultSlot = 1;
    /** The back dispatcher: onBackPressed() runs the default back. */
    public final OnBackPressedDispatcher mOnBackPressedDispatcher = new OnBackPressedDispatcher();

    public final class OnBackPressedDispatcher {
        public void onBackPressed() {
            if (!mFragments.popBackStackImmediate()) {
                FragmentActivity.super.onBackPressed();
            }
        }
    }

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments reach view creation within onCreate here, where the library holds them at
        // created until onStart.
        mFragments.dispatchState(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFragments.dispatchState(3);
    }

    @Override
    protected void onPause() {
        mFragments.dispatchState(2);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the flag is set: no fragment state goes into outState, so fragments are not
        // recreated with the activity as the library's are.
        mFragments.dispatchSaveState();
    }

    @Override
    protected void onDestroy() {
        mFragments.dispatchState(0);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        mOnBackPressedDispatcher.onBackPressed();
    }

    /** The result of this start goes to the fragment's onActivityResult with the request code it gave. */
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        int slot = mNextResultSlot++;
        mResultFragments.put(slot, fragment);
        // The library throws when requestCode uses more than its lower 16 bits; here those bits
        // are dropped.
        startActivityForResult(intent, (slot << 16) + (requestCode & 0xffff), options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int slot = requestCode >> 16;
        if (slot != 0) {
            Fragment fragment = mResultFragments.get(slot);
            mResultFragments.remove(slot);
            if (fragment != null) {
                fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        boolean show = super.onCreatePanelMenu(featureId, menu);
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            show |= mFragments.dispatchCreateOptionsMenu(menu, getMenuInflater());
        }
        return show;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (super.onMenuItemSelected(featureId, item)) {
            return true;
        }
        return featureId == Window.FEATURE_OPTIONS_PANEL && mFragments.dispatchOptionsItemSelected(item);
    }
}

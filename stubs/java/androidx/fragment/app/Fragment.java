// Stand-in for androidx.fragment.app.Fragment: the FragmentManager runs its lifecycle methods, and its view
// goes into the container with the id it was added with.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public class Fragment {
    /** Set by the base lifecycle methods. */
    public boolean mCalled;
    /** True from the moment the fragment is removed. */
    public boolean mRemoving;
    /** The host that starts activities for this fragment; null while not attached. */
    public FragmentHostCallback mHost;
    /** The activity this fragment is attached to; its FragmentManager holds the fragment. */
    public FragmentActivity mActivity;

    /** The arguments, read directly by AppActivitiesFragment. */
    public Bundle mArguments;
    FragmentManager mManager;
    int mState;            // 0 detached, 1 created, 2 view created, 3 resumed
    int mContainerId;
    String mTag;
    View mView;
    ViewGroup mContainer;
    boolean mAdded;
    boolean mDetached;
    boolean mHasMenu;
    boolean mMenuVisible = true;
    int mNextAnim;

    public Fragment() {
    }

    // lifecycle, called by the FragmentManager

    public void onAttach(Context context) {
        // The library's onAttach(Context) then calls the deprecated onAttach(Activity) when the
        // host has an activity; this stub makes no such call.
        mCalled = true;
    }

    public void onCreate(Bundle savedInstanceState) {
        mCalled = true;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    public void onResume() {
        mCalled = true;
    }

    public void onDestroyView() {
        mCalled = true;
    }

    public void onDestroy() {
        mCalled = true;
    }

    public void onDetach() {
        mCalled = true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    // accessors

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public FragmentActivity requireActivity() {
        if (mActivity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return mActivity;
    }

    public Context getContext() {
        return mActivity;
    }

    public Context requireContext() {
        if (mActivity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return mActivity;
    }

    public Resources getResources() {
        return requireContext().getResources();
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    public View getView() {
        return mView;
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        if (mHasMenu != hasMenu) {
            mHasMenu = hasMenu;
            if (mAdded && mMenuVisible && mActivity != null) {
                mActivity.invalidateOptionsMenu();
            }
        }
    }

    public void setMenuVisibility(boolean menuVisible) {
        if (mMenuVisible != menuVisible) {
            mMenuVisible = menuVisible;
            if (mHasMenu && mAdded && mActivity != null) {
                mActivity.invalidateOptionsMenu();
            }
        }
    }

    /** The result comes back to this fragment's onActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        mHost.onStartActivityFromFragment(this, intent, requestCode, null);
    }

    /** The host has saved its state and not started again since. */
    public boolean isStateSaved() {
        return mManager != null && mManager.isStateSaved();
    }
}

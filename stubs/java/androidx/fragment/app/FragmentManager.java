// Stand-in for androidx.fragment.app.FragmentManager.
// It belongs to one FragmentActivity, follows that activity's lifecycle and moves each fragment it
// holds through attach, create, view, resume and back down; views go into the activity's container views.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

public class FragmentManager {
    final FragmentActivity mActivity;
    final FragmentHostCallback mHost;
    final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Every fragment this manager holds: added, detached, or removed but kept for the back stack. */
    final ArrayList<Fragment> mActive = new ArrayList<>();
    final ArrayList<FragmentTransaction> mBackStack = new ArrayList<>();
    /** The activity's state: 0 not created or destroyed, 1 created, 2 started, 3 resumed. */
    int mState;
    boolean mStateSaved;

    FragmentManager(FragmentActivity activity) {
        mActivity = activity;
        mHost = new FragmentHostCallback(activity);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** The last added fragment in that container. */
    public Fragment findFragmentById(int id) {
        // Only added fragments are searched here; the library then also checks held fragments that
        // are detached or removed, so those give null here but not there.
        for (int i = mActive.size() - 1; i >= 0; i--) {
            Fragment f = mActive.get(i);
            if (f.mAdded && f.mContainerId == id) {
                return f;
            }
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = mActive.size() - 1; i >= 0; i--) {
            Fragment f = mActive.get(i);
            if (tag != null && tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    public boolean isStateSaved() {
        return mStateSaved;
    }

    /** Called by the activity for each of its lifecycle steps. */
    public void dispatchState(int state) {
        mState = state;
        if (state >= 2) {
            mStateSaved = false;
        }
        for (Fragment f : new ArrayList<>(mActive)) {
            moveTo(f, f.mAdded ? state : Math.min(state, 1));
        }
        if (state == 0) {
            mActive.clear();
            mBackStack.clear();
        }
    }

    public void dispatchSaveState() {
        mStateSaved = true;
    }

    /** Undoes the last transaction that was added to the back stack; false when there is none. */
    public boolean popBackStackImmediate() {
        // The library also runs pending commits first and throws once the state is saved; here
        // neither happens.
        if (mBackStack.isEmpty()) {
            return false;
        }
        mBackStack.remove(mBackStack.size() - 1).run(true);
        return true;
    }

    public boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean show = false;
        for (Fragment f : new ArrayList<>(mActive)) {
            if (f.mAdded && f.mState > 0 && f.mHasMenu && f.mMenuVisible) {
                f.onCreateOptionsMenu(menu, inflater);
                show = true;
            }
        }
        return show;
    }

    public boolean dispatchOptionsItemSelected(MenuItem item) {
        for (Fragment f : new ArrayList<>(mActive)) {
            if (f.mAdded && f.mState > 0 && f.mHasMenu && f.mMenuVisible && f.onOptionsItemSelected(item)) {
                return true;
            }
        }
        return false;
    }

    void addFragment(Fragment f, int anim) {
        if (!mActive.contains(f)) {
            mActive.add(f);
        }
        f.mAdded = true;
        f.mDetached = false;
        f.mRemoving = false;
        f.mNextAnim = anim;
        moveTo(f, mState);
        menuChanged(f);
    }

    /** keep: the fragment stays created (without its view) because the back stack may bring it back. */
    void removeFragment(Fragment f, int anim, boolean keep) {
        f.mAdded = false;
        f.mRemoving = true;
        f.mNextAnim = anim;
        if (keep) {
            moveTo(f, Math.min(mState, 1));
        } else {
            moveTo(f, 0);
            mActive.remove(f);
        }
        menuChanged(f);
    }

    void detachFragment(Fragment f) {
        f.mAdded = false;
        f.mDetached = true;
        f.mNextAnim = 0;
        moveTo(f, Math.min(mState, 1));
        menuChanged(f);
    }

    void attachFragment(Fragment f) {
        addFragment(f, 0);
    }

    void menuChanged(Fragment f) {
        if (f.mHasMenu && f.mMenuVisible) {
            mActivity.invalidateOptionsMenu();
        }
    }

    void moveTo(Fragment f, int target) {
        if (f.mState < 1 && target >= 1) {
            f.mState = 1;
            f.mManager = this;
            f.mActivity = mActivity;
            f.mHost = mHost;
            f.onAttach(mActivity);
            // The saved state is always null here because the manager saves none; the library
            // passes the fragment's saved state when the activity is recreated.
            f.onCreate(null);
        }
        if (f.mState < 2 && target >= 2) {
            f.mState = 2;
            ViewGroup container = null;
            if (f.mContainerId != 0) {
                container = mActivity.findViewById(f.mContainerId);
                if (container == null) {
                    throw new IllegalArgumentException("No view found for id 0x"
                            + Integer.toHexString(f.mContainerId) + " for fragment " + f);
                }
            }
            f.mContainer = container;
            f.mView = f.onCreateView(mActivity.getLayoutInflater(), container, null);
            if (f.mView != null) {
                if (container != null) {
                    container.addView(f.mView);
                    animate(f, true);
                }
                f.onViewCreated(f.mView, null);
            }
        }
        // The library also calls onStart and onStop around the resumed state, and onPause when
        // leaving it; here only onResume runs, and dropping from 3 to 2 calls nothing.
        if (f.mState < 3 && target >= 3) {
            f.mState = 3;
            f.onResume();
        }
        if (f.mState > 2 && target < 3) {
            f.mState = 2;
        }
        if (f.mState > 1 && target < 2) {
            f.mState = 1;
            if (f.mView != null) {
                f.onDestroyView();
                if (f.mContainer != null) {
                    // a view with a running animation is drawn by its container until the animation ends
                    animate(f, false);
                    f.mContainer.removeView(f.mView);
                }
            }
            f.mView = null;
            f.mContainer = null;
        }
        if (f.mState > 0 && target < 1) {
            f.mState = 0;
            f.onDestroy();
            f.onDetach();
            f.mActivity = null;
            f.mHost = null;
            f.mManager = null;
        }
    }

    /** Runs the animation the transaction gave the fragment (used once) or the one the fragment makes. */
    void animate(Fragment f, boolean enter) {
        int nextAnim = f.mNextAnim;
        f.mNextAnim = 0;
        Animation anim = f.onCreateAnimation(0, enter, nextAnim);
        if (anim == null && nextAnim != 0) {
            anim = AnimationUtils.loadAnimation(mActivity, nextAnim);
        }
        if (anim != null) {
            f.mView.startAnimation(anim);
        }
    }
}

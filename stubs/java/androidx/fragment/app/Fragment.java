// Stand-in for androidx.fragment.app.Fragment. The app uses it under real and shrunk member names: the
// FragmentManager calls the real lifecycle names, and each default runs the shrunk one (onCreate runs Q,
// onCreateView returns U, onResume runs k0, ...). Its view goes into the container with the id it was added with.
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

import c.m.b.e_2;
import c.m.b.o;

public class Fragment {
    /** Set by the base lifecycle methods (mCalled). */
    public boolean E;
    /** True from the moment the fragment is removed (mRemoving). */
    public boolean A;
    /** The host that starts activities for this fragment; null while not attached. */
    public o t_2;
    /** The activity this fragment is attached to; V.m() is the FragmentManager that holds it. */
    public e_2 V;

    /** The arguments (mArguments), read directly by AppActivitiesFragment. */
    public Bundle g;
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

    // lifecycle: the real names are called by the FragmentManager, the shrunk names are the defaults' work

    public void onAttach(Context context) {
        N(context);
    }

    public void N(Context context) {
        E = true;
    }

    public void onCreate(Bundle savedInstanceState) {
        Q(savedInstanceState);
    }

    public void Q(Bundle savedInstanceState) {
        E = true;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return U(inflater, container, savedInstanceState);
    }

    public View U(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    public void onResume() {
        k0();
    }

    public void k0() {
        E = true;
    }

    public void onDestroyView() {
        W();
    }

    public void W() {
        E = true;
    }

    public void onDestroy() {
        V();
    }

    public void V() {
        E = true;
    }

    public void onDetach() {
        X();
    }

    public void X() {
        E = true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L(requestCode, resultCode, data);
    }

    public void L(int requestCode, int resultCode, Intent data) {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        T(menu, inflater);
    }

    public void T(Menu menu, MenuInflater inflater) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return e0(item);
    }

    public boolean e0(MenuItem item) {
        return false;
    }

    // accessors

    public e_2 getActivity() {
        return V;
    }

    public e_2 m() {
        return V;
    }

    public e_2 requireActivity() {
        if (V == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return V;
    }

    public e_2 u0() {
        return requireActivity();
    }

    public Context getContext() {
        return V;
    }

    public Context p() {
        return getContext();
    }

    public Context requireContext() {
        if (V == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return V;
    }

    public Context v0() {
        return requireContext();
    }

    public Resources getResources() {
        return requireContext().getResources();
    }

    public Resources y() {
        return getResources();
    }

    public String D(int resId) {
        return getResources().getString(resId);
    }

    public View getView() {
        return mView;
    }

    public void setArguments(Bundle args) {
        g = args;
    }

    public void A0(Bundle args) {
        setArguments(args);
    }

    public Bundle getArguments() {
        return g;
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        if (mHasMenu != hasMenu) {
            mHasMenu = hasMenu;
            if (mAdded && mMenuVisible && V != null) {
                V.invalidateOptionsMenu();
            }
        }
    }

    public void B0(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    public void setMenuVisibility(boolean menuVisible) {
        if (mMenuVisible != menuVisible) {
            mMenuVisible = menuVisible;
            if (mHasMenu && mAdded && V != null) {
                V.invalidateOptionsMenu();
            }
        }
    }

    /** The result comes back to this fragment's onActivityResult (and so to L). */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (t_2 == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        t_2.l(this, intent, requestCode, null);
    }

    public void J0(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /** isStateSaved: the host has saved its state and not started again since. */
    public boolean K0() {
        return mManager != null && mManager.isStateSaved();
    }
}

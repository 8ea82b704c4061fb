package app.ui2;

import androidx.fragment.app.Fragment;

import app.ui3.AppUtils;

public class BaseFragment extends Fragment {
    /**
     * True when the fragment has no activity, or its activity is finishing or destroyed.
     */
    public boolean isActivityDead() {
        return AppUtils.isActivityDead(getActivity());
    }

    public void onFocusGained() {

    }

    /**
     * Return true to consume the back press in ToolbarActivity.
     */
    public boolean interceptBackPress() {
        return false;
    }
}

package app.ui2;

import androidx.fragment.app.Fragment;

import app.ui3.AppUtils;

public class BaseFragment extends Fragment {
    /**
     * Returns AppUtils.isActivityDead for getActivity(), whatever the method name suggests.
     */
    public boolean isRootPage() {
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

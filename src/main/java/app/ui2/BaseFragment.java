package app.ui2;

import androidx.fragment.app.Fragment;

import app.ui3.AppUtils;

public class BaseFragment extends Fragment {
    /**
     * Returns AppUtils.isActivityDead for m(), whatever the method name suggests.
     */
    public boolean isRootPage() {
        return AppUtils.isActivityDead(m());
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

package cloud.welbedor.listeners;

import com.braronor.quickly.scheme.cloud.CloudSchemeActivity;
import com.braronor.quickly.welbedor.cloud.ui.view.CustomPathIndicator;

/**
 * Pops the category page of each entry taken off the path; back at the root the pager swipes
 * again.
 */
public class PathIndicatorCallback implements CustomPathIndicator.IndicatorListener {

    public final CloudSchemeActivity activity;

    public PathIndicatorCallback(CloudSchemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemRemoved(int count) {
        activity.mOnBackPressedDispatcher.onBackPressed();
        if (count <= 1) {
            activity.viewPager.setScrollEnabled(true);
        }
    }
}

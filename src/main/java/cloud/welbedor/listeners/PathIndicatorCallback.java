package cloud.welbedor.listeners;

import com.braronor.quickly.scheme.cloud.CloudSchemeActivity;
import com.braronor.quickly.welbedor.cloud.ui.view.CustomPathIndicator;

/**
 * Keeps the activity for the indicator listener; it overrides no listener methods here.
 */
public class PathIndicatorCallback implements CustomPathIndicator.IndicatorListener {

    public final CloudSchemeActivity activity;

    public PathIndicatorCallback(CloudSchemeActivity activity) {
        this.activity = activity;
    }
}

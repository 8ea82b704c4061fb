/*
 * Pairs the cloud scheme activity with its add sheet for the sheet's existing-scheme callback; it
 * only stores the two and declares no methods.
 */
package cloud.welbedor.listeners;

import com.braronor.quickly.scheme.cloud.CloudSchemeActivity;
import com.braronor.quickly.ui.view.floatsheet.CloudSchemeAddSheet;

public final class CloudSchemeAddSheetCallback implements CloudSchemeAddSheet.ExistSchemeCallback {

    public final CloudSchemeActivity activity;
    public final CloudSchemeAddSheet addSheet;

    public CloudSchemeAddSheetCallback(CloudSchemeActivity activity, CloudSchemeAddSheet addSheet) {
        this.activity = activity;
        this.addSheet = addSheet;
    }
}

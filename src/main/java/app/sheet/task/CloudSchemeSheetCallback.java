/*
 * Fills the cloud scheme add sheet from a chosen scheme: the scheme text always replaces the
 * action input, and the label replaces the name input only when needUpdate is true.
 */
package app.sheet.task;

import com.braronor.quickly.ui.view.floatsheet.CloudSchemeAddSheet;

import app.scheme.ListenerBinder;
import app.scheme.SchemeItem;
import app.scheme.SchemeResultListener;

public final class CloudSchemeSheetCallback implements SchemeResultListener {
    public final CloudSchemeAddSheet sheet;

    @Override
    public final void onSchemeChosen(SchemeItem event, boolean needUpdate) {
        CloudSchemeAddSheet addSheet = this.sheet;
        addSheet.actionInput.setText(event.scheme);
        if (needUpdate) {
            addSheet.schemeNameInput.setText(event.label);
        }
    }

    public CloudSchemeSheetCallback(CloudSchemeAddSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onCancelled() {
        // Cancelling changes no input; it only passes this listener to ListenerBinder.bind.
        ListenerBinder.bind(this);
    }
}

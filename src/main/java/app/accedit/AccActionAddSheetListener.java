/*
 * Receives action-add events from the add-action sheet and holds the edit activity it reports to.
 */
package app.accedit;

import com.braronor.quickly.pelvatro.AccEditActivity;
import com.braronor.quickly.ui.view.floatsheet.AccActionAddSheet;

public final class AccActionAddSheetListener implements AccActionAddSheet.ActionAddListener {
	public final AccEditActivity activity;

	public AccActionAddSheetListener(AccEditActivity activity) {
		this.activity = activity;
	}
}

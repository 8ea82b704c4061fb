/*
 * Click handler on the action list that opens the add sheet so that a new action goes after the
 * existing items.
 */
package app.accedit;

import android.view.View;

import com.braronor.quickly.pelvatro.AccEditActivity;

public final class AccEditClickListener implements View.OnClickListener {
	public final AccEditActivity.ActionAdapter owner;

	public AccEditClickListener(AccEditActivity.ActionAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		AccEditActivity activity = owner.activity;
		// Passing the current item count as the position appends at the end; with 3 items the new
		// action goes to index 3.
		activity.showAddSheet(false, activity.items.size());
	}
}

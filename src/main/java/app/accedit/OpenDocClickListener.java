/*
 * Click handler that opens the accessibility scheme documentation page, using the edit activity as
 * context.
 */
package app.accedit;

import android.view.View;

import com.braronor.quickly.pelvatro.AccEditActivity;

import app.ui3.AppUtils;

public final class OpenDocClickListener implements View.OnClickListener {
	public final AccEditActivity activity;

	public OpenDocClickListener(AccEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The address is fixed, so every click opens the same page whatever the edit state.
		AppUtils.openUrl(activity, "https://docs.example/apps/quickly/doc/scheme_accessibility_service.html");
	}
}

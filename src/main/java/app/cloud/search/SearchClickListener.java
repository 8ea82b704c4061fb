package app.cloud.search;

import android.view.View;

/**
 * Search button handler that uses onQueryChanged, the same entry point as the Enter key.
 */
public final class SearchClickListener implements View.OnClickListener {
	public final SearchPanel panel;
	
	public SearchClickListener(SearchPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		panel.onQueryChanged();
	}
}

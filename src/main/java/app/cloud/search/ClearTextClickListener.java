package app.cloud.search;

import android.view.View;

/**
 * Clears the input text and the result list, then refreshes the adapter. The stored query and
 * searchState are left unchanged.
 */
public final class ClearTextClickListener implements View.OnClickListener {
	public final SearchPanel panel;
	
	public ClearTextClickListener(SearchPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		panel.inputField.setText("");
		panel.results.clear();
		panel.adapter.notifyDataSetChanged();
	}
}

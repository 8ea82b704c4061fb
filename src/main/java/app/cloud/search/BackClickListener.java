/*
 * Click handler that closes the search panel through its hide animation.
 */
package app.cloud.search;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
	public final SearchPanel panel;
	
	public BackClickListener(SearchPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		panel.hide();
	}
}

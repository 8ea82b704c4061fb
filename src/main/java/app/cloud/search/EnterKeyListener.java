package app.cloud.search;

import android.view.KeyEvent;
import android.view.View;

/**
 * Starts a search when Enter or the keyboard Search key is released. Key-down events return false,
 * so each press triggers onQueryChanged only once, on ACTION_UP.
 */
public final class EnterKeyListener implements View.OnKeyListener {
	public final SearchPanel panel;
	
	public EnterKeyListener(SearchPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				|| event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				panel.onQueryChanged();
				return true;
			}
		}
		return false;
	}
}

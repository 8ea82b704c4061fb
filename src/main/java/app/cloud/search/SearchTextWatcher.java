package app.cloud.search;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import app.ui3.pager.BaseTextWatcher;

/**
 * Shows the clear button while the input has text and hides it when the input is empty. INVISIBLE
 * keeps the button's space in the layout. The early returns skip setVisibility when the button is
 * already in the wanted state.
 */
public class SearchTextWatcher extends BaseTextWatcher {
	public final SearchPanel panel;
	
	public SearchTextWatcher(SearchPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(s.toString())) {
			if (panel.clearButton.getVisibility() == View.INVISIBLE) {
				return;
			}
			panel.clearButton.setVisibility(View.INVISIBLE);
		} else {
			if (panel.clearButton.getVisibility() == View.VISIBLE) {
				return;
			}
			panel.clearButton.setVisibility(View.VISIBLE);
		}
	}
}

package app.cloud.search;

import scheme.adapter.SchemeAdapter;

/**
 * Gives SchemeAdapter the panel's current searchState, read live on each getState call.
 */
public final class SearchStateProvider implements SchemeAdapter.LoadStateProvider {
	public final SearchPanel panel;
	
	public SearchStateProvider(SearchPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public int getState() {
		return panel.searchState;
	}
}

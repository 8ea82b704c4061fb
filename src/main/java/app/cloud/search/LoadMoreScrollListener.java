/*
 * Loads the next page of search results when scrolling stops with the end of the list in view.
 */
package app.cloud.search;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
	public final SearchPanel panel;
	
	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
			if (lm instanceof LinearLayoutManager) {
				int itemCount = panel.results.size();
				int lastVisibleItem = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
				// Position results.size() exists only if the adapter shows a row after the
				// results. For example, with 20 results, seeing position 20 requests the next
				// page.
				if (lastVisibleItem == itemCount) {
					panel.search();
				}
			}
		}
	}
	
	public LoadMoreScrollListener(SearchPanel panel) {
		this.panel = panel;
	}
}

/*
 * Shows one card per installed widget, each listing that widget's tiles. All cards are rebuilt
 * whenever WidgetManager notifies or the view is created. Each rebuild also calls
 * AppUtils.updateAppWidgets for every widget's provider class.
 */
package app.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.WidgetGroupCard;

import app.widget.WidgetInfo;
import app.widget.WidgetManager;
import app.widget.provider.WidgetProvider;
import app.ui2.ContentFragment;
import app.ui3.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class WidgetTabFragment extends ContentFragment implements Observer {

	/**
	 * Replaced wholesale on each reload with the list WidgetManager returns.
	 */
	public List<WidgetInfo> groups = new ArrayList<>();
	public View rootView;

	public LinearLayout cardContainer;

	public final void reloadWidgets() {
		// The widget list is fetched even when the activity is dead; only the view work is
		// skipped.
		final List<WidgetInfo> infos = WidgetManager.INSTANCE.getInstalledWidgets();
		if (!isActivityDead()) {
			// Old cards are discarded and fresh ones inflated each time; cards are never reused.
			cardContainer.removeAllViews();
			groups.clear();
			groups.addAll(infos);
			for (WidgetInfo g : groups) {
				WidgetGroupCard card =  (WidgetGroupCard) LayoutInflater.from(requireContext()).inflate(R.layout.item_widget_group, cardContainer, false);
				card.cardData = g;
				card.dragAdapter.setItems(g.tiles);
				// For a widget labelled Home with widgetId 2, the title reads Home  (Widget_2),
				// with two spaces.
				card.nameView.setText(card.cardData.label + "  (Widget_" + card.cardData.widgetId + ")");
				card.adapter.notifyDataSetChanged();
				// update the desk widget
				AppUtils.updateAppWidgets(WidgetProvider.getProviderClass(card.cardData.widgetId - 1));
				cardContainer.addView(card);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Only the observer is registered here. The first load happens in onCreateView(), once cardContainer
		// exists.
		WidgetManager.INSTANCE.addObserver(this);
	}

	@Override
	public void onDestroy() {
		WidgetManager.INSTANCE.deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_tab_widget, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(
					LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
	) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.tab_widget, container, false);
			cardContainer = rootView.findViewById(R.id.content);
		}
		// Reloading on every onCreateView, not only the first, rebuilds the cards each time the
		// cached view is shown again.
		reloadWidgets();
		return rootView;
	}

	@Override
	public void update(Observable o, Object arg) {
		reloadWidgets();
	}
}

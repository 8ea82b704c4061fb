/*
 * Installs freshly loaded items and groups into the presenter on the main thread and shows the
 * list in place of the progress bar. It then rebuilds drag sorting to suit the scheme-group
 * preference before telling the presenter the list is updated.
 */
package app.scheme.task;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui3.prefs.PrefsHelper;

import com.braronor.quickly.R;

import java.util.List;

public final class RefreshListTask implements Runnable {

    public final SchemeListFragment presenter;
    public final List items;
    public final List groups;

    public RefreshListTask(SchemeListFragment presenter, List items, List groups) {
        this.presenter = presenter;
        this.items = items;
        this.groups = groups;
    }

    @Override
    public void run() {
        // Results that arrive after the presenter is finishing are dropped.
        if (!presenter.isFinishing()) {
            // The presenter's lists are refilled rather than replaced, so references to them, such
            // as those given to the drag callbacks below, keep pointing at the current data.
            presenter.items.clear();
            presenter.items.addAll(items);
            presenter.groups.clear();
            presenter.groups.addAll(groups);
            RecyclerView.Adapter adapter = presenter.adapter;
            // The adapter, root view and recycler view are each null-checked, so a refresh where
            // any of them is absent still stores the data.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            View view = presenter.rootView;
            if (view != null) {
                view.findViewById(R.id.progressBar).setVisibility(View.GONE);
            }
            ViewGroup recyclerView = presenter.recyclerView;
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            ItemTouchHelper oldHelper = presenter.itemTouchHelper;
            // The previous helper is detached before a new one is attached, so only one helper
            // handles drags on the recycler view.
            if (oldHelper != null) {
                oldHelper.attachToRecyclerView(null);
            }
            // drag sorting works on groups or on plain schemes, depending on the preference
            ItemTouchHelper helper;
            if (PrefsHelper.instance.isSchemeGroupEnabled()) {
                GroupDragCallback callback = new GroupDragCallback(presenter, presenter.adapter, presenter.items);
                helper = new ItemTouchHelper(callback);
            } else {
                MoveListener listener = new MoveListener(presenter);
                helper = new ItemTouchHelper(new SchemeDragCallback(presenter, presenter.adapter, listener, presenter.items));
            }
            presenter.itemTouchHelper = helper;
            helper.attachToRecyclerView(presenter.recyclerView);
            presenter.onListUpdated();
        }
    }

}

/*
 * Handles clicks and long clicks on one scheme row, choosing what to do by the activity's current
 * page. On page 1 a click shows a sort-mode toast. On page 0 it launches the scheme or opens its
 * menu, depending on the fast-action preference. On page 2 it toggles batch selection with a scale
 * animation. A long click acts only on page 0: it opens the menu in fast mode, or otherwise
 * switches to page 2 with the pressed row selected.
 */
package app.scheme.task;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;

import app.scheme.SchemeItem;
import app.ui3.prefs.PrefsHelper;

public class SchemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

	public final ListActionHost host;
	public TextView nameView;
	public TextView contentView;
	public ImageView imageView;
	public View container;

	@Override
	public void onClick(View v) {
		// press on item to
		// start it or show a menu
		SchemeAdapter adapter = (SchemeAdapter) host;
		final int position = getAdapterPosition();
		// A position of -1, or one beyond the adapter's list, means the row is no longer bound to
		// data.
		if (position < 0 || position >= adapter.items.size()) {
			// invalid data
			return;
		}

		// The cast assumes this holder is only bound to child rows.
		ChildData item = (ChildData) adapter.items.get(position);

    final MainActivity activity = adapter.activity;
    switch (activity.currentPage) {
      case 1:
      // sort mode
        Toast.makeText(activity, R.string.sort_mode_summary, Toast.LENGTH_SHORT).show();
        break;
      case 0:
        PrefsHelper helper = PrefsHelper.instance;
        boolean isFastMode = helper.getBoolean(QuicklyApp.instance.getString(R.string.pref_fast_action_mode), false);
        if (isFastMode) {
          // if is in fast action mode, launch it
          SchemeItem.launchScheme(adapter.activity, item.scheme.scheme);
        } else {
          // if is not in fast action mode, show menu
          adapter.showItemMenu(v, position, item.scheme);
        }
        break;
      case 2:
      // batch editing
        container.setSelected(!container.isSelected()); // toggle selection
        // A scale of 1 restores the normal size on deselection; a selected row takes the adapter's
        // scale for the current display style.
        float scale = 1;
        if (container.isSelected()) {
          scale = adapter.getScale(adapter.controller.displayStyle);
        }
        // pop up animation
        itemView.animate().scaleX(scale).scaleY(scale)
            .setDuration(100).setInterpolator(new AccelerateInterpolator()).start();
        // The controller's selected set is kept in step with the container's selected state, so
        // later batch actions see the highlighted rows.
        if (container.isSelected()) {
          adapter.controller.selectedItems.add(item);
        } else {
          adapter.controller.selectedItems.remove(item);
        }
        break;
    }
	}

	@Override
	public boolean onLongClick(View v) {
		SchemeAdapter adapter = (SchemeAdapter) host;
		boolean result = false;
		if (adapter.activity.currentPage == 0) {
			final int position = getAdapterPosition();
			if (position < 0 || position >= adapter.items.size()) {
				// invalid data
				return false;
			}
			PrefsHelper helper = PrefsHelper.instance;
			boolean isFastMode = helper.getBoolean(QuicklyApp.instance.getString(R.string.pref_fast_action_mode), false);
			if (isFastMode) {
				adapter.showItemMenu(itemView, position, ((ChildData) adapter.items.get(position)).scheme);
			} else {
        // enter batch clicking mode
        if (adapter.activity.currentPage == 2) return false;
				// Switching to page 2 and then adding the pressed row starts the batch with that
				// row selected; notifyItemChanged rebinds the row so the selection shows.
				adapter.activity.setPage(2);
        adapter.controller.selectedItems.add((ChildData) adapter.items.get(position));
				adapter.notifyItemChanged(position);
			}
			// Returning true consumes the long press so no click follows; on other pages, false
			// leaves it unconsumed.
			result = true;
		}
		return result;
	}

	public interface ListActionHost {
		void showItemMenu(View view, int position, SchemeItem scheme);
	}

	public SchemeViewHolder(View view, ListActionHost host) {
		super(view);
		this.host = host;
		nameView = view.findViewById(R.id.name);
		contentView = view.findViewById(R.id.content);
		imageView = view.findViewById(R.id.image);
		container = view.findViewById(R.id.container);

		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
	}
}

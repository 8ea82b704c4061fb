package app.ui.picker;

import android.view.View;

import app.scheme.task.SchemeListFragment;
import app.scheme.task.SheetCallback;

import app.ui3.prefs.PrefsHelper;

/**
 * Applies the view type chosen in ViewTypeSheet and rebuilds the scheme group's layout.
 */
public final class ViewTypeClickListener implements View.OnClickListener {
    public final ViewTypeSheet.ViewTypeHolder holder;

    public ViewTypeClickListener(ViewTypeSheet.ViewTypeHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The row index from holder.e() is looked up in the shared static list, so that
        // list must not be reordered while the sheet is shown.
        ViewTypeSheet.ViewTypeItem item = ViewTypeSheet.viewTypes.get(holder.getAdapterPosition());
        holder.sheet.dismiss();
        PrefsHelper.instance.prefs.edit().putInt("scheme_view_type", item.viewType).apply();
        ViewTypeSheet.ViewTypeCallback callback = holder.sheet.callback;
        // The cast requires the sheet's callback to be a SheetCallback. A null callback fails here
        // on the field read.
        SchemeListFragment group = ((SheetCallback) callback).fragment;
        group.displayStyle = item.viewType;
        group.recyclerView.setLayoutManager(group.createLayout());
        group.adapter.notifyDataSetChanged();
    }
}

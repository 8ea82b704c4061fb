package app.ui.picker;

import android.view.View;

import app.scheme.task.SchemeGroup;
import app.scheme.task.SheetCallback;

import app.ui3.prefs.PrefsHelper;

/**
 * Applies the view type chosen in ViewTypeSheet and rebuilds the scheme group's layout.
 */
public final /* synthetic */ class ViewTypeClickListener implements View.OnClickListener {
    public final /* synthetic */ ViewTypeSheet.ViewTypeHolder f$0;

    public /* synthetic */ ViewTypeClickListener(ViewTypeSheet.ViewTypeHolder viewTypeHolder) {
        this.f$0 = viewTypeHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ViewTypeSheet.ViewTypeHolder viewTypeHolder = this.f$0;
        // The row index from viewTypeHolder.e() is looked up in the shared static list, so that
        // list must not be reordered while the sheet is shown.
        ViewTypeSheet.ViewTypeItem item = ViewTypeSheet.viewTypes.get(viewTypeHolder.getAdapterPosition());
        viewTypeHolder.sheet.dismiss();
        PrefsHelper prefsHelper = PrefsHelper.instance;
        prefsHelper.prefs.edit().putInt("scheme_view_type", item.viewType).apply();
        ViewTypeSheet.ViewTypeCallback callback = viewTypeHolder.sheet.callback;
        // The cast requires the sheet's callback to be a SheetCallback. A null callback fails here
        // on the field read.
        SchemeGroup group = ((SheetCallback) callback).fragment;
        group.displayStyle = item.viewType;
        group.recyclerView.setLayoutManager(group.createLayout());
        group.adapter.notifyDataSetChanged();
    }
}

/*
 * Starts a position pick for a page-key row by passing a new ComponentPickerTask to
 * ActivityUtils.checkAccPermission.
 */
package app.pelvatro.holder;

import android.view.View;
import android.widget.TextView;

import app.accedit.AccItem;
import app.util.ActivityUtils;

public final class StartPageClick implements View.OnClickListener {
    public final PageKeyViewHolder holder;
    public final AccItem item;
    public final TextView view;

    public StartPageClick(PageKeyViewHolder holder, AccItem item, TextView view) {
        this.holder = holder;
        this.item = item;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // Cleared first, so a page recorded by an earlier pick cannot be sent if none is reported
        // this time.
        holder.pickedComponent = null;
        ActivityUtils.checkAccPermission(holder.getContext(), new ComponentPickerTask(holder, item, view));
    }
}

/*
 * Opens an input dialog pre-filled with the row's current content string and hands the result to
 * an ActionContentCallback, which writes it back to the same view and item and reattaches a
 * handler of this type.
 */
package app.pelvatro.holder;

import android.view.View;
import android.widget.TextView;

import app.accedit.AccItem;
import app.util.ActivityUtils;

public final class ActionContentClick implements View.OnClickListener {
    public final ActionTextViewHolder holder;
    public final AccItem item;
    public final TextView view;

    public ActionContentClick(ActionTextViewHolder holder, AccItem item, TextView view) {
        this.holder = holder;
        this.item = item;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        ActivityUtils.showInputDialog(holder.itemRoot.getContext(), holder.getContentString(item), new ActionContentCallback(holder, view, item));
    }
}

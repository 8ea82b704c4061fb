/*
 * A tap passes a new IdPickerTask, bound to the same holder, item and view, to
 * ActivityUtils.checkAccPermission.
 */
package app.pelvatro.holder;

import android.view.View;
import android.widget.TextView;

import app.accedit.AccItem;
import app.util.ActivityUtils;

public final class IdPickClick implements View.OnClickListener {
    public final IdViewHolder holder;
    public final TextView view;
    public final AccItem item;

    public IdPickClick(IdViewHolder holder, TextView view, AccItem item) {
        this.holder = holder;
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        ActivityUtils.checkAccPermission(holder.getContext(), new IdPickerTask(holder, item, view));
    }
}

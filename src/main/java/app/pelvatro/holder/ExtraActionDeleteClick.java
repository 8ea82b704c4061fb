/*
 * Clears every extra action of the tapped row's action and removes the rows that show them. The
 * scan starts at the next row, keeps the last index holding an extra of the same action and stops
 * at the first main row. Rows holding another action's extras are passed over.
 */
package app.pelvatro.holder;

import android.view.View;

import app.accedit.AccItem;
import app.accedit.CallbackHolder;

import com.braronor.quickly.pelvatro.AccEditActivity;

/**
 * 配置项：删除额外的操作
 */
public final class ExtraActionDeleteClick implements View.OnClickListener {
    public final ActionViewHolder holder;
    public final CallbackHolder host;

    public ExtraActionDeleteClick(ActionViewHolder holder, CallbackHolder host) {
        this.holder = holder;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        ActionViewHolder holder = this.holder;
        CallbackHolder host = this.host;

        int index = holder.getAdapterPosition();
        AccEditActivity acc = (AccEditActivity) host;
        AccItem removeItem = acc.items.get(index);
        removeItem.action.extraActions.clear();

        int targetIndex = index + 1;
        int finalIndex = index;
        for (int i = targetIndex; i < acc.items.size(); ++i) {
            AccItem nextItem = acc.items.get(i);
            if (nextItem.extraActionIndex >= 0 && removeItem.action == nextItem.action) {
                finalIndex = i;
            } else if (nextItem.extraActionIndex == -1) {
                break;
            }
        }
        // Example: tapped row 3, same-action extras at 4 and 5, main row at 6. finalIndex is 5,
        // rows 4 to 5 go, and the adapter hears of 2 rows removed at 4. With no such rows the
        // count is 0.
        if (finalIndex >= targetIndex) {
            acc.items.subList(targetIndex, finalIndex + 1).clear();
        }
        acc.adapter.notifyItemRangeRemoved(targetIndex, finalIndex - targetIndex + 1);
        acc.adapter.notifyItemRangeChanged(index, 1, null);
    }
}

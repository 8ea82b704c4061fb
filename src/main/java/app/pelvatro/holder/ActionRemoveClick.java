/*
 * Deletes the tapped row and its data. An extra-action row (extraActionIndex 0 or more) drops one
 * entry from its action's extraActions and renumbers the later extra rows. A main row drops its
 * action from the task's actionQueue together with the extra rows under it. Afterwards the nearest
 * main row above the removed spot is refreshed.
 */
package app.pelvatro.holder;

import android.view.View;

import app.accedit.AccItem;
import app.accedit.CallbackHolder;

import com.braronor.quickly.pelvatro.AccEditActivity;
import com.braronor.quickly.accservice.AccAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ActionRemoveClick implements View.OnClickListener {
    public final ActionViewHolder holder;
    public final CallbackHolder host;

    public ActionRemoveClick(ActionViewHolder holder, CallbackHolder host) {
        this.holder = holder;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        ActionViewHolder viewHolder = this.holder;
        CallbackHolder callbackHolder = this.host;

        // Lets the holder end its own work first; the ID and page-key holders close an open float
        // picker here.
        viewHolder.onDetach();
        int index = viewHolder.getAdapterPosition();
        AccEditActivity acc = (AccEditActivity) callbackHolder;
        // getAdapterPosition returns -1 (NO_POSITION) for a row no longer in the adapter, which
        // this range check rejects.
        if (index >= 0 && index < acc.items.size()) {
            AccItem item = acc.items.remove(index);
            acc.adapter.notifyItemRangeRemoved(index, 1);
            if (item.extraActionIndex >= 0) {
                List<AccAction> extraActions = item.action.extraActions;
                int i = item.extraActionIndex;
                if (i >= 0 && i < extraActions.size()) {
                    extraActions.remove(extraActions.get(i));
                    // the later extra rows of this action now point one place lower
                    for (AccItem other : acc.items) {
                        if (other.action == item.action && other.extraActionIndex > i) {
                            other.extraActionIndex--;
                        }
                    }
                }
            } else {
                acc.currentTask.actionQueue.remove(item.action);
                // remove the extra action rows that followed the removed action, from the last one
                ArrayList<Integer> indexes = new ArrayList<>();
                // Example: index 4 with two extra actions; those rows sat at 5 and 6 and, after
                // the main row's removal, sit at 4 and 5. Removing 4 first would shift 5 down to
                // 4.
                for (int j = index; j < item.action.extraActions.size() + index; j++) {
                    indexes.add(j);
                }
                Collections.reverse(indexes);
                Iterator<Integer> it = indexes.iterator();
                while (it.hasNext()) {
                    int k = it.next();
                    acc.items.remove(k);
                    acc.adapter.notifyItemRemoved(k);
                }
            }
            // Walks back to the closest row with extraActionIndex -1, the main row above, and
            // refreshes only that one.
            for (int l = index - 1; l >= 0; l--) {
                if (acc.items.get(l).extraActionIndex == -1) {
                    acc.adapter.notifyItemChanged(l);
                    return;
                }
            }
        }
    }
}

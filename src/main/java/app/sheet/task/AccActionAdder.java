/*
 * Handles a pick in the action-add sheet: it builds an AccAction of the chosen type plus an
 * AccItem row for it and inserts both into the edit activity's current task and list. The sheet's
 * needId flag decides whether the action joins the task's action queue or the extras of the action
 * at actionPos. The adapter is then notified of the insert and the list scrolls to the new row.
 */
package app.sheet.task;

import app.accedit.AccActionAddSheetListener;
import app.accedit.AccItem;
import app.data.ItemInfo;
import com.braronor.quickly.pelvatro.AccEditActivity;
import com.braronor.quickly.accservice.AccAction;
import com.braronor.quickly.ui.view.floatsheet.AccActionAddSheet;

/**
 * Adds the action type at position to the task being edited. It goes in as a top-level action, or
 * as an extra of the selected action when needId is set.
 */
public final class AccActionAdder implements ItemInfo.Callback {
    public final AccActionAddSheet sheet;
    public final int position;

    @Override
    public final void onSelected() {
        AccActionAddSheet addSheet = this.sheet;
        int actionType = this.position;
        AccActionAddSheet.ActionAddListener listener = addSheet.listener;
        boolean isHasExtra = addSheet.needId;
        int selectedPosition = addSheet.actionPos;

        AccEditActivity activity = ((AccActionAddSheetListener) listener).activity;

        int addPos;
        // Row types for actions are the action type plus 100, so type 6 gives row type 106.
        AccItem item = new AccItem(actionType + 100);
        item.task = activity.currentTask;
        AccAction action = new AccAction();
        action.action = actionType;
        if (actionType == 6 || actionType == 3 || actionType == 7) {
            action.actionContent = AccItem.getTypeName(actionType);
        }
        action.ignoreCN = true;
        if (!isHasExtra) {
            item.action = action;
            activity.currentTask.actionQueue.add(action);
            // The new row goes just before the last row, which stays at the end; with 5 rows it is
            // inserted at index 4, the list grows to 6 and addPos = 6 − 2 = 4.
            activity.items.add(activity.items.size() - 1, item);
            addPos = activity.items.size() - 2;
        } else {
            AccAction parent = activity.items.get(selectedPosition).action;
            item.action = parent;
            // Extra rows follow their parent contiguously, so a parent at 3 with 2 extras (rows 4
            // and 5) gets the new row at 6 and extraActionIndex 2; both are read before the extra
            // is appended, which keeps them equal to the old extra count.
            addPos = selectedPosition + parent.extraActions.size() + 1;
            item.extraActionIndex = parent.extraActions.size();
            activity.items.add(addPos, item);
            parent.extraActions.add(action);
        }
        activity.adapter.notifyItemInserted(addPos);

        // refresh the nearest top-level item above the inserted one
        for (int i2 = addPos; i2 >= 0; --i2) {
            // extraActionIndex -1 marks a top-level row; in the extra case the walk passes the
            // parent's extra rows and stops at the parent, so its row is rebound after its extras
            // changed.
            if (activity.items.get(i2).extraActionIndex != -1) continue;
            activity.adapter.notifyItemChanged(i2);
            break;
        }
        activity.recyclerView.smoothScrollToPosition(addPos);
    }

    public AccActionAdder(AccActionAddSheet sheet, int position) {
        this.sheet = sheet;
        this.position = position;
    }
}

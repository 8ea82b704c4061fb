/*
 * Starts dragging a row as soon as a finger touches it, if the holder's listener agrees through
 * onLongPress. It reaches into the fragment's ItemTouchHelper and checks two things: that dragging
 * is allowed, and that the row belongs to the helper's RecyclerView. It then resets the helper's
 * velocity tracker and offsets and selects the holder in drag state. A failed check only logs an
 * error.
 */
package app.scheme.task;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

public final class DragTouchListener implements View.OnTouchListener {

    public final GroupViewHolder holder;

    public DragTouchListener(GroupViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only the first touch of a gesture is handled, and every path returns false, so the view
        // still gets its own click and long-click handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            GroupViewHolder.GroupListener handler = holder.listener;
            int position = holder.getAdapterPosition();
            if (handler.onLongPress(position, holder)) {
                // start dragging the holder with the fragment's touch helper
                ItemTouchHelper touchHelper = handler.adapter().controller.itemTouchHelper;
                String message;
                // The mask keeps the drag-direction bits of the movement flags; zero means the
                // callback allows no drag direction for this holder.
                if ((touchHelper.mCallback.getAbsoluteMovementFlags(touchHelper.mRecyclerView, holder) & 0xff0000) == 0) {
                    message = "Start drag has been called but dragging is not enabled";
                } else if (holder.itemView.getParent() != touchHelper.mRecyclerView) {
                    message = "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.";
                } else {
                    VelocityTracker tracker = touchHelper.mVelocityTracker;
                    if (tracker != null) {
                        tracker.recycle();
                    }
                    touchHelper.mVelocityTracker = VelocityTracker.obtain();
                    touchHelper.mDx = 0.0F;
                    touchHelper.mDy = 0.0F;
                    touchHelper.select(holder, ItemTouchHelper.ACTION_STATE_DRAG);
                    return false;
                }
                Log.e("ItemTouchHelper", message);
            }
        }
        return false;
    }
}

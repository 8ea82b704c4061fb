/*
 * Persists the result of a drag in the plain scheme list by handing the from and to positions to
 * SaveRangeTask on the database thread.
 */
package app.scheme.task;

import app.sort.DragSortCallback;
import app.ui3.DbWorker;

public final class MoveListener implements DragSortCallback.MoveListener {

    public final SchemeListFragment presenter;

    public MoveListener(SchemeListFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        DbWorker.runOnDbThread(new SaveRangeTask(presenter, fromPosition, toPosition));
    }

}

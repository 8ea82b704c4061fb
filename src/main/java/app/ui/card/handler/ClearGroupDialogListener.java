/*
 * Dialog button handler that starts clearing a widget group. The work goes to the database thread,
 * so the dialog's UI thread is not blocked.
 */
package app.ui.card.handler;

import android.content.DialogInterface;

import com.braronor.quickly.ui.view.WidgetGroupCard;

import app.ui3.DbWorker;

public final class ClearGroupDialogListener implements DialogInterface.OnClickListener {

    /**
     * Passed on to DeleteWidgetItemsTask, which reaches the card and its data through it.
     */
    public final WidgetGroupCard.GroupCallback owner;

    @Override public final void onClick(DialogInterface dialogInterface, int i) {
        // The deletes run on the database thread; the button index is ignored, so every button
        // this is set on triggers them.
        DbWorker.runOnDbThread(new DeleteWidgetItemsTask(owner));
    }

    public ClearGroupDialogListener(WidgetGroupCard.GroupCallback owner) {
        this.owner = owner;
    }
}

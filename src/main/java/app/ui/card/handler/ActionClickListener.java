/*
 * Forwards a click on a view to the selection callback stored in an ItemInfo, so a menu entry's
 * view runs its action.
 */
package app.ui.card.handler;

import android.view.View;

import app.data.ItemInfo;

public final class ActionClickListener implements View.OnClickListener {

    public final ItemInfo action;

    @Override public final void onClick(View view) {
        action.listener.onSelected();
    }

    public ActionClickListener(ItemInfo action) {
        this.action = action;
    }
}

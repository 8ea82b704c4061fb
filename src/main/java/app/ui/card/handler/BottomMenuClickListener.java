/*
 * Turns a click on a bottom-menu row into a call to onSelected on the listener of the holder's
 * item, whichever view was clicked.
 */
package app.ui.card.handler;

import android.view.View;

import com.braronor.quickly.ui.view.BottomMenuContainer;

public final class BottomMenuClickListener implements View.OnClickListener {
    public final BottomMenuContainer.MenuItemHolder menu;

    public BottomMenuClickListener(BottomMenuContainer.MenuItemHolder menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        this.menu.item.listener.onSelected();
    }
}

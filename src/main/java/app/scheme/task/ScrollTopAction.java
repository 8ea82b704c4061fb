/*
 * Menu entry that jumps the fragment's list to its first row with scrollToPosition(0), without a
 * smooth scroll.
 */
package app.scheme.task;

import app.data.ItemInfo;

public final class ScrollTopAction implements ItemInfo.Callback {
    public final SchemeListFragment controller;

    public ScrollTopAction(SchemeListFragment controller) {
        this.controller = controller;
    }

    @Override
    public final void onSelected() {
        this.controller.recyclerView.scrollToPosition(0);
    }
}

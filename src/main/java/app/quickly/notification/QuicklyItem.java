/*
 * A plain data holder for one shortcut in a quickly notification. It exposes its position through
 * SortableItem so that sorting code can read and write it.
 */
package app.quickly.notification;

import android.graphics.Bitmap;

import app.sort.SortableItem;

public class QuicklyItem implements SortableItem {
    /**
     * Rescaled to the configured item size when the notification uses the icon style.
     */
    public Bitmap icon;
    public String label;
    public int position;
    public String scheme;
    public int tint;
    public long itemId;
    public long groupId;
    public long createdAt;
    public long updatedAt;

    @Override // app.sort.SortableItem
    public void setPosition(int position) {
        this.position = position;
    }

    @Override // app.sort.SortableItem
    public int getPosition() {
        return this.position;
    }
}

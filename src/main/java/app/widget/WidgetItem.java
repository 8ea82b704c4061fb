/*
 * One entry in a widget group; widgetId links it to its group, and index is its place in that
 * group. index is also the SortableItem position, so any reordering through that interface writes
 * straight into index.
 */
package app.widget;

import android.graphics.Bitmap;

import app.sort.SortableItem;

public class WidgetItem implements SortableItem {
    public long rowId;
    public long updateTime;
    public long widgetId;
    public int index;
    public long createTime;
    public Bitmap icon;
    public String scheme;
    public String label;

    @Override
    public void setPosition(int position) {
        this.index = position;
    }

    @Override
    public int getPosition() {
        return this.index;
    }
}

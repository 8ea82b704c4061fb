/*
 * A list row for one scheme. Its position is stored in scheme.sortOrder, so reordering a row
 * changes the SchemeItem itself, and the mutable group field records which GroupData holds the
 * row.
 */
package app.scheme.task;

import app.scheme.SchemeItem;

public class ChildData extends ListItem {
    public final SchemeItem scheme;
    public GroupData group;

    @Override
    public void setPosition(int position) {
        scheme.sortOrder = position;
    }

    @Override
    public int getPosition() {
        return scheme.sortOrder;
    }

    public ChildData(SchemeItem scheme, GroupData group) {
        this.scheme = scheme;
        this.group = group;
    }

    @Override
    public boolean isGroup() {
        return false;
    }

    @Override
    public String toString() {
        return "ChildData{" +
                "scheme=" + scheme.label +
                '}';
    }
}

/*
 * A header row for one scheme group, holding the SchemeGroup and the child rows that
 * LoadSchemesTask fills in. Groups have no position through setPosition or getPosition, since both
 * throw; group order lives in schemeGroup.order.
 */
package app.scheme.task;

import java.util.ArrayList;
import java.util.List;

import app.scheme.SchemeGroup;

public class GroupData extends ListItem {
    public final SchemeGroup schemeGroup;
    public final List<ChildData> schemes = new ArrayList<>();

    @Override
    public void setPosition(int position) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getPosition() {
        throw new UnsupportedOperationException();
    }

    public GroupData(SchemeGroup schemeGroup) {
        this.schemeGroup = schemeGroup;
    }

    @Override
    public boolean isGroup() {
        return true;
    }

    @Override
    public String toString() {
        return "GroupData{" +
                "schemeGroup=" + schemeGroup.name +
                '}';
    }
}

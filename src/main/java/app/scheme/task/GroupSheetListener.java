/*
 * Holds what a group sheet callback works with: the presenter, the sheet, a group, the chosen
 * group option and a checked flag. All of these are fixed at construction.
 */
package app.scheme.task;

import com.braronor.quickly.ui.view.floatsheet.SchemeGroupSheet;

public final class GroupSheetListener implements SchemeGroupSheet.Callback {

    public final SchemeListFragment presenter;
    public final boolean checked;
    public final SchemeListFragment.SchemeGroupInfo groupOption;
    public final GroupData group;
    public final SchemeGroupSheet sheet;

    public GroupSheetListener(SchemeListFragment presenter, boolean checked, SchemeListFragment.SchemeGroupInfo groupOption,
                              GroupData group, SchemeGroupSheet sheet) {
        this.presenter = presenter;
        this.checked = checked;
        this.groupOption = groupOption;
        this.group = group;
        this.sheet = sheet;
    }
}

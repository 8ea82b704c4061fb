/*
 * Builds menu rows for a MenuSheet, one row per accessibility action type, and each row's tap is
 * handled by an AccActionAdder bound to this sheet and that action.
 */
package com.braronor.quickly.ui.view.floatsheet;

import android.content.Context;
import android.util.AttributeSet;

import com.braronor.quickly.R;

import app.accedit.AccItem;
import app.data.ItemInfo;
import app.sheet.task.AccActionAdder;

import java.util.List;

/**
 * add accessibility action
 */
public class AccActionAddSheet extends MenuSheet {

    public ActionAddListener listener;

    public boolean needId = false;
    public int actionPos = 0;

    public interface ActionAddListener {

    }

    public AccActionAddSheet(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Appends one enabled row to the end of list, labelled with the action's type name and given a
     * transparent icon so that no icon shows. Rows therefore appear in the order of the calls.
     */
    public final void addMenuItem(List<ItemInfo> list, int action) {
        ItemInfo item = new ItemInfo();
        item.name = AccItem.getTypeName(action);
        item.iconRes = R.drawable.drawable_transparent;
        item.enabled = true;
        item.listener = new AccActionAdder(this, action);
        list.add(item);
    }
}

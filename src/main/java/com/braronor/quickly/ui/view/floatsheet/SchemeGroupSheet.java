/*
 * A sheet for naming a scheme group, used both to create a new group and to rename one.
 * onFinishInflate binds the scroll view, name field and confirm button, and setForEdit prefills
 * the name. The confirm handler gets all of its context from the callback, which it casts to
 * GroupSheetListener: the host fragment, a create flag, the target group and a second sheet. It
 * then queues an insert or a rename task on the database thread and hides both sheets. On each
 * touch down, onInterceptTouchEvent decides from the scroll position whether the sheet's touch
 * handling is disabled.
 */
package com.braronor.quickly.ui.view.floatsheet;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.braronor.quickly.R;

import app.scheme.SchemeGroup;
import app.scheme.task.GroupData;
import app.scheme.task.GroupSheetListener;
import app.scheme.task.InsertSchemeGroupTask;
import app.scheme.task.RenameGroupTask;
import app.sheet.task.AnimatedSheetLayout;
import app.ui3.DbWorker;

/**
 * 主要功能：
 * 创建/编辑方案分组的sheet
 * <p>
 *
 * @see SchemeGroup
 */
public class SchemeGroupSheet extends AnimatedSheetLayout implements View.OnClickListener {

    public static final int DEFAULT_FLAG = 0;

    public TextView confirmButton;
    public EditText nameEdit;
    /**
     * This must be a GroupSheetListener at confirm time, because onClick casts it. While it is
     * null, a valid confirm does nothing and the sheet stays open.
     */
    public Callback callback;
    public ScrollView scrollView;

    public SchemeGroupSheet(Context context, AttributeSet attrs) {
        super(context, attrs, 0, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            String name = nameEdit.getText().toString();
            // TextUtils.isEmpty counts null and zero-length text as empty. In that case only the
            // toast is shown, and no task runs.
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(getContext(), R.string.scheme_group_name_cant_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // The field is copied to a local so that the null check and the cast act on the same
            // reference.
            Callback callback = this.callback;
            if (callback != null) {
                GroupSheetListener listener = (GroupSheetListener) callback;
                app.scheme.task.SchemeListFragment host = listener.presenter;
                boolean isCreate = listener.checked;
                app.scheme.task.SchemeListFragment.SchemeGroupInfo addCallback = listener.groupOption;
                GroupData target = listener.group;
                AnimatedSheetLayout sheet = listener.sheet;
                if (isCreate) {
                    // a new group goes after the highest order among the non-default groups
                    int maxOrder = 0;
                    // For example, groups with orders 2 and 5 plus the ungrouped group at order 9
                    // give maxOrder 5. With no other groups, maxOrder stays 0.
                    for (GroupData item : host.groups) {
                        if (!item.schemeGroup.isUngrouped()) {
                            maxOrder = Math.max(maxOrder, item.schemeGroup.order);
                        }
                    }
                    DbWorker.runOnDbThread(new InsertSchemeGroupTask(host, maxOrder, name, addCallback));
                } else if (!TextUtils.equals(target.schemeGroup.name, name)) {
                    DbWorker.runOnDbThread(new RenameGroupTask(host, target, name));
                }
                // The sheet carried by the listener is hidden as well as this one.
                sheet.hide(true);
                hide(true);
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        scrollView = findViewById(R.id.scroll_view);

        // The base class's contentView field is pointed at the first child.
        contentView = getChildAt(0);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        nameEdit = findViewById(R.id.et_name);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // touchDisabled becomes true when the scroll view can still scroll up, that is, when
            // it is not at its top. It is recomputed on every down event.
            touchDisabled = scrollView.canScrollVertically(-1);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 用来编辑分组
     *
     * @param group 分组
     */
    public void setForEdit(SchemeGroup group) {
        // This only fills in the name and the button text. Whether confirm creates or renames
        // depends on the listener's checked flag, not on this call.
        nameEdit.setText(group.name);
        confirmButton.setText(R.string.confirm);
    }

    /**
     * The interface has no methods; onClick depends on the object being a GroupSheetListener.
     */
    public interface Callback {
    }

}

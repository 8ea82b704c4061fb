/*
 * Bottom sheet form that asks for a notification group name and a style, then reports them through
 * GroupCreatedListener. inflate adds the sheet to a parent, and onFinishInflate wires the views
 * and both buttons to onClick. onClick either hides the sheet or validates the input and passes
 * the values on. The confirm path does not hide the sheet itself; the listener receives the sheet
 * so it can.
 */
package com.braronor.quickly.ui.view.floatsheet;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.braronor.quickly.R;

import app.sheet.task.AnimatedSheetLayout;
import app.util.text.StringUtils;

public class AddNotificationGroupSheet extends AnimatedSheetLayout implements View.OnClickListener {

    public ScrollView scrollView;
    public EditText nameInput;
    public RadioGroup styleGroup;

    public GroupCreatedListener callback;

    public interface GroupCreatedListener {
        void onGroupSaved(
                AddNotificationGroupSheet sheet, String name, int style
        );
    }

    public AddNotificationGroupSheet(Context context, AttributeSet attrs) {
        super(context, attrs, 0, true);
    }

    /**
     * Inflates the layout without attaching it, then adds it to parent explicitly. The layout's
     * root must be this class, or the cast fails.
     */
    public static AddNotificationGroupSheet inflate(ViewGroup parent) {
        AddNotificationGroupSheet sheet = (AddNotificationGroupSheet) StringUtils.inflateView(
                parent, R.layout.sheet_add_notification_group, parent, false);
        parent.addView(sheet);
        return sheet;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // contentView is the inherited field, pointed at the first child. Every ID looked up here
        // must exist in the layout, or the click wiring below throws on a null view.
        contentView = getChildAt(0);
        scrollView = findViewById(R.id.scroll_view);
        nameInput = findViewById(R.id.et_notification_name);
        styleGroup = findViewById(R.id.radio_group_style);

        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * for limit gesture
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Recomputed only on ACTION_DOWN, so one value holds for the whole gesture. It is true
            // when the scroll view has been scrolled away from its top and can still move up, and
            // it is set before the inherited handler runs.
            touchDisabled = scrollView.canScrollVertically(-1);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_cancel) {
            hide(true);
        } else if (id == R.id.btn_confirm) {
            String name = nameInput.getText().toString();
            // An empty name shows a toast and returns, so the listener is not called.
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(getContext(), R.string.name_cant_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // Style is 1 only when the color radio is checked; any other choice, or no choice at
            // all, gives 0.
            boolean colorStyle = styleGroup.getCheckedRadioButtonId() == R.id.radio_color;
            if (callback != null) {
                callback.onGroupSaved(this, name, colorStyle ? 1 : 0);
            }
        }
    }

    public void setCallback(GroupCreatedListener callback) {
        this.callback = callback;
    }
}

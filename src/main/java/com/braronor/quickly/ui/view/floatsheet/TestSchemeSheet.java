/*
 * A sheet with one text field for trying out a scheme action. Inflation binds the field and the
 * scroll view, posts a FocusKeyboardTask on the field, and wires the confirm and cancel buttons.
 * Confirm passes the field's text to SchemeItem.launchScheme and then hides the sheet. Cancel only
 * hides it.
 */
package com.braronor.quickly.ui.view.floatsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.braronor.quickly.R;

import app.scheme.SchemeItem;
import app.sheet.task.AnimatedSheetLayout;
import app.sheet.task.FocusKeyboardTask;

public class TestSchemeSheet extends AnimatedSheetLayout implements View.OnClickListener {

    public static final int DEFAULT_FLAG = 0;

    public EditText actionEdit;
    public ScrollView scrollView;

    public TestSchemeSheet(Context context, AttributeSet attrs) {
        super(context, attrs, 0, true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // touchDisabled is true while the scroll view is not at its top, and it is rechecked
            // on each down event.
            touchDisabled = scrollView.canScrollVertically(-1);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        contentView = getChildAt(0);

        scrollView = findViewById(R.id.scroll_view);
        actionEdit = findViewById(R.id.et_action);

        // Posting defers the task until after the current pass on the UI thread, instead of
        // running it during inflation.
        actionEdit.post(new FocusKeyboardTask(this));

        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            SchemeItem.launchScheme(getContext(), actionEdit.getText().toString());
        } else if (id != R.id.btn_cancel) {
            return;
        }
        hide(true);
    }

}

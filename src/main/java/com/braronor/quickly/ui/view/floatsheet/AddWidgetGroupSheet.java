/*
 * A bottom sheet for renaming a widget group. Confirm checks the typed name, then writes it into
 * the group record held by the callback, hides the handler's sheet and saves the record on the
 * database thread. It then refreshes the card title and the matching home-screen widgets. The
 * confirm path expects setCallback to have been given a WidgetGroupSheetCallback, because it casts
 * the stored ConfirmCallback to that type to reach the card, the sheet and the group.
 */
package com.braronor.quickly.ui.view.floatsheet;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.WidgetGroupCard;

import app.sheet.task.AnimatedSheetLayout;
import app.ui.card.handler.WidgetGroupSheetCallback;
import app.ui3.AppUtils;
import app.ui3.DbWorker;
import app.widget.WidgetInfo;
import app.widget.provider.WidgetProvider;

public class AddWidgetGroupSheet extends AnimatedSheetLayout implements View.OnClickListener {

    public AddWidgetGroupSheet(Context context, AttributeSet attrs) {
        super(context, attrs, 0, true);
    }

    public ScrollView scrollView;
    public EditText nameInput;

    public ConfirmCallback callback;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        scrollView = findViewById(R.id.scroll_view);
        nameInput = findViewById(R.id.et_widget_name);

        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Sampled once per gesture, at ACTION_DOWN: touchDisabled becomes true while the
            // scroll view can still scroll upward. It is set before super runs, so the value is
            // current when the base class handles this event.
            touchDisabled = scrollView.canScrollVertically(-1);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                String name = nameInput.getText().toString();
                // An empty name stops here with a toast and leaves the sheet open, so nothing is
                // saved and the user can retry.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(getContext(), R.string.name_cant_be_empty, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if (callback != null) {
                    // The handler's card, sheet and group fields carry everything the confirm path
                    // updates.
                    WidgetGroupSheetCallback handler = (WidgetGroupSheetCallback) callback;
                    WidgetGroupCard card = handler.card;
                    AnimatedSheetLayout sheet = handler.sheet;
                    WidgetInfo groupInfo = handler.group;
                    sheet.hide(true);
                    groupInfo.label = name;
                    // updateTime is stamped before the update task is queued, so the saved record
                    // carries the new time.
                    groupInfo.updateTime = System.currentTimeMillis();
                    DbWorker.runOnDbThread(groupInfo.updateTask);
                    card.nameView.setText(
                            card.cardData.label + "  (Widget_" + card.cardData.widgetId + ")");
                    // the title on the home screen follows
                    AppUtils.updateAppWidgets(WidgetProvider.getProviderClass(groupInfo.widgetId - 1));
                }
                break;
            case R.id.btn_cancel:
                // Cancel hides this sheet without touching the group or calling the callback.
                hide(true);
                break;
        }
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    public interface ConfirmCallback {
    }

}

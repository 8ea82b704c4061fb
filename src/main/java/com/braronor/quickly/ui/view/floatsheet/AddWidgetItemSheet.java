/*
 * A bottom sheet that collects a label, an action scheme and an icon for a new widget item, then
 * hands a freshly built WidgetItem to the ItemAddedCallback. This class never assigns the icon
 * field itself. The image picker and the scheme chooser are each given a handler holding this
 * sheet. inflateInto creates the sheet from its layout and attaches it to a parent without showing
 * it.
 */
package com.braronor.quickly.ui.view.floatsheet;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.braronor.quickly.R;

import app.sheet.task.AnimatedSheetLayout;
import app.sheet.task.WidgetIntentHandler;
import app.sheet.task.WidgetSheetCallback;
import app.widget.WidgetItem;
import app.util.ActivityUtils;

public class AddWidgetItemSheet extends AnimatedSheetLayout implements View.OnClickListener {

    public AddWidgetItemSheet(Context context, AttributeSet attrs) {
        super(context, attrs, 0, true);
    }

    public ScrollView scrollView;
    public EditText nameInput;
    public EditText actionInput;
    public ImageView iconView;

    public Bitmap icon;

    public ItemAddedCallback callback;

    public static AddWidgetItemSheet inflateInto(ViewGroup parent) {
        // Inflated with attachToRoot false and then added by hand, so the sheet itself, not the
        // parent, is cast and returned, and the caller decides when to show it.
        AddWidgetItemSheet sheet = (AddWidgetItemSheet) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sheet_add_widget_item, parent, false);
        parent.addView(sheet);
        return sheet;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The layout's first child becomes the base class's contentView.
        contentView = getChildAt(0);
        scrollView = findViewById(R.id.scroll_view);
        nameInput = findViewById(R.id.et_name);
        actionInput = findViewById(R.id.et_action);
        iconView = findViewById(R.id.iv_icon);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.icon_container).setOnClickListener(this);
        findViewById(R.id.tv_choose_scheme).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDisabled = scrollView.canScrollVertically(-1);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel: {
                hide(true);
                break;
            }
            case R.id.icon_container: {
                // The context must be an AppCompatActivity or this cast throws; request code 0 is
                // passed along with the handler that receives the picked image.
                ActivityUtils.pickImage(((AppCompatActivity) getContext()), new WidgetIntentHandler(this), 0);
                break;
            }
            case R.id.tv_choose_scheme: {
                // The chooser gets a WidgetSheetCallback wrapping this sheet.
                ActivityUtils.chooseScheme(((AppCompatActivity) getContext()), true, new WidgetSheetCallback(this));
                break;
            }
            case R.id.btn_confirm: {
                String name = nameInput.getText().toString();
                // Checks run in the order name, icon, action. The first failure shows its toast
                // and breaks out with the sheet still open, so later fields are not checked and no
                // item is built.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(getContext(), R.string.name_cant_be_empty, Toast.LENGTH_SHORT)
                            .show();
                    break;
                }

                if (icon == null) {
                    Toast.makeText(getContext(), R.string.icon_cant_be_empty, Toast.LENGTH_SHORT)
                            .show();
                    break;
                }

                String action = actionInput.getText().toString();
                if (TextUtils.isEmpty(action)) {
                    Toast.makeText(
                                    getContext(),
                                    R.string.action_scheme_cant_be_empty,
                                    Toast.LENGTH_SHORT)
                            .show();
                    break;
                }

                WidgetItem item = new WidgetItem();
                item.label = name;
                item.scheme = action;
                // The clock is read once, so createTime and updateTime are equal on a new item.
                long currentTime = System.currentTimeMillis();
                item.createTime = currentTime;
                item.updateTime = currentTime;
                item.icon = icon;

                if (callback != null) {
                    // The sheet does not hide itself after a successful create; with no callback
                    // set, the built item is simply dropped.
                    callback.onItemCreated(item);
                }
                break;
            }
        }
    }

    public void setCallback(ItemAddedCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives the item built by a confirm click, at most once per click.
     */
    public interface ItemAddedCallback {
        void onItemCreated(WidgetItem item);
    }
}

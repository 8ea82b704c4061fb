/*
 * Bottom sheet form for creating a notification item from a name, an action scheme, an icon bitmap
 * and a tint color, delivered as a new QuicklyItem through ItemSavedListener. Icon picking, scheme
 * choosing and color choice are handed to helper handlers built with this sheet. setupColor keeps
 * the color field, the swatch and its hex label in step. bindItem pre-fills the form from an
 * existing item, and the confirm branch of onClick validates and builds the item but does not hide
 * the sheet.
 */
package com.braronor.quickly.ui.view.floatsheet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.braronor.quickly.R;

import app.quickly.notification.QuicklyItem;
import app.sheet.task.AnimatedSheetLayout;
import app.sheet.task.NotificationIntentHandler;
import app.sheet.task.NotificationItemClickListener;
import app.sheet.task.SchemeLoadCallback;
import app.util.text.StringUtils;
import app.util.ActivityUtils;

public class AddNotificationItemSheet extends AnimatedSheetLayout implements View.OnClickListener {

    public ScrollView scrollView;
    public EditText nameInput, actionInput;
    public ImageView iconView, colorView;
    public TextView colorValueView;
    /**
     * Icon for the saved item; confirm refuses to save while it is null.
     */
    public Bitmap icon;
    /**
     * Tint used for the saved item. The swatch and hex label only show it after setupColor runs.
     */
    public int color = 0xffefefef;
    public ItemSavedListener callback;

    public AddNotificationItemSheet(Context context, AttributeSet attrs) {
        super(context, attrs, 0, true);
    }

    public static AddNotificationItemSheet inflate(ViewGroup parent) {
        AddNotificationItemSheet sheet = (AddNotificationItemSheet) StringUtils.inflateView(parent, R.layout.sheet_add_notification_item, parent, false);
        parent.addView(sheet);
        return sheet;
    }

    public interface ItemSavedListener {
        void onItemSaved(QuicklyItem item);
    }

    /**
     * applyColor and updateColor both just forward to setupColor, giving outside code a static way
     * to set the color.
     */
    public static void applyColor(AddNotificationItemSheet sheet, int color) {
        sheet.setupColor(color);
    }

    public static void updateColor(AddNotificationItemSheet sheet, int color) {
        sheet.setupColor(color);
    }

    /**
     * Stores the color, shows it as a flat drawable, and writes it as 0xAARRGGBB in upper-case
     * hex. For example, 0xff0a0b0c has red "a", which is padded to "0a", and the label becomes
     * "0xFF0A0B0C".
     */
    private void setupColor(int color) {
        this.color = color;
        colorView.setImageDrawable(new ColorDrawable(this.color));
        String red = Integer.toHexString(Color.red(this.color));
        String green = Integer.toHexString(Color.green(this.color));
        String blue = Integer.toHexString(Color.blue(this.color));
        String alpha = Integer.toHexString(Color.alpha(this.color));
        // pad every channel to two hex digits
        if (red.length() == 1) {
            red = "0" + red;
        }
        if (green.length() == 1) {
            green = "0" + green;
        }
        if (blue.length() == 1) {
            blue = "0" + blue;
        }
        if (alpha.length() == 1) {
            alpha = "0" + alpha;
        }
        // Alpha comes first, matching how Android packs color ints.
        colorValueView.setText("0x" + alpha.toUpperCase() + red.toUpperCase()
                + green.toUpperCase() + blue.toUpperCase());
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Each ID looked up here must be in the layout, or the click wiring below fails on a null
        // view.
        contentView = getChildAt(0);
        scrollView = findViewById(R.id.scroll_view);
        nameInput = findViewById(R.id.et_name);
        actionInput = findViewById(R.id.et_action);
        iconView = findViewById(R.id.iv_icon);
        colorView = findViewById(R.id.iv_color);
        colorValueView = findViewById(R.id.tv_color_val);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.icon_container).setOnClickListener(this);
        findViewById(R.id.tv_choose_scheme).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.color_container).setOnClickListener(this);
    }

    /**
     * for limit gesture
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Set on ACTION_DOWN only, before the inherited handler runs. It is true while the
            // scroll view is scrolled away from its top.
            touchDisabled = scrollView.canScrollVertically(-1);
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setCallback(ItemSavedListener callback) {
        this.callback = callback;
    }

    /**
     * Pre-fills every field from item, including the icon field that confirm checks and the color
     * through setupColor. It does not keep item itself, so confirm still builds a fresh
     * QuicklyItem with new timestamps.
     */
    public void bindItem(QuicklyItem item) {
        nameInput.setText(item.label);
        actionInput.setText(item.scheme);
        iconView.setImageBitmap(item.icon);
        icon = item.icon;
        setupColor(item.tint);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_cancel) {
            hide(true);
        } else if (id == R.id.icon_container) {
            // The context must be an AppCompatActivity or this cast throws. The picked result goes
            // to NotificationIntentHandler with request code 0.
            ActivityUtils.pickIcon((AppCompatActivity) getContext(), new NotificationIntentHandler(this), 0);
        } else if (id == R.id.tv_choose_scheme) {
            ActivityUtils.chooseScheme((AppCompatActivity) getContext(), true, new SchemeLoadCallback(this));
        } else if (id == R.id.btn_confirm) {
            // Checks run in the order name, icon, scheme. The first failure shows its toast and
            // stops, so the listener only ever receives complete items.
            String name = nameInput.getText().toString();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(getContext(), R.string.name_cant_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            if (icon == null) {
                Toast.makeText(getContext(), R.string.icon_cant_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            String scheme = actionInput.getText().toString();
            if (TextUtils.isEmpty(scheme)) {
                Toast.makeText(getContext(), R.string.action_scheme_cant_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }

            QuicklyItem item = new QuicklyItem();
            item.label = name;
            item.scheme = scheme;
            // Created and updated times share one timestamp because the item is new.
            item.updatedAt = item.createdAt = System.currentTimeMillis();
            item.icon = icon;
            item.tint = this.color;
            if (callback != null) {
                callback.onItemSaved(item);
            }
        } else if (id == R.id.color_container) {
            String[] items = {
                    getContext().getString(R.string.color_from_icon),
                    getContext().getString(R.string.customize_color)
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.dialog_color_picker);
            NotificationItemClickListener listener = new NotificationItemClickListener(AddNotificationItemSheet.this);
            // Fills the builder's params directly, as setItems would, making a list of the two
            // choices. The listener gets index 0 for color from icon and 1 for a custom color.
            AlertController.AlertParams params = builder.P;
            params.mItems = items;
            params.mOnClickListener = listener;
            builder.show();
        }
    }

}

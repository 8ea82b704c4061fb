/*
 * Bottom sheet form for setting up a tile from a name, an action scheme and an icon, which are
 * written into a TileItem and saved through the db worker. The target is the tile field when it is
 * set, or otherwise an uninstalled slot from TileManager. Icon picking and scheme choosing go to
 * helper handlers built with this sheet. Confirm writes the fields, enables the tile and calls
 * TileSavedListener with the sheet, leaving hiding to the listener.
 */
package com.braronor.quickly.ui.view.floatsheet;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.braronor.quickly.R;

import app.tile.TileItem;
import app.tile.TileManager;
import app.sheet.task.AnimatedSheetLayout;
import app.sheet.task.TileIntentHandler;
import app.sheet.task.TileSheetCallback;
import app.ui3.DbWorker;
import app.ui3.IconFontSpan;
import app.util.text.StringUtils;
import app.util.ActivityUtils;

public class AddTileSheet extends AnimatedSheetLayout implements View.OnClickListener {

    public ScrollView scrollView;
    public EditText nameInput;
    public EditText actionInput;
    public ImageView iconView;

    public Bitmap icon;
    /**
     * Tile being edited. When null, confirm takes a free uninstalled one from TileManager instead.
     */
    public TileItem tile;
    public TileSavedListener callback;

    public AddTileSheet(Context context, AttributeSet attrs) {
        super(context, attrs, 0, true);
    }

    public static AddTileSheet inflate(ViewGroup parent) {
        AddTileSheet sheet = (AddTileSheet) StringUtils.inflateView(parent, R.layout.sheet_add_tile, parent, false);
        parent.addView(sheet);
        return sheet;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        contentView = getChildAt(0);
        // Each ID must be in the layout, or the listener wiring below throws on a null view.
        scrollView = findViewById(R.id.scroll_view);
        nameInput = findViewById(R.id.et_tile_name);
        actionInput = findViewById(R.id.et_action);
        iconView = findViewById(R.id.tile_icon);

        findViewById(R.id.tv_choose_scheme).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.icon_container).setOnClickListener(this);
        findViewById(R.id.iv_tile_icon_help).setOnClickListener(this);
    }

    /**
     * for limit gesture
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Set on ACTION_DOWN only, so the value holds for the whole gesture. It is true when
            // the scroll view is scrolled away from its top.
            touchDisabled = scrollView.canScrollVertically(-1);
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setCallback(TileSavedListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_cancel) {
            hide(true);
        } else if (id == R.id.icon_container) {
            // Both pickers need the context to be an AppCompatActivity. Results go to
            // TileIntentHandler (request code 0) and TileSheetCallback.
            ActivityUtils.pickIcon((AppCompatActivity) getContext(), new TileIntentHandler(this), 0);
        } else if (id == R.id.tv_choose_scheme) {
            ActivityUtils.chooseScheme((AppCompatActivity) getContext(), true, new TileSheetCallback(this));
        } else if (id == R.id.btn_confirm) {
            // The slot is found before any input check. When no slot is left, that message comes
            // first, even if the form is empty.
            TileItem item = tile;
            if (item == null) {
                item = TileManager.INSTANCE.findUninstalled();
            }
            if (item == null) {
                Toast.makeText(getContext(), R.string.cant_create_more_tile, Toast.LENGTH_SHORT).show();
                return;
            }
            // Next, name, icon and scheme are checked in that order. The first failure shows its
            // toast and returns without touching the tile.
            String name = nameInput.getText().toString();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(getContext(), R.string.tile_name_cant_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            if (icon == null) {
                Toast.makeText(getContext(), R.string.please_set_tile_icon, Toast.LENGTH_SHORT).show();
                return;
            }
            String scheme = actionInput.getText().toString();
            if (TextUtils.isEmpty(scheme)) {
                Toast.makeText(getContext(), R.string.action_scheme_cant_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }

            // Each field change is followed by queuing item.updateTask on the db thread, three
            // times in all. The label step does not refresh modifyTime; the icon and scheme steps
            // do.
            item.label = name;
            DbWorker.runOnDbThread(item.updateTask);

            item.icon = icon;
            item.modifyTime = System.currentTimeMillis();
            DbWorker.runOnDbThread(item.updateTask);

            item.scheme = scheme;
            item.modifyTime = System.currentTimeMillis();
            DbWorker.runOnDbThread(item.updateTask);

            // Enabling happens after all fields are set and queued, and the listener is called
            // last with this sheet.
            item.enable();
            if (callback != null) {
                callback.onTileSaved(this);
            }
        } else if (id == R.id.iv_tile_icon_help) {
            Context context = getContext();
            String iconFontUrl = "https://www.iconfont.cn";
            // The link text is inserted into a format string and found with indexOf, so it must
            // appear in the result. Only its first occurrence gets the IconFontSpan, the underline
            // and the theme link color.
            String resultText = context.getString(R.string.tile_icon_helper, iconFontUrl);
            SpannableString spannable = new SpannableString(resultText);
            int iconFontStart = resultText.indexOf(iconFontUrl);
            int iconFontEnd = iconFontStart + iconFontUrl.length();
            spannable.setSpan(new IconFontSpan(context), iconFontStart, iconFontEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new UnderlineSpan(), iconFontStart, iconFontEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(
                    new ForegroundColorSpan(
                            ActivityUtils.getThemeColor(context, android.R.attr.textColorLink)
                    ),
                    iconFontStart, iconFontEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            );
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.tile_icon);
            builder.P.mMessage = spannable;
            builder.setPositiveButton(R.string.got_it, null);
            AlertDialog dialog = builder.show();
            // Looked up after show(), when the message view exists. LinkMovementMethod lets taps
            // reach the span.
            TextView textView = (TextView) dialog.findViewById(android.R.id.message);
            if (textView != null) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    public interface TileSavedListener {
        void onTileSaved(AddTileSheet sheet);
    }
}

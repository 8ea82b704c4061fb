/*
 * Builds one settings row from XML attributes: an optional icon, a title, an optional summary and
 * an optional trailing widget picked by an integer type. A switch row shows the boolean saved
 * under its key, gets a checked-change handler, and gets a row click handler that toggles the
 * switch. A choice row shows the label of the saved integer as its summary and opens a choice
 * dialog on click. The type field is set once at the end of the constructor and then decides which
 * public setters may be called.
 */
package com.braronor.quickly.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.braronor.quickly.R;

import app.ui.ThemeAttrs;
import app.ui.card.handler.ChoiceDialogOpener;
import app.ui.card.handler.PrefCheckListener;
import app.ui.card.handler.ToggleClickListener;
import app.ui3.AppUtils;
import app.ui3.prefs.PrefsHelper;

/**
 * 1. Widget可能有3种类型：无widget，switchWidget以及选择列表widget，每个item都有它自己的key，来保存对应的状态<br>
 * 2. 如果显示的是switchWidget，按整个item会影响switch的变化。<br>
 * 3. 如果有整个item被点击事件，则外部调用setOnClickListener()<br>
 * 4. 如果是switchWidget，则外部调用setSwitchListener()来监听
 */
public class SettingsItemView extends ConstraintLayout {

    public static final int DEFAULT_TYPE = 0;
    public ImageView iconView;
    public TextView titleView;
    public TextView summaryView;
    public OnSwitchListener switchListener;
    public OnSelectListener selectListener;
    public int type;

    public SettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        ViewGroup.inflate(getContext(), R.layout.settings_item_view, this);
        iconView = findViewById(R.id.icon);
        titleView = findViewById(R.id.title);
        summaryView = findViewById(R.id.summary);

        // set padding
        int padding = AppUtils.dpToPx(12f, getResources().getDisplayMetrics());
        // Padding of 12dp on every side and a 58dp minimum height keep rows the same size even
        // when they have a single line of text.
        setPadding(padding, padding, padding, padding);
        //set min height
        int dp58 = AppUtils.dpToPx(58f, getResources().getDisplayMetrics());
        setMinHeight(dp58);

        // The integer arguments below are positions in ThemeAttrs.settingsItemViewAttrs. Reordering
        // that array changes which value each read returns.
        TypedArray a = getContext().obtainStyledAttributes(attrs, ThemeAttrs.settingsItemViewAttrs);
        String title = a.getString(8);
        String summary = a.getString(7);
        boolean showIcon = a.getBoolean(1, true);
        if (showIcon) {
            Drawable drawable = a.getDrawable(0);
            iconView.setImageDrawable(drawable);
        } else {
            iconView.setVisibility(GONE);
            // With the icon gone, the title's start margin is zeroed so the title lines up with
            // the row padding instead of leaving an empty gap.
            MarginLayoutParams mp = (MarginLayoutParams) titleView.getLayoutParams();
            mp.setMarginStart(0);
            titleView.setLayoutParams(mp);
        }
        titleView.setText(title);
        if (TextUtils.isEmpty(summary)) {
            summaryView.setVisibility(GONE);
        } else {
            summaryView.setText(summary);
        }


        // widget type: 0 = none, 1 = switch, 2 = choice list
        int widgetType = a.getInt(9, DEFAULT_TYPE);
        if (widgetType != 0) {
            FrameLayout widgetLayout = findViewById(R.id.widget);
            if (widgetType == 1) {
                inflate(getContext(), R.layout.siv_widget_switch, widgetLayout);
                SwitchCompat switchView = findViewById(R.id.siv_switch);
                String spKey = a.getString(4);
                boolean defaultVal;
                // A key without a default value is rejected. A row with no key is allowed and only
                // shows the default.
                if (!TextUtils.isEmpty(spKey) && !a.hasValue(6)) {
                    throw new IllegalArgumentException("SwitchWidget type need " + "siv_sp_default_val" + " for " + "key = " + spKey);
                }
                defaultVal = a.getBoolean(6, false);
                // In the layout editor, or when there is no key, preferences are not read and the
                // switch shows the default.
                if (isInEditMode() || TextUtils.isEmpty(spKey)) {
                    switchView.setChecked(defaultVal);
                } else {
                    boolean newVal = PrefsHelper.instance.getBoolean(spKey, defaultVal);
                    switchView.setChecked(newVal);
                }
                switchView.setOnCheckedChangeListener(new PrefCheckListener(this, spKey));
                setOnClickListener(new ToggleClickListener(switchView));
            } else if (widgetType == 2) {
                initChoiceWidget(a);
            }
        } else {
            findViewById(R.id.widget).setVisibility(GONE);
        }

        // This is assigned after the widget's handlers are installed. Moving it earlier would make
        // the switch row's own setOnClickListener call throw.
        type = widgetType;

        a.recycle();
    }

    /**
     * Reads the key, a required integer default, the labels and an integer value array, then shows
     * the label whose value equals the saved one. The two arrays are paired by index, so the
     * labels must follow the values' order and be at least as many.
     */
    public final void initChoiceWidget(TypedArray a) {
        String key = a.getString(4);
        if (!a.hasValue(5)) {
            throw new IllegalArgumentException("SwitchWidget type need " + "siv_sp_default_val" + " for " + "key = " + key);
        }
        int defaultVal = a.getInt(5, 0);
        CharSequence[] entries = a
                .getTextArray(2);
        int arrayId = a.getResourceId(3, 0);
        // Attribute 3 must name an integer array resource. If it is missing, arrayId is 0 and the
        // lookup cannot resolve it.
        int[] entryValues = getResources().getIntArray(arrayId);
        int newVal = PrefsHelper.instance.getInt(key, defaultVal);
        int indexOfNew = 0;// default
        // Finds the position of the saved value. With values {10, 20, 30} and 20 saved, indexOfNew
        // becomes 1. A value not in the list leaves 0, which shows the first label.
        for (int i = 0; i < entryValues.length; i++) {
            if (entryValues[i] == newVal) {
                indexOfNew = i;
                break;
            }
        }
        // summary 不可能为空
        summaryView.setVisibility(VISIBLE);
        summaryView.setText(entries[indexOfNew]);
        setOnClickListener(new ChoiceDialogOpener(this, key, defaultVal, entryValues, entries));
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Switch rows keep the click handler that toggles the switch, so any later attempt to
        // replace it throws.
        if (type == 1) {
            throw new IllegalStateException("switchWidget type can't set " + "clickListener");
        }
        super.setOnClickListener(l);
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setSwitchListener(OnSwitchListener switchListener) {
        if (type != 1) {
            throw new UnsupportedOperationException("type不是switch，不支持设置switchListener");
        } else {
            this.switchListener = switchListener;
        }
    }

    /**
     * Changes the switch from code. setChecked fires the checked-change listener when the state
     * actually changes, so the same handler runs as for a user tap.
     */
    public void setSwitchValue(boolean checked) {
        if (type != 1) {
            throw new UnsupportedOperationException("type不是switch");
        }
        SwitchCompat switchCompat = findViewById(R.id.siv_switch);
        if (switchCompat != null) {
            switchCompat.setChecked(checked);
        }
    }

    public interface OnSelectListener {
        void onSelect(int which);

    }

    public interface OnSwitchListener {
        void onSwitch(boolean isSwitchOn);

    }


}

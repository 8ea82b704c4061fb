/*
 * Combines a label, a SeekBar and a value text into one control. It maps the range
 * minValue..maxValue onto the SeekBar's 0-based progress by offsetting with minValue. setProgress
 * clamps the value, subtracts the minimum and shows the number, and getProgress adds the minimum
 * back. Range, padding and label styling come from layout attributes. SeekBar changes go to a
 * SeekBarListener built with this control, and valueListener only holds what
 * setOnValueChangeListener stores.
 */
package com.braronor.quickly.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.braronor.quickly.R;

import app.ui.ThemeAttrs;
import app.ui.card.handler.SeekBarListener;
import app.ui3.AppUtils;
import app.util.ActivityUtils;

public class CustomSeekBar extends ConstraintLayout {
    public SeekBar seekBar;
    public TextView labelView;
    public TextView valueView;
    public int maxValue;
    public int minValue;
    public OnValueChangeListener valueListener;

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        inflate(getContext(), R.layout.custom_seek_bar, this);

        // The minimum height follows the theme's listPreferredItemHeight and is 0 when the theme
        // does not define it.
        TypedArray ta = getContext().obtainStyledAttributes(new int[] {
                android.R.attr.listPreferredItemHeight});
        int height = ta.getDimensionPixelSize(0, 0);
        ta.recycle();
        setMinHeight(height);

        seekBar = findViewById(R.id.seekbar);
        labelView = findViewById(R.id.label);
        valueView = findViewById(R.id.value);

        // customSeekBarAttrs indices: 0 label, 1 label color, 2 label size, 3 max (default 10), 4
        // min (default 0), 5 no-padding flag.
        ta = getContext().obtainStyledAttributes(attrs, ThemeAttrs.customSeekBarAttrs);
        // Unless the no-padding flag is true, padding is 24 dp left, 12 dp top and bottom and 18
        // dp right.
        boolean withoutPadding = ta.getBoolean(5, false);
        if (!withoutPadding) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int side = AppUtils.dpToPx(24, dm);
            int topBottom = AppUtils.dpToPx(12, dm);
            int end = AppUtils.dpToPx(18, dm);
            setPadding(side, topBottom, end, topBottom);
        }

        @ColorInt int color = ta.getColor(1, ActivityUtils.getThemeColor(getContext(), android.R.attr.textColorPrimary));
        labelView.setTextColor(color);
        // The 16 sp default is converted to pixels and applied as pixels, so at a scaled density
        // of 2 the label is 32 px.
        int textSize = ta.getDimensionPixelSize(2, Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics())));
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        minValue = ta.getInt(4, 0);
        maxValue = ta.getInt(3, 10);

        String label = ta.getString(0);
        // The label is made visible only when the attribute gives non-empty text; otherwise it
        // keeps its visibility from the layout.
        if (!TextUtils.isEmpty(label)) {
            labelView.setText(label);
            labelView.setVisibility(VISIBLE);
        }

        ta.recycle();

        // The SeekBar runs from 0 to max minus min; with min 5 and max 20 its range is 0..15, and
        // progress 3 reads back as 8.
        seekBar.setMax(maxValue - minValue);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
    }

    public int getProgress() {
        return seekBar.getProgress() + minValue;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        seekBar.setEnabled(enabled);
        labelView.setEnabled(enabled);
        valueView.setEnabled(enabled);
    }

    /**
     * The SeekBar range is rebuilt from the current minValue, so when both are changed, setMin has
     * to come first for the range to reflect the new minimum.
     */
    public void setMax(int max) {
        this.maxValue = max;
        seekBar.setMax(max - minValue);
    }

    public void setMin(int min) {
        // Only the offset changes here; the SeekBar's range is recomputed only by setMax.
        this.minValue = min;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        valueListener = listener;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped before display; with min 0 and max 10, setProgress(15)
        // shows 10 and moves the thumb to the end.
        if (progress > maxValue) {
            progress = maxValue;
        }
        if (progress < minValue) {
            progress = minValue;
        }
        seekBar.setProgress(progress - minValue);
        valueView.setText(String.valueOf(progress));
    }

    public interface OnValueChangeListener {
        void onValueChanged(int value, boolean isUser);
    }
}

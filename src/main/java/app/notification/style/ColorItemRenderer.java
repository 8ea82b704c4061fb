/*
 * Builds and styles the color-tile item views in a QuicklyNotifier preview. createItemView
 * inflates one tile with its label and tint. applyItemStyle lays the ColorStyleConfig over an
 * existing tile. bindStyle rebuilds the items through the inherited buildLayout before the base
 * binding runs.
 */
package app.notification.style;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braronor.quickly.R;

import app.quickly.notification.ColorStyleConfig;
import app.quickly.notification.QuicklyItem;
import app.quickly.notification.QuicklyNotifier;

import notification.style.StyleLayoutBuilder;
import notification.style.StyleView;

public class ColorItemRenderer extends StyleLayoutBuilder {

    @Override
    public View createItemView(QuicklyItem item, LayoutInflater inflater, LinearLayout container) {
        // attachToRoot is false, so the container only supplies layout params and the caller adds
        // the view.
        View view = inflater.inflate(R.layout.notification_quickly_style_color_item, container, false);
        TextView name = view.findViewById(R.id.name);
        name.setText(item.label);
        ImageView bg = view.findViewById(R.id.bg);
        // The tint stays on the ImageView as a color filter, so it still colors the drawable that
        // applyItemStyle swaps in.
        bg.setColorFilter(item.tint);
        return view;
    }

    @Override
    public void applyItemStyle(View itemView, ColorStyleConfig style) {
        if (itemView == null) {
            return;
        }
        TextView name = itemView.findViewById(R.id.name);
        ImageView bg = itemView.findViewById(R.id.bg);
        // A view that lacks either name or bg is left unchanged.
        if (name == null || bg == null) {
            return;
        }
        // With color style off, the layout's own drawables are kept.
        if (style.colorStyleEnabled) {
            bg.setImageResource(style.getItemBackgroundRes());
            itemView.findViewById(R.id.colored_item).setBackgroundResource(style.getRippleBackgroundRes());
        }
        // 字符
        if (style.isItemTextVisible()) {
            name.setVisibility(View.VISIBLE);
            name.setTextColor(style.getItemTextColor());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getItemTextSize());
        } else {
            name.setVisibility(View.GONE);
        }
        // 透明度
        itemView.setAlpha(style.getItemOpacity());
        // 间距
        int vPadding = style.getVerticalSpacingPx();
        int hPadding = style.getHorizontalSpacingPx();
        // Spacing is already in pixels: for example, hPadding 8 and vPadding 4 give padding 8, 4,
        // 8, 4 (left, top, right, bottom).
        itemView.setPadding(hPadding, vPadding, hPadding, vPadding);
    }

    @Override
    public void bindStyle(LinearLayout container, QuicklyNotifier target, ColorStyleConfig style, StyleView view) {
        // The items are rebuilt from target and style first, and then the base binding runs.
        buildLayout(container, target, style);
        super.bindStyle(container, target, style, view);
    }
}

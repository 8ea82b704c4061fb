/*
 * Builds and styles icon item views, each an icon with its label, in a QuicklyNotifier preview.
 * createItemView fills a new tile from the item's bitmap and label. applyItemStyle resizes the
 * icon, sets the label's visibility, size and color, and applies opacity and spacing from the
 * ColorStyleConfig. bindStyle rebuilds the items through buildLayout before the base binding runs.
 */
package app.notification.style;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;

import app.quickly.notification.ColorStyleConfig;
import app.quickly.notification.QuicklyItem;
import app.quickly.notification.QuicklyNotifier;
import app.ui3.AppUtils;

import notification.style.StyleLayoutBuilder;
import notification.style.StyleView;

public class IconItemRenderer extends StyleLayoutBuilder {

    @Override
    public void applyItemStyle(View root, ColorStyleConfig style) {
        ImageView icon = root.findViewById(R.id.icon);
        TextView name = root.findViewById(R.id.name);
        if (icon == null || name == null) {
            return;
        }
        // icon大小
        int size = AppUtils.dpToPx(style.getItemSize(), QuicklyApp.instance.getResources().getDisplayMetrics());
        // Item size is in dp and is converted with the application's display metrics; a converted
        // size of 0 or less keeps the icon's layout size.
        if (size > 0) {
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            params.width = size;
            params.height = size;
            icon.setLayoutParams(params);
        }
        // icon名称
        if (style.isItemTextVisible()) {
            name.setVisibility(View.VISIBLE);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getItemTextSize());
            // Only when color style is off and follow-system text color is on does the label take
            // the fixed black with alpha 0x99; in every other case the config's text color is
            // used.
            name.setTextColor(
                    !style.colorStyleEnabled && style.followSystemTextColor
                            ? 0x99000000
                            : style.getItemTextColor());
        } else {
            name.setVisibility(View.GONE);
        }
        // 透明度
        root.setAlpha(style.getItemOpacity());
        // 间距
        int vPadding = style.getVerticalSpacingPx();
        int hPadding = style.getHorizontalSpacingPx();
        root.setPadding(hPadding, vPadding, hPadding, vPadding);
    }

    @Override
    public View createItemView(QuicklyItem item, LayoutInflater inflater, LinearLayout container) {
        View view = inflater.inflate(R.layout.notification_quickly_style_icon_item, container, false);
        ImageView icon = view.findViewById(R.id.icon);
        TextView name = view.findViewById(R.id.name);
        // If the layout lacks icon or name, the inflated view is returned unfilled.
        if (icon == null || name == null) {
            return view;
        }
        icon.setImageBitmap(item.icon);
        name.setText(item.label);
        return view;
    }

    @Override
    public void bindStyle(LinearLayout container, QuicklyNotifier target, ColorStyleConfig style, StyleView view) {
        buildLayout(container, target, style);
        super.bindStyle(container, target, style, view);
    }
}

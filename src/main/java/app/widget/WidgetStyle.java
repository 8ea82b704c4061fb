/*
 * Defines the default card look for widgets, fixed once in the static initializer, and prints a
 * style as its JSON form.
 */
package app.widget;

import notification.style.CardStyle;

public class WidgetStyle extends CardStyle {
    public static final WidgetStyle DEFAULT_STYLE;

    static {
        DEFAULT_STYLE = new WidgetStyle();
        DEFAULT_STYLE.bgColor = 0xFFFFFFFF;
        DEFAULT_STYLE.bgRadius = 10;
        DEFAULT_STYLE.bgOpacity = 0.8f;
        DEFAULT_STYLE.itemTextColor = 0x99333333;
        DEFAULT_STYLE.itemTextVisible = true;
        DEFAULT_STYLE.itemOpacity = 1.0f;
        // By default a widget lays out five items per row.
        DEFAULT_STYLE.columnCount = 5;
        DEFAULT_STYLE.itemTextSize = 12;
        DEFAULT_STYLE.itemSize = 40;
    }

    @Override
    public String toString() {
        // String concatenation and logging therefore show the serialized style.
        return toJson();
    }
}

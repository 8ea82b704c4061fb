/*
 * Holds a notification card style that extends CardStyle with a colour-style mode switched by
 * colorStyleEnabled. That flag decides which column count, item size and style options the
 * overridden getters report, so callers asking the base API get mode-specific answers. The radius
 * and spacing fields feed drawable lookups and dp-to-pixel helpers read through
 * QuicklyApp.instance. State round-trips through toJson and fromJson with fixed keys, and copyOf
 * duplicates it; all three must list the same fields.
 */
package app.quickly.notification;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;

import app.ui3.AppUtils;

import notification.style.CardStyle;

import org.json.JSONObject;

public class ColorStyleConfig extends CardStyle {
    public static final ColorStyleConfig DEFAULT = new ColorStyleConfig();

    public boolean colorStyleEnabled = false; //是否启用了色彩样式
    public int colorColumnCount; //方块颜色样式的列数
    public boolean followSystemBg = true;
    public boolean followSystemTextColor = true;
    public int itemRadius; // 子元素圆角
    public int itemSpacingVertical; // 子元素间距-垂直
    public int itemSpacingHorizontal; // 子元素间距-水平

    static {
        // Static initialisers run in textual order, so DEFAULT already exists here and these
        // assignments overwrite its field values; colorStyleEnabled is not touched and stays
        // false, leaving DEFAULT in the non-colour mode.
        DEFAULT.followSystemBg = true;
        DEFAULT.bgColor = 0xFFFFFFFF;
        DEFAULT.bgOpacity = 1.0f;
        DEFAULT.itemTextColor = 0x99333333;
        DEFAULT.itemTextVisible = true;
        DEFAULT.itemOpacity = 1.0f;
        DEFAULT.columnCount = 5;
        DEFAULT.colorColumnCount = 3;
        DEFAULT.itemTextSize = 12;
        DEFAULT.itemSize = 36;
        DEFAULT.horizontalPadding = 2;
        DEFAULT.verticalPadding = 2;
        DEFAULT.itemRadius = 6;
        DEFAULT.itemSpacingVertical = 3;
        DEFAULT.itemSpacingHorizontal = 3;
    }

    /**
     * Only valid in colour mode, otherwise it throws. The drawable name is built from itemRadius,
     * e.g. radius 4 looks up "bg_notification_color_item_r4"; getIdentifier returns 0 when no such
     * drawable exists, and the r6 drawable is used instead.
     */
    public int getItemBackgroundRes() {
        if (!colorStyleEnabled) {
            throw new UnsupportedOperationException("当前不支持Radius");
        }
        Resources res = QuicklyApp.instance.getResources();
        @SuppressLint("DiscouragedApi")
        int id = res.getIdentifier("bg_notification_color_item_r" + itemRadius,
            "drawable", "com.example.quickly");
        if (id == 0) {
            id = R.drawable.bg_notification_color_item_r6;
        }
        return id;
    }

    /**
     * Same name-by-radius lookup with the r6 fallback as getItemBackgroundRes, but without the
     * colour-mode check, so it answers in either mode.
     */
    public int getRippleBackgroundRes() {
        Resources res = QuicklyApp.instance.getResources();
        @SuppressLint("DiscouragedApi")
        int id = res.getIdentifier("bg_ripple_notification_item_color_r" + itemRadius,
            "drawable", "com.example.quickly");
        if (id == 0) {
            id = R.drawable.bg_ripple_notification_item_color_r6;
        }
        return id;
    }

    /**
     * Converts the dp setting to pixels and halves it with integer division, so an odd pixel count
     * loses its remainder, e.g. 7 px gives 3.
     */
    public int getHorizontalSpacingPx() {
        DisplayMetrics metrics = QuicklyApp.instance.getResources().getDisplayMetrics();
        return AppUtils.dpToPx(itemSpacingHorizontal, metrics) / 2;
    }

    public int getVerticalSpacingPx() {
        DisplayMetrics metrics = QuicklyApp.instance.getResources().getDisplayMetrics();
        return AppUtils.dpToPx(itemSpacingVertical, metrics) / 2;
    }

    @Override
    public String toJson() {
        // Parses the parent's JSON and adds this class's keys; any failure is swallowed and the
        // parent JSON is returned without them.
        String json = super.toJson();
        try { // 在上级的基础上加自己的东西
            JSONObject jobj = new JSONObject(json);
            jobj.put("colorStyleColumnCount", colorColumnCount);
            jobj.put("isFollowSysBg", followSystemBg);
            jobj.put("isFollowSysTextColor", followSystemTextColor);
            jobj.put("isColorStyle", colorStyleEnabled);
            jobj.put("colorStyleItemRadius", itemRadius);
            jobj.put("itemSpacingVertical", itemSpacingVertical);
            jobj.put("itemSpacingHorizontal", itemSpacingHorizontal);
            json = jobj.toString();
        } catch (Exception ignored) { }
        return json;
    }

    /**
     * This and supportsFollowSysTextColor are opposites: colour mode offers following the system
     * background, the other mode offers following the system text colour.
     */
    @Override
    public boolean supportsFollowSysBg() {
        return colorStyleEnabled;
    }
    @Override
    public boolean supportsFollowSysTextColor() {
        return !colorStyleEnabled;
    }

    @Override
    public boolean isFollowSysTextColor() {
        return followSystemTextColor;
    }
    /**
     * A 2-to-6 column range exists only in colour mode; null otherwise.
     */
    @Override
    public int[] getColumnCountRange() {
        return colorStyleEnabled ? new int[]{2, 6} : null;
    }
    /**
     * Colour mode reports colorColumnCount, the other mode the parent's column count, so the two
     * modes keep separate column settings.
     */
    @Override
    public Integer getColumnCount() {
        return colorStyleEnabled ? colorColumnCount : super.getColumnCount();
    }
    @Override
    public Integer getBgRadius() {
        return null;
    }
    @Override
    public int getItemRadius() {
        return itemRadius;
    }
    /**
     * Colour mode reports no item size (null); the other mode defers to the parent.
     */
    @Override
    public Integer getItemSize() {
        return colorStyleEnabled ? null : super.getItemSize();
    }
    @Override
    public int getItemSpacingHorizontal() {
        return itemSpacingHorizontal;
    }
    @Override
    public int getItemSpacingVertical() {
        return itemSpacingVertical;
    }
    @Override
    public boolean supportsItemSpacing() {
        return true;
    }
    @Override
    public boolean supportsItemRadius() {
        return true;
    }
    @Override
    public boolean supportsBgOpacity() {
        return false;
    }
    /**
     * Parent fields are read by CardStyle.readJson first; each own key then falls back to the same
     * value DEFAULT uses (3 columns, radius 6, spacing 3, both follow flags true, colour off) when
     * absent.
     */
    public static ColorStyleConfig fromJson(JSONObject obj) {
        final ColorStyleConfig ss = new ColorStyleConfig();
        CardStyle.readJson(obj, ss);
        ss.colorColumnCount = obj.optInt("colorStyleColumnCount", 3);
        ss.followSystemBg = obj.optBoolean("isFollowSysBg", true);
        ss.followSystemTextColor = obj.optBoolean("isFollowSysTextColor", true);
        ss.colorStyleEnabled = obj.optBoolean("isColorStyle", false);
        ss.itemRadius = obj.optInt("colorStyleItemRadius", 6);
        ss.itemSpacingVertical = obj.optInt("itemSpacingVertical", 3);
        ss.itemSpacingHorizontal = obj.optInt("itemSpacingHorizontal", 3);
        return ss;
    }
    /**
     * Returns null for null input; parent fields go through CardStyle.copyFrom, and every own
     * field is copied by hand, so a new field needs a line here as well as in toJson and fromJson.
     */
    public static ColorStyleConfig copyOf(ColorStyleConfig e) {
        if (e == null) {
            return null;
        }
        ColorStyleConfig es = new ColorStyleConfig();
        CardStyle.copyFrom(e, es);
        es.colorStyleEnabled = e.colorStyleEnabled;
        es.followSystemBg = e.followSystemBg;
        es.followSystemTextColor = e.followSystemTextColor;
        es.colorColumnCount = e.colorColumnCount;
        es.itemRadius = e.itemRadius;
        es.itemSpacingVertical = e.itemSpacingVertical;
        es.itemSpacingHorizontal = e.itemSpacingHorizontal;
        return es;
    }
}

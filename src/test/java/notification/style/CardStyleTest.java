/*
 * Robolectric tests of how CardStyle fields survive a JSON round trip and a copy, checked through
 * WidgetStyle and ColorStyleConfig. Every field must come back. Older keys fill in missing ones,
 * absent opacities default to 1, and bgImgScaleType codes map to ImageView scale types.
 * widgetStyle() sets exactly the fields that assertSameStyle() compares, so the two must grow
 * together.
 */
package notification.style;

import android.widget.ImageView;

import app.quickly.notification.ColorStyleConfig;
import app.widget.WidgetStyle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The stored form of a style, which the editor's save and every later load rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CardStyleTest {

    /**
     * Each field gets a distinct value, so a swapped or dropped key shows up. Opacities are
     * fractions and colours are ARGB ints.
     */
    static WidgetStyle widgetStyle() {
        WidgetStyle style = new WidgetStyle();
        style.bgFile = "/data/bg.png";
        style.bgRadius = 14;
        style.bgOpacity = 0.25f;
        style.itemSize = 44;
        style.itemTextSize = 13;
        style.itemTextColor = 0x80102030;
        style.itemTextVisible = true;
        style.itemOpacity = 0.5f;
        style.columnCount = 6;
        style.bgColor = 0xFF00FF00;
        style.verticalPadding = 3;
        style.horizontalPadding = 7;
        style.bgImgScaleType = 2;
        return style;
    }

    /**
     * Floats are compared with delta 0, so a round trip must keep them exactly. A field added to
     * CardStyle needs a line here and in widgetStyle() before it is covered.
     */
    static void assertSameStyle(CardStyle expected, CardStyle actual) {
        assertEquals(expected.bgFile, actual.bgFile);
        assertEquals(expected.bgRadius, actual.bgRadius);
        assertEquals(expected.bgOpacity, actual.bgOpacity, 0);
        assertEquals(expected.itemSize, actual.itemSize);
        assertEquals(expected.itemTextSize, actual.itemTextSize);
        assertEquals(expected.itemTextColor, actual.itemTextColor);
        assertEquals(expected.itemTextVisible, actual.itemTextVisible);
        assertEquals(expected.itemOpacity, actual.itemOpacity, 0);
        assertEquals(expected.columnCount, actual.columnCount);
        assertEquals(expected.bgColor, actual.bgColor);
        assertEquals(expected.verticalPadding, actual.verticalPadding);
        assertEquals(expected.horizontalPadding, actual.horizontalPadding);
        assertEquals(expected.bgImgScaleType, actual.bgImgScaleType);
    }

    @Test
    public void aWidgetStyleComesBackFromItsJsonAndItsCopy() throws Exception {
        WidgetStyle style = widgetStyle();
        WidgetStyle read = new WidgetStyle();
        // readJson fills an existing object instead of returning one, and copyFrom takes the
        // source first and the target second.
        CardStyle.readJson(new JSONObject(style.toJson()), read);
        assertSameStyle(style, read);
        WidgetStyle copy = new WidgetStyle();
        CardStyle.copyFrom(style, copy);
        assertSameStyle(style, copy);
    }

    @Test
    public void paddingsFallBackToCardPaddingUnlessBothAreStored() throws Exception {
        // When cardPadding is stored with only one padding key, cardPadding 5 wins for both sides.
        // Both explicit keys win only when both are present, even when verticalPadding is 0. The
        // same object is read twice, so the second read must overwrite 5 with 8 and 0.
        WidgetStyle read = new WidgetStyle();
        CardStyle.readJson(new JSONObject("{\"cardPadding\":5,\"horizontalPadding\":8}"), read);
        assertEquals(5, read.horizontalPadding);
        assertEquals(5, read.verticalPadding);
        CardStyle.readJson(new JSONObject("{\"cardPadding\":5,\"horizontalPadding\":8,\"verticalPadding\":0}"), read);
        assertEquals(8, read.horizontalPadding);
        assertEquals(0, read.verticalPadding);
    }

    @Test
    public void aStyleStoredWithoutOpacitiesKeepsEveryKeyWhenStoredAgain() throws Exception {
        WidgetStyle read = new WidgetStyle();
        // This JSON has no opacity keys. The read must default both to 1, and the rewrite must
        // emit them so the second read still sees 1 and the other keys. -16711936 is 0xFF00FF00 as
        // a signed int.
        CardStyle.readJson(new JSONObject("{\"columnCount\":6,\"bgColor\":-16711936,"
                + "\"verticalPadding\":3,\"horizontalPadding\":7,\"bgImgScaleType\":2}"), read);
        WidgetStyle again = new WidgetStyle();
        CardStyle.readJson(new JSONObject(read.toJson()), again);
        assertEquals(1, again.bgOpacity, 0);
        assertEquals(1, again.itemOpacity, 0);
        assertEquals(6, again.columnCount);
        assertEquals(0xFF00FF00, again.bgColor);
        assertEquals(7, again.horizontalPadding);
        assertEquals(2, again.bgImgScaleType);
    }

    @Test
    public void scaleTypeCodesPickTheImageScaling() {
        WidgetStyle style = new WidgetStyle();
        // Codes 0, 1 and 2 give FIT_XY, CENTER_CROP and CENTER_INSIDE. An unknown code such as 9
        // falls back to FIT_XY.
        int[] codes = {0, 1, 2, 9};
        ImageView.ScaleType[] types = {ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP,
                ImageView.ScaleType.CENTER_INSIDE, ImageView.ScaleType.FIT_XY};
        for (int i = 0; i < codes.length; i++) {
            style.bgImgScaleType = codes[i];
            assertEquals(types[i], style.getScaleType());
        }
    }

    @Test
    public void aColourStyleKeepsItsOwnFieldsThroughJsonAndCopy() throws Exception {
        // Where the end of the test asserts a default, each value set here differs from it, so a
        // key that is not written or not read fails. Both fromJson(toJson()) and copyOf are
        // checked in the loop.
        ColorStyleConfig style = ColorStyleConfig.copyOf(ColorStyleConfig.DEFAULT);
        style.bgFile = "/data/n.png";
        style.colorStyleEnabled = true;
        style.colorColumnCount = 4;
        style.followSystemBg = false;
        style.followSystemTextColor = false;
        style.itemRadius = 9;
        style.itemSpacingVertical = 5;
        style.itemSpacingHorizontal = 1;
        for (ColorStyleConfig read : new ColorStyleConfig[]{
                ColorStyleConfig.fromJson(new JSONObject(style.toJson())), ColorStyleConfig.copyOf(style)}) {
            assertEquals(style.bgFile, read.bgFile);
            assertEquals(style.columnCount, read.columnCount);
            assertTrue(read.colorStyleEnabled);
            assertEquals(4, read.colorColumnCount);
            assertFalse(read.followSystemBg);
            assertFalse(read.followSystemTextColor);
            assertEquals(9, read.itemRadius);
            assertEquals(5, read.itemSpacingVertical);
            assertEquals(1, read.itemSpacingHorizontal);
        }
        // A style stored before these fields existed reads them as the defaults.
        ColorStyleConfig old = ColorStyleConfig.fromJson(new JSONObject("{\"columnCount\":5}"));
        // Only columnCount was stored, so each of these values comes from fromJson's defaults.
        assertFalse(old.colorStyleEnabled);
        assertEquals(3, old.colorColumnCount);
        assertTrue(old.followSystemBg);
        assertTrue(old.followSystemTextColor);
        assertEquals(6, old.itemRadius);
        assertEquals(3, old.itemSpacingVertical);
    }
}

/*
 * Static helpers that build strings by concatenation or StringBuilder appends, plus a few thin
 * wrappers over Android calls for layout inflation, a SharedPreferences write, a debug log and a
 * list add. The methods are independent and share no state. Methods that take a caller's
 * StringBuilder append into it and return builder.toString(), so the caller's builder keeps the
 * appended text.
 */
package app.util.text;

import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ItemInfo;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class StringUtils {
    /**
     * Moves value from a frame around origin to one around offset. For example, value 10, origin
     * 4, scale 2 and offset 1 give (10 - 4) * 2 + 1 = 13.
     */
    public static float scaleAndOffset(float value, float origin, float scale, float offset) {
        return (value - origin) * scale + offset;
    }

    /**
     * Only parent's context is used. The root and attachToRoot arguments go straight to inflate,
     * so parent itself is never attached to unless it is also passed as root.
     */
    public static View inflateView(ViewGroup parent, int resource, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(resource, root, attachToRoot);
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * The passed builder is changed in place, and any text it already held stays in front of first
     * in the result.
     */
    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String initial) {
        StringBuilder builder = new StringBuilder();
        builder.append(initial);
        return builder;
    }

    public static StringBuilder newBuilderWithInt(String prefix, int value, String suffix) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder;
    }

    public static StringBuilder newBuilderPair(String first, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }

    public static void saveBoolean(SharedPreferences preferences, String key, boolean value) {
        // apply() queues the write to disk asynchronously instead of blocking the way commit()
        // does.
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void logFragment(StringBuilder builder, androidx.fragment.app.Fragment fragment, String tag) {
        // The fragment's toString() is appended after whatever the builder already holds, and the
        // whole text is logged at debug level under tag.
        builder.append(fragment);
        Log.d(tag, builder.toString());
    }

    /**
     * The returned object is a new ItemInfo, not source; source is what gets stored in the list.
     */
    public static ItemInfo addAndCreate(ArrayList items, ItemInfo source) {
        items.add(source);
        return new ItemInfo();
    }

    public static String appendRecyclerState(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(recyclerView.exceptionLabel());
        return builder.toString();
    }

    public static String concatInt(String a, int value) {
        return a + value;
    }

    public static String concatLong(String a, long value) {
        return a + value;
    }

    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    /**
     * For example, ("size ", 3, "x", 4) gives "size 3x4".
     */
    public static String concatIntPair(String prefix, int first, String separator, int second) {
        return prefix + first + separator + second;
    }
}

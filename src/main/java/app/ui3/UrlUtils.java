/*
 * String helpers for URLs and for the app's deep-link keys, which take the form
 * KEY_PREFIX.DP:name#value and are built and taken apart here.
 */
package app.ui3;

import android.text.TextUtils;

import app.util.text.StringUtils;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;

public class UrlUtils {

    private static final String KEY_PREFIX = "com.example.quickly";

    /**
     * Read from resources when the class loads, so QuicklyApp.instance must already be set.
     */
    public static final String appScheme = QuicklyApp.instance.getString(R.string.scheme_quickly);

    public static String accessibilityKey(String intent) {
        return StringUtils.concat(KEY_PREFIX + ".ACC#", intent);
    }

    /**
     * Adds params with the right joiner. A URL ending in ? or & gets them directly, one with a ?
     * elsewhere gets &, and one without ? gets ?. For example, a?x=1 plus y=2 gives a?x=1&y=2.
     */
    public static String appendParam(String url, String params) {
        String and = "&";
        String divider = "?";

        if (url.contains(divider)) {
            if (url.endsWith(divider)) {
                return StringUtils.concat(url, params);
            } else if (url.endsWith(and)) {
                return StringUtils.concat(url, params);
            } else {
                return StringUtils.concat3(url, and, params);
            }
        } else {
            return StringUtils.concat3(url, divider, params);
        }
    }

    /**
     * Case-sensitive prefix check that also accepts ftp and ftps.
     */
    public static boolean isHttpUrl(String url) {
        String http = "http://";
        String https = "https://";
        String ftp = "ftp://";
        String ftps = "ftps://";

        return url.startsWith(http) ||
                url.startsWith(https) ||
                url.startsWith(ftp) ||
                url.startsWith(ftps);
    }

    public static String getFragment(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Splits at the first #, so a#b#c gives b#c and a# gives an empty string. Returns null
            // when there is no # or the input is null or empty.
            String[] s = url.split("#", 2);
            if (s.length > 1) {
                return s[1];
            }
        }
        return null;
    }

    public static String buildDeepLinkKey(String value, String name) {
        return KEY_PREFIX + ".DP:" + name + "#" + value;
    }

    public static String getDeepLinkValue(String key) {
        if (!isDeepLink(key)) {
            return null;
        }
        // The prefix has no colon, so the first colon is the one after DP; the first # after it
        // then separates name from value. A value may hold #, so name n with value v#w comes back
        // intact, but a # in the name moves its tail into the value.
        String[] split = key.split(":", 2);
        if (split.length != 2) {
            return null;
        }
        split = split[1].split("#", 2);
        if (split.length != 2) {
            return null;
        }
        return split[1];
    }

    public static String getDeepLinkName(String key) {
        if (!isDeepLink(key)) {
            return null;
        }
        String[] split = key.split(":", 2);
        if (split.length != 2) {
            return null;
        }
        split = split[1].split("#", 2);
        if (split.length != 2) {
            return null;
        }
        return split[0];
    }

    public static boolean isDeepLink(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // Checks only the .DP start, not the colon or #; the getters check those themselves.
        return key.startsWith(KEY_PREFIX + ".DP");
    }
}

/*
 * Scheme model parsed from one JSON object by fromJson. Timestamps given in seconds become
 * millisecond longs plus formatted date strings, and an optional package_info object becomes a
 * SchemePackageInfo. An empty icon falls back to the package's icon. Absent keys produce defaults
 * (false, 0, empty string) rather than exceptions.
 */
package scheme.model;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Scheme {
    /**
     * Formats in the device's default time zone with US digits, and is shared by all fromJson
     * calls.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public long id;
    public long publishTime;
    public long updateTime;
    public String name;
    public String content;
    public String description;
    public String icon;
    public boolean checked;
    public long downloadCount;
    public String publishDate;
    public String updateDate;
    public SchemePackageInfo packageInfo;
    public boolean deleted;

    public static Scheme fromJson(JSONObject scheme) {
        Scheme s = new Scheme();
        s.checked = scheme.optBoolean("checked");
        s.deleted = scheme.optBoolean("deleted");
        scheme.optInt("source");
        s.id = scheme.optLong("id");
        s.content = scheme.optString("content");
        JSONObject package_info = scheme.optJSONObject("package_info");
        {
            s.name = scheme.optString("name");
            s.description = scheme.optString("description");
            s.icon = scheme.optString("icon");
            // timestamps arrive in seconds
            s.publishTime = (long) (scheme.optDouble("pub_date") * 1000);
            s.publishDate = DATE_FORMAT.format(s.publishTime);
            s.updateTime = (long) (scheme.optDouble("update_date") * 1000);
            s.updateDate = DATE_FORMAT.format(s.updateTime);
            s.downloadCount = scheme.optLong("download_count");
        }
        // packageInfo stays null when package_info is absent or is not an object.
        if (package_info != null) {
            SchemePackageInfo packageInfo = new SchemePackageInfo();
            package_info.optLong("id");
            packageInfo.packageName = package_info.optString("package");
            packageInfo.icon = package_info.optString("icon");
            packageInfo.name = package_info.optString("name");
            s.packageInfo = packageInfo;
        }
        // Runs after the package is parsed, so an empty scheme icon can borrow the package icon;
        // if both are empty, icon stays empty.
        if (TextUtils.isEmpty(s.icon) && s.packageInfo != null) {
            s.icon = s.packageInfo.icon;
        }
        JSONArray cs = scheme.optJSONArray("category");
        List<Category> categoryList = new ArrayList<>();
        if (cs != null && cs.length() != 0) {
            for (int i = cs.length(); i > 0; i--) {
                JSONObject category = cs.optJSONObject(i);
                if (null != category) {
                    categoryList.add(Category.fromJson(category));
                }
            }
        }
        return s;
    }

}

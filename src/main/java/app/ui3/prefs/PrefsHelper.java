/*
 * Wraps one private SharedPreferences file for the app, reached through a shared instance built at
 * class load. The constructor first copies boolean, int, long, string, string-set and float values
 * from a legacy preferences file into the current one and deletes the legacy file, so later reads
 * see the migrated values. The typed getters and setters pass straight through to the preferences,
 * except the scheme view type, which is checked against a fixed set.
 */
package app.ui3.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.text.StringUtils;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;

import java.io.File;
import java.util.Map;
import java.util.Set;

public class PrefsHelper {

    public SharedPreferences prefs;
    /**
     * Created eagerly when the class loads, so QuicklyApp.instance must already be set.
     */
    public static PrefsHelper instance = new PrefsHelper();

    public PrefsHelper() {
        prefs = QuicklyApp.instance.getSharedPreferences("com.example.quickly.prefs", Context.MODE_PRIVATE);

        Context context = QuicklyApp.instance;
        // Existence is checked on disk, so the copy runs only while the legacy XML file is
        // present; once it is deleted, later constructions skip this block.
        File old = new File(context.getFilesDir().getParent() + "/shared_prefs/.preferences.xml");
        // migrate values from the legacy preferences file, then drop it
        if (old.exists()) {
            SharedPreferences oldPrefs = context.getSharedPreferences(".preferences", Context.MODE_PRIVATE);
            Map<String, ?> prefMap = oldPrefs.getAll();
            for (String key : prefMap.keySet()) {
                Object v = prefMap.get(key);
                // Each value is written with its own apply; values of any other type are not
                // copied.
                if (v instanceof Boolean)
                    putBoolean(key, (Boolean) v);
                else if (v instanceof Integer)
                    putInt(key, (Integer) v);
                else if (v instanceof Long)
                    prefs.edit().putLong(key, (Long) v).apply();
                else if (v instanceof String)
                    prefs.edit().putString(key, (String) v).apply();
                else if (v instanceof Set)
                    prefs.edit().putStringSet(key, (Set) v).apply();
                else if (v instanceof Float)
                    prefs.edit().putFloat(key, (Float) v).apply();
            }
            old.delete();
        }
    }

    public int getSchemeViewType() {
        // Defaults to 1 when unset; a stored 5, for example, is rewritten as 8 and 8 is returned.
        int viewType = prefs.getInt("scheme_view_type", 1);
        // only types 1, 2, 7 and 8 are valid; anything else is reset to 8
        boolean invalid = !(viewType == 1 || viewType == 2 || viewType == 7 || viewType == 8);
        if (invalid) {
            prefs.edit().putInt("scheme_view_type", 8).apply();

            return 8;
        }
        return viewType;
    }

    public boolean isSchemeGroupEnabled() {
        return getBoolean(QuicklyApp.instance.getString(R.string.pref_scheme_group), false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }


    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }


    public void putBoolean(String key, boolean value) {
        // Booleans are stored through StringUtils.saveBoolean rather than through the editor
        // directly.
        StringUtils.saveBoolean(prefs, key, value);
    }


    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }


}

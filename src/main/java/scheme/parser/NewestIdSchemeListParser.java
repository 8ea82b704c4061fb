/*
 * Parses a data object holding a schemes array into a Scheme list, then stores the response's
 * newest_id in shared preferences under last_newest_scheme_id. A non-200 code gives error 5;
 * missing data and malformed JSON both give error 4.
 */
package scheme.parser;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui3.prefs.PrefsHelper;
import scheme.callback.Callback;
import scheme.model.Scheme;

public class NewestIdSchemeListParser implements Parser<List<Scheme>> {

    public NewestIdSchemeListParser(NewestIdListener listener) {
    }

    public interface NewestIdListener {

    }

    @Override
    public void parse(String resp, Callback<List<Scheme>> callback) {
        try {
            JSONObject root = new JSONObject(resp);
            int code = root.optInt("code");
            if (code != 200) {
                callback.onError(5, "code=" + code + ",msg=" + root.optString("msg"));
                return;
            }
            JSONObject data = root.optJSONObject("data");
            if (null == data) {
                callback.onError(4, "data is null");
                return;
            }
            JSONArray schemes = data.optJSONArray("schemes");
            // A missing or empty schemes array succeeds with an immutable empty list, and in that
            // case newest_id is not stored.
            if (null == schemes || schemes.length() == 0) {
                callback.onSuccess(Collections.emptyList());
                return;
            }
            List<Scheme> schemeList = new ArrayList<>();
            int schemeCount = schemes.length();
            for (int i = 0; i < schemeCount; i++) {
                JSONObject scheme = schemes.optJSONObject(i);
                // Elements that are not objects are skipped, so the list can be shorter than the
                // array.
                if (null == scheme) {
                    continue;
                }
                schemeList.add(Scheme.fromJson(scheme));
            }
            callback.onSuccess(schemeList);
            // This is read after onSuccess, so the callback sees results before the id is saved.
            // Only positive ids are stored; -1 marks a missing key.
            int newestId = data.optInt("newest_id", -1);
            if (newestId > 0) {
                Log.d("CloudSchemeManager", "onData: " + newestId);
                // apply writes the preference asynchronously, so the call returns before the value
                // is on disk.
                PrefsHelper.instance.prefs.edit().putInt("last_newest_scheme_id", newestId).apply();
            }
        } catch (JSONException e) {
            callback.onError(4, e.getMessage());
        }
    }
}

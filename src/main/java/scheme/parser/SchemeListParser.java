/*
 * Parses a response holding data.schemes into a Scheme list, the same shape
 * NewestIdSchemeListParser reads, but without storing newest_id. A non-200 code gives error 5, a
 * missing data object gives error 6, and malformed JSON gives error 4.
 */
package scheme.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import scheme.callback.Callback;
import scheme.model.Scheme;

public class SchemeListParser implements Parser<List<Scheme>> {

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
                callback.onError(6, "data is null");
                return;
            }
            JSONArray schemes = data.optJSONArray("schemes");
            // A missing or empty array succeeds with an immutable empty list.
            if (null == schemes || schemes.length() == 0) {
                callback.onSuccess(Collections.emptyList());
                return;
            }
            List<Scheme> schemeList = new ArrayList<>();
            int count = schemes.length();
            for (int i = 0; i < count; i++) {
                JSONObject scheme = schemes.optJSONObject(i);
                // Entries that are not objects are skipped rather than failing the whole parse.
                if (null == scheme) {
                    continue;
                }
                schemeList.add(Scheme.fromJson(scheme));
            }
            callback.onSuccess(schemeList);
        } catch (JSONException e) {
            callback.onError(4, e.getMessage());
        }
    }
}

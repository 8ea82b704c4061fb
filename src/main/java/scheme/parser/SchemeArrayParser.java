/*
 * Parses a response whose data is a bare array of scheme objects, unlike SchemeListParser, which
 * expects data.schemes. A non-200 code reports error 5 and malformed JSON error 4.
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

public class SchemeArrayParser implements Parser<List<Scheme>> {

    @Override
    public void parse(String resp, Callback<List<Scheme>> callback) {
        try {
            JSONObject rootObject = new JSONObject(resp);
            int code = rootObject.optInt("code");
            if (code != 200) {
                callback.onError(5, "code=" + code + ",msg=" + rootObject.optString("msg"));
                return;
            }
            JSONArray array = rootObject.optJSONArray("data");
            if (null == array || array.length() == 0) {
                // A missing or empty array is a success with Collections.emptyList, which is
                // immutable, so receivers must copy it before adding.
                callback.onSuccess(Collections.emptyList());
                return;
            }
            List<Scheme> schemeList = new ArrayList<>();
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject scheme_obj = array.optJSONObject(i);
                // Elements that are not JSON objects are dropped, so the list may be shorter than
                // the array.
                if (null == scheme_obj) {
                    continue;
                }
                schemeList.add(Scheme.fromJson(scheme_obj));
            }
            callback.onSuccess(schemeList);
        } catch (JSONException e) {
            callback.onError(4, e.getMessage());
        }
    }
}

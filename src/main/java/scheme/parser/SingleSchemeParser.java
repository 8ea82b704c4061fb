/*
 * Parses one scheme from data.scheme and requires data.success to be true. A non-200 code gives
 * error 5, missing data or a false success flag gives error 1 with an empty message, and malformed
 * JSON gives error 4.
 */
package scheme.parser;

import org.json.JSONException;
import org.json.JSONObject;

import scheme.callback.Callback;
import scheme.model.Scheme;

public class SingleSchemeParser implements Parser<Scheme> {

    @Override
    public void parse(String resp, Callback<Scheme> callback) {
        try {
            JSONObject rootObject = new JSONObject(resp);
            int code = rootObject.optInt("code");
            if (code != 200) {
                callback.onError(5, "code=" + code + ",msg=" + rootObject.optString("msg"));
                return;
            }
            JSONObject dataObject = rootObject.optJSONObject("data");
            if (null == dataObject || !dataObject.optBoolean("success", false)) {
                callback.onError(1, "");
                return;
            }
            JSONObject scheme_obj = dataObject.optJSONObject("scheme");
            // When success is true but there is no scheme object, onSuccess receives null, so
            // callbacks must handle a null result.
            if (scheme_obj != null) {
                callback.onSuccess(Scheme.fromJson(scheme_obj));
            } else {
                callback.onSuccess(null);
            }
        } catch (JSONException e) {
            callback.onError(4, e.getMessage());
        }

    }
}

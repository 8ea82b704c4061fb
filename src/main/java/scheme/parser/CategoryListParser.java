/*
 * Parses a response whose data is a JSON array of category objects into a Category list and
 * reports it through the callback. A code other than 200 reports error 5 with the code and msg, a
 * missing array gives error 1, and malformed JSON gives error 4.
 */
package scheme.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import scheme.callback.Callback;
import scheme.model.Category;

public class CategoryListParser implements Parser<List<Category>> {

    @Override
    public void parse(String resp, Callback<List<Category>> callback) {
        try {
            JSONObject rootObject = new JSONObject(resp);
            int code = rootObject.optInt("code");
            if (code != 200) {
                callback.onError(5, "code=" + code + ",msg=" + rootObject.optString("msg"));
                return;
            }
            JSONArray array = rootObject.optJSONArray("data");
            if (array == null) {
                callback.onError(1, "data is null");
                return;
            }
            int count = array.length();
            List<Category> categoryList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                JSONObject category = array.optJSONObject(i);
                Category c = Category.fromJson(category);
                categoryList.add(c);
            }
            // Success is reported only after every element is converted; an empty array yields an
            // empty list.
            callback.onSuccess(categoryList);
        } catch (JSONException e) {
            callback.onError(4, e.getMessage());
        }
    }
}

/*
 * Parses a response whose data array holds entries that pair a category object with its schemes
 * array, and returns the categories with their schemes attached. A non-200 code gives error 5 with
 * code and msg, missing data gives error 1, and malformed JSON gives error 4.
 */
package scheme.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import scheme.callback.Callback;
import scheme.model.Category;
import scheme.model.Scheme;

public class CategorySchemeParser implements Parser<List<Category>> {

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
                JSONObject category_obj = array.optJSONObject(i);
                // An entry without a category object is skipped along with its schemes.
                JSONObject category = category_obj.optJSONObject("category");
                if (category != null) {
                    Category category2 = Category.fromJson(category);
                    // The category is added before its schemes are parsed and then filled in
                    // place, so list order follows the data array.
                    categoryList.add(category2);
                    JSONArray schemes = category_obj.optJSONArray("schemes");
                    // A category with no schemes array keeps an empty list.
                    if (schemes != null) {
                        int count2 = schemes.length();
                        for (int j = 0; j < count2; j++) {
                            JSONObject scheme_obj = schemes.optJSONObject(j);
                            Scheme scheme = Scheme.fromJson(scheme_obj);
                            category2.schemes.add(scheme);
                        }
                    }
                }
            }
            callback.onSuccess(categoryList);
        } catch (JSONException e) {
            callback.onError(4, e.getMessage());
        }
    }
}

/*
 * Category model built from one JSON object. fromJson uses opt getters, so missing keys yield 0 or
 * empty strings instead of exceptions.
 */
package scheme.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Category {
    public long id;
    public String name;
    public String icon;
    public int upLevelCategory;
    /**
     * Filled in by CategorySchemeParser after fromJson; fromJson itself leaves it empty.
     */
    public List<Scheme> schemes = new ArrayList<>();

    public static Category fromJson(JSONObject category) {
        Category c = new Category();
        c.id = category.optLong("id");
        c.name = category.optString("name");
        category.optString("description");
        category.optBoolean("is_tag");
        c.icon = category.optString("icon");
        c.upLevelCategory = category.optInt("up_level_category", 0);
        return c;
    }
}

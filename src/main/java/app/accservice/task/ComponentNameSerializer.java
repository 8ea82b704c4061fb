/*
 * Converts a ComponentName to and from a single JSON string in its short flattened form. For
 * example, package "a.b" with class "a.b.Main" is written as "a.b/.Main", and unflattenFromString
 * expands the leading dot back into "a.b.Main".
 */
package app.accservice.task;

import android.content.ComponentName;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class ComponentNameSerializer implements JsonSerializer<ComponentName>, JsonDeserializer<ComponentName> {
    /**
     * Shared instance; the class keeps no state, so one object serves every Gson registration.
     */
    public static final ComponentNameSerializer INSTANCE = new ComponentNameSerializer();

    @Override
    public final JsonElement serialize(ComponentName source, Type type, JsonSerializationContext context) {
        return new JsonPrimitive(source.flattenToShortString());
    }

    /**
     * Reads the flattened form back; text without a '/' gives null.
     */
    @Override
    public final ComponentName deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        return ComponentName.unflattenFromString(json.getAsString());
    }
}

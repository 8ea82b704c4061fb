/*
 * Writes a ComponentName as its short flattened string, for example "a.b/.Main". It registers only
 * as a serializer, so reading the string back needs another adapter.
 */
package app.accservice.task;

import android.content.ComponentName;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class ShortComponentNameSerializer implements JsonSerializer<ComponentName> {
    public static final ShortComponentNameSerializer INSTANCE = new ShortComponentNameSerializer();

    @Override
    public final JsonElement serialize(ComponentName source, Type type, JsonSerializationContext context) {
        return new JsonPrimitive(source.flattenToShortString());
    }
}

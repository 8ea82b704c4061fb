package app.accservice.task;

import android.content.ComponentName;

import com.braronor.quickly.accservice.AccTask;

import java.lang.reflect.Type;

public final class ShortComponentNameSerializer implements d.c.c.o {
    public static final ShortComponentNameSerializer INSTANCE = new ShortComponentNameSerializer();

    @Override
    public final d.c.c.i_2 a(Object source, Type type, d.c.c.n context) {
        ComponentName name = (ComponentName) source;
        int zero = AccTask.ZERO;
        // Same output as ComponentNameSerializer: a class inside its own package is written with a
        // leading dot.
        return new d.c.c.m(name.flattenToShortString());
    }
}

package app.accservice.task;

import android.content.ComponentName;

import com.braronor.quickly.accservice.AccTask;

import java.lang.reflect.Type;

public final class ComponentNameSerializer implements d.c.c.o {
    public static final ComponentNameSerializer INSTANCE = new ComponentNameSerializer();

    @Override
    public final d.c.c.i_2 a(Object source, Type type, d.c.c.n context) {
        ComponentName name = (ComponentName) source;
        int zero = AccTask.ZERO;
        // Writes the short flattened form. For example, package com.example with class
        // com.example.Main becomes com.example/.Main.
        return new d.c.c.m(name.flattenToShortString());
    }
}

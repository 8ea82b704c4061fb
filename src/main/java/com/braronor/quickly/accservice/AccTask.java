package com.braronor.quickly.accservice;

import android.content.ComponentName;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import app.accservice.task.ComponentNameSerializer;
import app.accservice.task.ShortComponentNameSerializer;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * An accessibility task: the target package, the page to start and the queue of steps that
 * QuicklyAccService performs in order, popping each when done. Stored as JSON after the ACC# key.
 */
public class AccTask {
    public String pkgName;
    public String startPage;
    @SerializedName("step")
    public LinkedList<AccAction> actionQueue = new LinkedList<>();
    public int totalActionCount;

    public String toJson() {
        return gson().toJson(this);
    }

    /**
     * Indented JSON, for showing the task.
     */
    public String toPrintingJson() {
        return new GsonBuilder()
                .registerTypeAdapter(ComponentName.class, ShortComponentNameSerializer.INSTANCE)
                .setPrettyPrinting()
                .create()
                .toJson(this);
    }

    /**
     * A task to run: one with a start page. Invalid steps and extra actions are dropped.
     * Null when the JSON or the start page is bad.
     */
    public static AccTask parse(String json) {
        AccTask task;
        try {
            task = gson().fromJson(json, AccTask.class);
        } catch (JsonParseException e) {
            return null;
        }
        if (task == null || TextUtils.isEmpty(task.startPage) || task.actionQueue == null) {
            return null;
        }
        Iterator<AccAction> iterator = task.actionQueue.iterator();
        while (iterator.hasNext()) {
            AccAction action = iterator.next();
            if (!action.valid()) {
                iterator.remove();
            } else if (action.extraActions != null) {
                action.extraActions.removeIf(extra -> !extra.valid());
            }
        }
        return task;
    }

    /**
     * A task to edit, kept as it is. Null when the JSON cannot be read.
     */
    public static AccTask parseUnStrict(String json) {
        try {
            return gson().fromJson(json, AccTask.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static Gson gson() {
        return new GsonBuilder()
                .registerTypeAdapter(ComponentName.class, ComponentNameSerializer.INSTANCE)
                .create();
    }

    @Override
    public String toString() {
        return "AccTask{pkgName=" + pkgName + ", startPage=" + startPage + ", actionQueue=" + actionQueue + '}';
    }
}

/*
 * Builds tasks by hand, turns them into JSON with toJson() and back with parse(), and checks what
 * survives. The round trip must keep every field of a step and of its extra actions. parse() also
 * filters out steps that cannot run, while parseUnStrict() keeps them.
 */
package com.braronor.quickly.accservice;

import android.content.ComponentName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The task's JSON: what the editor writes is what the service reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class AccTaskTest {

    /**
     * A step with only its action code and content set; every other field keeps AccAction's
     * defaults.
     */
    static AccAction action(int code, String content) {
        AccAction action = new AccAction();
        action.action = code;
        action.actionContent = content;
        return action;
    }

    @Test
    public void taskSurvivesTheJsonRoundTrip() {
        AccTask task = new AccTask();
        task.pkgName = "org.target";
        task.startPage = "#Intent;component=org.target/.Main;end";
        AccAction click = action(2, "Me");
        // Each field set here is checked after parsing, so dropping any one of them from the JSON
        // fails the test.
        click.isEquals = true;
        click.maxDeep = 7;
        click.delay = 800;
        click.pageKey = new ComponentName("org.target", "org.target.Home");
        click.extraActions.add(action(2, "Skip"));
        task.actionQueue.add(click);
        task.actionQueue.add(action(1, "120,480"));

        String json = task.toJson();
        // the queue is stored as "step", the page in its short form
        assertTrue(json, json.contains("\"step\":["));
        // ComponentName's short form drops the package from a class name that starts with it:
        // org.target.Home becomes org.target/.Home.
        assertTrue(json, json.contains("\"pageKey\":\"org.target/.Home\""));

        AccTask back = AccTask.parse(json);
        assertEquals("org.target", back.pkgName);
        assertEquals(task.startPage, back.startPage);
        assertEquals(2, back.actionQueue.size());
        AccAction first = back.actionQueue.get(0);
        assertEquals(2, first.action);
        assertEquals("Me", first.actionContent);
        assertTrue(first.isEquals);
        assertEquals(7, first.maxDeep);
        assertEquals(800, first.delay);
        assertEquals(new ComponentName("org.target", "org.target.Home"), first.pageKey);
        assertEquals("Skip", first.extraActions.get(0).actionContent);
        assertEquals("120,480", back.actionQueue.get(1).actionContent);
        // The parsed task writes the identical string, so field order and formatting stay stable
        // across a round trip.
        assertEquals(json, back.toJson());
        // the preview shows the same task, indented
        assertTrue(task.toPrintingJson().contains("\n  \"step\": ["));
    }

    @Test
    public void parseDropsInvalidStepsAndRefusesWhatCannotRun() {
        AccTask task = new AccTask();
        task.startPage = "#Intent;component=org.target/.Main;end";
        task.actionQueue.add(action(2, ""));          // no text
        task.actionQueue.add(action(1, "12;40"));     // not "x,y"
        task.actionQueue.add(action(12, "x"));        // unknown code
        AccAction back = action(7, null);             // back needs no content
        back.extraActions.add(action(8, null));
        back.extraActions.add(action(5, "3,4"));
        task.actionQueue.add(back);

        AccTask parsed = AccTask.parse(task.toJson());
        // Of the four steps only the one with code 7 remains, and of its two extras only the one
        // with code 5 and content 3,4.
        assertEquals(1, parsed.actionQueue.size());
        assertEquals(7, parsed.actionQueue.get(0).action);
        assertEquals(1, parsed.actionQueue.get(0).extraActions.size());
        assertEquals(5, parsed.actionQueue.get(0).extraActions.get(0).action);

        // the editor keeps everything to show it
        assertEquals(4, AccTask.parseUnStrict(task.toJson()).actionQueue.size());

        // A task whose step list is empty, or JSON that ends part-way, parses to null rather than
        // to a partial task.
        assertNull(AccTask.parse("{\"pkgName\":\"org.target\",\"step\":[]}"));
        assertNull(AccTask.parse("{\"startPage\":"));
        // parseUnStrict keeps invalid steps but still returns null for text that is not valid
        // JSON.
        assertNull(AccTask.parseUnStrict("[1,"));
    }
}

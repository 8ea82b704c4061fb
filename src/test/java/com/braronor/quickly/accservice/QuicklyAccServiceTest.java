/*
 * Connects QuicklyAccService through Robolectric, builds screens as trees of AccessibilityNodeInfo
 * and plays a task against them. Each show() sets the active window's root, sends the window event
 * the host would send, and settles. The test then reads what the service did: node actions
 * recorded by the node shadows, gestures and global actions recorded by the host shadow, and the
 * steps left in currentTask. Tests set currentTask directly, so no activity is involved.
 */
package com.braronor.quickly.accservice;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.braronor.quickly.Settle;

import app.ui3.prefs.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAccessibilityService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The accessibility service, bound by the host, performing a task's steps on the target's
 * screens (node trees given to Robolectric's accessibility shadows).
 */
@RunWith(RobolectricTestRunner.class)
public class QuicklyAccServiceTest {
    /**
     * Every task and most events use this package.
     */
    static final String TARGET = "org.target";
    /**
     * Action ids as the node shadows record them, compared against getPerformedActions().
     */
    static final int CLICK = AccessibilityNodeInfo.ACTION_CLICK;
    static final int LONG_CLICK = AccessibilityNodeInfo.ACTION_LONG_CLICK;

    QuicklyAccService service;
    /**
     * Robolectric's shadow of the service, which supplies the root window and records gestures and
     * global actions.
     */
    ShadowAccessibilityService host;

    @Before
    public void connect() {
        // Replaced before the service is created, so the service starts with a new preferences
        // helper.
        PrefsHelper.instance = new PrefsHelper();
        service = Robolectric.setupService(QuicklyAccService.class);
        // as the host does once the user turns the service on
        service.onServiceConnected();
        host = shadowOf(service);
    }

    @After
    public void disconnect() {
        // Unbinds after each test, so a connected service does not outlast it.
        service.onUnbind(new Intent());
    }

    /**
     * Obtains a node with text and screen bounds and, given a parent, adds it as that parent's
     * child through the shadow; null text leaves a node that only its id or its position can
     * match.
     */
    static AccessibilityNodeInfo node(AccessibilityNodeInfo parent, String text, int left, int top, int right, int bottom) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setText(text);
        node.setBoundsInScreen(new Rect(left, top, right, bottom));
        if (parent != null) {
            shadowOf(parent).addChild(node);
        }
        return node;
    }

    static AccessibilityNodeInfo screenRoot() {
        // A 1080 by 1920 root with no text, which each screen hangs its nodes from.
        return node(null, null, 0, 0, 1080, 1920);
    }

    static AccAction action(int code, String content) {
        AccAction action = new AccAction();
        action.action = code;
        action.actionContent = content;
        return action;
    }

    /**
     * A task for TARGET whose steps run in the order given.
     */
    static AccTask task(AccAction... steps) {
        AccTask task = new AccTask();
        task.pkgName = TARGET;
        task.startPage = "#Intent;component=" + TARGET + "/.Main;end";
        task.actionQueue.addAll(Arrays.asList(steps));
        return task;
    }

    /** The target shows this screen: its window state changes, and the service hears of it. */
    void show(String pkg, String page, AccessibilityNodeInfo root) {
        host.setRootInActiveWindow(root);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        // The class name is the package plus the page: org.target plus .Detail gives
        // org.target.Detail.
        event.setClassName(pkg + page);
        service.onAccessibilityEvent(event);
        // Settling runs whatever the service posted in response, so each show() ends with its step
        // either done or skipped.
        Settle.all();
    }

    void show(AccessibilityNodeInfo root) {
        show(TARGET, ".Main", root);
    }

    List<Long> gestureDurations() {
        List<Long> durations = new ArrayList<>();
        for (ShadowAccessibilityService.GestureDispatch dispatch : host.getGesturesDispatched()) {
            // Only the first stroke is read; its duration tells a tap from a longer press.
            GestureDescription.StrokeDescription stroke = dispatch.description().getStroke(0);
            durations.add(stroke.getDuration());
        }
        return durations;
    }

    @Test
    public void eachKindOfStepActsOnItsTarget() {
        AccessibilityNodeInfo root = screenRoot();
        AccessibilityNodeInfo plainText = node(root, "Plain", 100, 100, 300, 200);
        AccessibilityNodeInfo holdRow = node(root, null, 0, 300, 1080, 400);
        holdRow.setLongClickable(true);
        node(holdRow, "Hold", 10, 310, 90, 390);
        AccessibilityNodeInfo idView = node(root, null, 0, 500, 200, 600);
        idView.setViewIdResourceName(TARGET + ":id/go");
        AccessibilityNodeInfo idHold = node(root, null, 0, 700, 200, 800);
        idHold.setViewIdResourceName(TARGET + ":id/hold");
        idHold.setLongClickable(true);

        // Eight steps of different kinds; each show() below lets the service perform the next one.
        service.currentTask = task(action(2, "Plain"), action(4, "Hold"), action(8, TARGET + ":id/go"),
                action(9, TARGET + ":id/hold"), action(5, "10,20"), action(3, null), action(6, null), action(7, null));
        for (int i = 0; i < 8; i++) {
            show(root);
        }
        // Eight screens have used up all eight steps, so each step ran exactly once.
        assertTrue(service.currentTask.actionQueue.isEmpty());
        // a text in no clickable node is tapped at its centre, a view id likewise with a longer press
        assertEquals(Arrays.asList(50L, 300L, (long) ViewConfiguration.getLongPressTimeout() * 2, 300L, 300L),
                gestureDurations());
        assertTrue(shadowOf(plainText).getPerformedActions().isEmpty());
        // Text inside a long-clickable row gets LONG_CLICK on the row, not on the text node, and
        // no gesture.
        assertEquals(Collections.singletonList(LONG_CLICK), shadowOf(holdRow).getPerformedActions());
        assertEquals(Collections.singletonList(LONG_CLICK), shadowOf(idHold).getPerformedActions());
        // Exactly one global back among the eight steps.
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_BACK), host.getGlobalActionsPerformed());
    }

    @Test
    public void stepWaitsForItsPageAndPackage() {
        AccessibilityNodeInfo root = screenRoot();
        AccessibilityNodeInfo button = node(root, "Send", 0, 0, 100, 100);
        // Clickable, so matching steps click the node itself and the clicks can be counted.
        button.setClickable(true);
        AccAction onDetail = action(2, "Send");
        onDetail.pageKey = new ComponentName(TARGET, TARGET + ".Detail");
        AccAction anyPageOfOther = action(2, "Send");
        anyPageOfOther.pageKey = new ComponentName("org.other", "org.other.Share");
        anyPageOfOther.ignoreCN = true;
        AccAction ofTask = action(2, "Send");
        // Three steps with the same text that differ only in where they may run.
        service.currentTask = task(onDetail, anyPageOfOther, ofTask);

        // The first step waits for org.target.Detail, so the Main page does nothing.
        show(root);
        assertTrue(shadowOf(button).getPerformedActions().isEmpty());
        show(TARGET, ".Detail", root);
        assertEquals(1, shadowOf(button).getPerformedActions().size());
        // only the package of the page counts now
        show(TARGET, ".Detail", root);
        // The ignoreCN step waits for any page of org.other, so another target page does nothing,
        // while org.other with a page other than Share does.
        assertEquals(1, shadowOf(button).getPerformedActions().size());
        show("org.other", ".Main", root);
        assertEquals(2, shadowOf(button).getPerformedActions().size());
        // without a page: only the task's package
        show("org.other", ".Main", root);
        assertEquals(2, shadowOf(button).getPerformedActions().size());
        show(TARGET, ".Other", root);
        // With no pageKey the step runs on any page of the task's package, here .Other.
        assertEquals(3, shadowOf(button).getPerformedActions().size());
        // the app's own windows (the picker) are never acted on
        service.currentTask = task(action(7, null));
        show(RuntimeEnvironment.getApplication().getPackageName(), ".Main", root);
        assertTrue(host.getGlobalActionsPerformed().isEmpty());
    }

    @Test
    public void extraActionsClearTheWayWithoutPoppingTheStep() {
        // One step whose two extra actions are tried on the screens before the step's own text
        // appears.
        AccAction head = action(2, "Me");
        head.extraActions.add(action(2, "Skip"));
        head.extraActions.add(action(1, "5,5"));
        service.currentTask = task(head);

        AccessibilityNodeInfo ad = screenRoot();
        AccessibilityNodeInfo skip = node(ad, "Skip", 900, 50, 1050, 120);
        skip.setClickable(true);
        show(ad);
        assertEquals(Collections.singletonList(CLICK), shadowOf(skip).getPerformedActions());
        // The extra action pressed Skip, but the Me step stays queued.
        assertEquals(1, service.currentTask.actionQueue.size());

        // a screen with neither: the position is tapped, once for this step
        AccessibilityNodeInfo blank = screenRoot();
        show(blank);
        show(blank);
        // The single 50 ms duration is that one tap at 5,5; the second blank screen adds none.
        assertEquals(Collections.singletonList(50L), gestureDurations());
        assertEquals(1, service.currentTask.actionQueue.size());

        AccessibilityNodeInfo home = screenRoot();
        AccessibilityNodeInfo me = node(home, "Me", 0, 1800, 200, 1900);
        me.setClickable(true);
        show(home);
        assertEquals(Collections.singletonList(CLICK), shadowOf(me).getPerformedActions());
        // Finding Me clicks it and pops the step, which empties the queue.
        assertTrue(service.currentTask.actionQueue.isEmpty());
    }

    @Test
    public void textMatchingDepthAndDelay() {
        AccessibilityNodeInfo root = screenRoot();
        AccessibilityNodeInfo group = node(root, null, 0, 0, 1080, 500);
        // Two levels below the root, inside group, and containing Me only as part of its text.
        AccessibilityNodeInfo text = node(group, "Me and you", 0, 0, 500, 100);
        text.setClickable(true);
        // Clickable and matching its text, but its bounds lie left of the screen.
        AccessibilityNodeInfo offScreen = node(root, "Hidden", -300, 0, -100, 100);
        offScreen.setClickable(true);

        AccAction exact = action(2, "Me");
        exact.isEquals = true;
        AccAction shallow = action(2, "Me");
        // maxDeep 1 does not reach the text that lies under group.
        shallow.maxDeep = 1;
        AccAction hidden = action(2, "Hidden");
        service.currentTask = task(exact);
        show(root);
        service.currentTask = task(shallow);
        show(root);
        service.currentTask = task(hidden);
        show(root);
        // None of the three clicked: the exact match fails on the longer text, the depth stops
        // short of it, and the off-screen node is passed over.
        assertTrue(shadowOf(text).getPerformedActions().isEmpty());
        assertTrue(shadowOf(offScreen).getPerformedActions().isEmpty());

        AccAction contains = action(2, "Me");
        contains.delay = 3000;
        service.currentTask = task(contains);
        // Sent without settling, so the delay can be watched on the main clock.
        host.setRootInActiveWindow(root);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        event.setPackageName(TARGET);
        service.onAccessibilityEvent(event);
        // 2900 ms is 100 ms short of the 3000 ms delay, so nothing has been clicked yet.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2900));
        assertTrue(shadowOf(text).getPerformedActions().isEmpty());
        // more events while it waits do not repeat it
        service.onAccessibilityEvent(event);
        Settle.all();
        // Settling passes the delay, and there is exactly one click although two events came in.
        assertEquals(Collections.singletonList(CLICK), shadowOf(text).getPerformedActions());
    }

    @Test
    public void pickerHearsPagesAndTheViewIdAtItsPoint() {
        List<String> heard = new ArrayList<>();
        // A listener that hears each page the service sees, limited to the package it names.
        service.callback = new QuicklyAccService.TaskListener() {
            @Override
            public void setCurrentPage(ComponentName page) {
                heard.add(page.flattenToShortString());
            }

            @Override
            public String getTargetPackage() {
                return TARGET;
            }
        };
        AccessibilityNodeInfo root = screenRoot();
        show("org.other", ".Main", root);
        show(TARGET, ".Detail", root);
        // Only the org.target page was reported, in short form; the org.other page was not.
        assertEquals(Collections.singletonList(TARGET + "/.Detail"), heard);

        AccessibilityNodeInfo card = node(root, null, 0, 0, 1080, 400);
        card.setViewIdResourceName(TARGET + ":id/card");
        // The clickable card and the non-clickable icon inside it both cover the point 50,50.
        card.setClickable(true);
        AccessibilityNodeInfo icon = node(card, null, 0, 0, 100, 100);
        icon.setViewIdResourceName(TARGET + ":id/icon");
        String[] found = new String[1];
        service.callback = new QuicklyAccService.TaskListener() {
            @Override
            public Point getTargetPoint() {
                return new Point(50, 50);
            }

            @Override
            public void setTargetViewId(String viewId) {
                found[0] = viewId;
            }
        };
        show(root);
        // the clickable one around the point, not the deeper plain one
        assertEquals(TARGET + ":id/card", found[0]);
        // The service clears its callback once it has reported the id, so one pick answers one
        // request.
        assertNull(service.callback);
    }
}

package com.braronor.quickly.accservice;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.accservice.task.AccServiceHelper;
import app.accservice.task.ActionCompletionCallback;
import app.accservice.task.ClickNodeLongerPressTask;
import app.accservice.task.ClickNodeShortPressTask;
import app.accservice.task.ContentMatchFilter;
import app.accservice.task.PerformBackTask;
import app.accservice.task.PerformNodeActionTask;
import app.accservice.task.PopActionIfExecutedTask;
import app.accservice.task.RemoveIfHandledTask;
import app.accservice.task.TextMatchFilter;

import java.util.HashSet;
import java.util.Set;

/**
 * Runs the current AccTask: on each event from the target's windows it performs the head step of
 * the queue when its page and target are there, and the step is popped once done. While the
 * head's target is missing, its extra actions are tried on the same screen. The editor's pickers
 * also listen here through callback.
 */
public class QuicklyAccService extends AccessibilityService {
    public static QuicklyAccService instance;

    public AccTask currentTask;
    public TaskListener callback;
    /** The page of the last window state change outside this app. */
    public ComponentName currentPage;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** A step or extra action is posted and has not run yet; events wait for it. */
    public boolean stepPending;
    /** The head step whose non-node extra actions (positions, swipes, back) have run once. */
    public AccAction extrasHead;
    public final Set<AccAction> extrasDone = new HashSet<>();
    public final Rect bounds = new Rect();

    public interface ActionCallback {
        void completeAction();
    }

    public interface NodeMatcher {
        boolean matches(AccessibilityNodeInfo node);
    }

    /**
     * A listener of the pickers: pages of the target package, and the view id found at a point.
     */
    public interface TaskListener {
        default void setCurrentPage(ComponentName page) {
            AccServiceHelper.setCurrentPage(this, page);
        }

        default String getTargetPackage() {
            return AccServiceHelper.getTargetPackage(this);
        }

        default void setTargetViewId(String viewId) {
            AccServiceHelper.setTargetViewId(this, viewId);
        }

        default boolean isLongClick() {
            return AccServiceHelper.isLongClick(this);
        }

        default Point getTargetPoint() {
            return AccServiceHelper.getTargetPoint(this);
        }
    }

    public static boolean isServiceRunning() {
        return instance != null;
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        instance = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        CharSequence eventPackage = event.getPackageName();
        // The picker's own overlay and this app's screens are not the target's.
        if (eventPackage == null || getPackageName().contentEquals(eventPackage)) {
            return;
        }
        String pkg = eventPackage.toString();
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && event.getClassName() != null) {
            currentPage = new ComponentName(pkg, event.getClassName().toString());
            TaskListener listener = callback;
            if (listener != null) {
                String target = listener.getTargetPackage();
                if (target == null || target.equals(pkg)) {
                    listener.setCurrentPage(currentPage);
                }
            }
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return;
        }
        if (callback != null && callback.getTargetPoint() != null) {
            pickViewId(root);
        }
        if (currentTask != null) {
            runHeadStep(pkg, root);
        }
    }

    /**
     * Sends the picker the view id under its point: the deepest node there with an id that is
     * clickable (long-clickable for a long click), else the deepest with an id.
     */
    public void pickViewId(AccessibilityNodeInfo root) {
        TaskListener listener = callback;
        callback = null;
        Point point = listener.getTargetPoint();
        AccessibilityNodeInfo[] found = new AccessibilityNodeInfo[2];
        findNodeAt(root, point, listener.isLongClick(), found);
        AccessibilityNodeInfo node = found[0] != null ? found[0] : found[1];
        listener.setTargetViewId(node != null ? node.getViewIdResourceName() : null);
    }

    private void findNodeAt(AccessibilityNodeInfo node, Point point, boolean longClick, AccessibilityNodeInfo[] found) {
        if (node == null) {
            return;
        }
        node.getBoundsInScreen(bounds);
        if (!bounds.contains(point.x, point.y)) {
            return;
        }
        if (node.getViewIdResourceName() != null) {
            found[1] = node;
            if (longClick ? node.isLongClickable() : node.isClickable()) {
                found[0] = node;
            }
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            findNodeAt(node.getChild(i), point, longClick, found);
        }
    }

    /**
     * Performs the head step when the event comes from its page and its target is on the screen;
     * otherwise tries its extra actions. An empty queue ends the task.
     */
    public void runHeadStep(String pkg, AccessibilityNodeInfo root) {
        AccAction head = currentTask.actionQueue.peek();
        if (head == null) {
            currentTask = null;
            return;
        }
        if (stepPending || !isOnPage(head, pkg)) {
            return;
        }
        if (extrasHead != head) {
            extrasHead = head;
            extrasDone.clear();
        }
        Runnable step = buildStep(head, root, new ActionCompletionCallback(this, head));
        int delay = head.delay;
        if (step == null) {
            delay = 0;
            for (AccAction extra : head.extraActions) {
                step = buildExtraStep(extra, root);
                if (step != null) {
                    break;
                }
            }
        }
        if (step != null) {
            Runnable posted = step;
            stepPending = true;
            handler.postDelayed(() -> {
                stepPending = false;
                posted.run();
            }, delay);
        }
    }

    /**
     * With a page key, the page must be it (only its package with ignoreCN); without one, the
     * event must come from the task's package, when the task names one.
     */
    public boolean isOnPage(AccAction action, String pkg) {
        ComponentName pageKey = action.pageKey;
        if (pageKey == null) {
            return TextUtils.isEmpty(currentTask.pkgName) || currentTask.pkgName.equals(pkg);
        }
        if (action.ignoreCN) {
            return pageKey.getPackageName().equals(pkg);
        }
        return pageKey.equals(currentPage);
    }

    /**
     * The head step as a task that performs it and pops it, or null when its target is not on
     * this screen.
     */
    public Runnable buildStep(AccAction action, AccessibilityNodeInfo root, ActionCallback callback) {
        switch (action.action) {
            case 1:
                return new PopActionIfExecutedTask(this, action);
            case 5:
                return new RemoveIfHandledTask(this, action);
            case 3:
            case 6:
                return () -> {
                    if (currentTask != null && swipe(action.action == 3)) {
                        currentTask.actionQueue.pop();
                    }
                };
            case 7:
                return new PerformBackTask(this);
            default:
                return buildNodeStep(action, root, callback);
        }
    }

    /**
     * An extra action as a task that does not pop the head. Those without a node target run once
     * for their head step; those with one run whenever their target shows.
     */
    public Runnable buildExtraStep(AccAction extra, AccessibilityNodeInfo root) {
        switch (extra.action) {
            case 1:
            case 3:
            case 5:
            case 6:
            case 7:
                if (!extrasDone.add(extra)) {
                    return null;
                }
                return () -> {
                    if (extra.action == 1) {
                        tapPosition(extra);
                    } else if (extra.action == 5) {
                        longTapPosition(extra);
                    } else if (extra.action == 7) {
                        performGlobalAction(GLOBAL_ACTION_BACK);
                    } else {
                        swipe(extra.action == 3);
                    }
                };
            default:
                return buildNodeStep(extra, root, null);
        }
    }

    /**
     * Text and view id steps: clicks go to the nearest clickable node around the target, else a
     * tap on its centre; long presses to the nearest long-clickable one.
     */
    public Runnable buildNodeStep(AccAction action, AccessibilityNodeInfo root, ActionCallback callback) {
        String content = action.actionContent;
        NodeMatcher matcher;
        switch (action.action) {
            case 2:
                matcher = action.isEquals ? new ContentMatchFilter(content, bounds) : containsMatcher(content);
                break;
            case 4:
                matcher = action.isEquals ? new TextMatchFilter(content, bounds) : containsMatcher(content);
                break;
            case 8:
            case 9:
                matcher = node -> TextUtils.equals(content, node.getViewIdResourceName());
                break;
            default:
                return null;
        }
        AccessibilityNodeInfo node = findNode(root, matcher, 0, action.maxDeep);
        if (node == null) {
            return null;
        }
        boolean longClick = action.action == 4 || action.action == 9;
        AccessibilityNodeInfo target = node;
        while (target != null && !(longClick ? target.isLongClickable() : target.isClickable())) {
            target = target.getParent();
        }
        if (longClick) {
            return new PerformNodeActionTask(this, target != null ? target : node,
                    AccessibilityNodeInfo.ACTION_LONG_CLICK, callback);
        }
        if (target != null) {
            return new PerformNodeActionTask(this, target, AccessibilityNodeInfo.ACTION_CLICK, callback);
        }
        return action.action == 2 ? new ClickNodeShortPressTask(this, node, callback)
                : new ClickNodeLongerPressTask(this, node, callback);
    }

    /**
     * A node whose text or description contains the text, with its centre on the screen.
     */
    public NodeMatcher containsMatcher(String text) {
        return node -> {
            CharSequence nodeText = node.getText();
            CharSequence description = node.getContentDescription();
            if (TextUtils.isEmpty(text)
                    || !((nodeText != null && nodeText.toString().contains(text))
                    || (description != null && description.toString().contains(text)))) {
                return false;
            }
            return bounds.centerX() >= 0 && bounds.centerY() >= 0;
        };
    }

    /**
     * Depth-first search down to maxDeep levels below the root; bounds holds each node's screen
     * bounds when the matcher sees it.
     */
    public AccessibilityNodeInfo findNode(AccessibilityNodeInfo node, NodeMatcher matcher, int depth, int maxDeep) {
        if (node == null || depth > maxDeep) {
            return null;
        }
        node.getBoundsInScreen(bounds);
        if (matcher.matches(node)) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findNode(node.getChild(i), matcher, depth + 1, maxDeep);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Presses the node's centre for the given milliseconds.
     */
    public boolean tapNodeCenter(AccessibilityNodeInfo node, long duration) {
        Rect rect = new Rect();
        node.getBoundsInScreen(rect);
        return press(rect.centerX(), rect.centerY(), duration);
    }

    /**
     * Taps the action's "x,y" position; false when it cannot be read or dispatched.
     */
    public boolean tapPosition(AccAction action) {
        int[] position = AccAction.parsePosition(action.actionContent);
        return position != null && press(position[0], position[1], 50);
    }

    public boolean longTapPosition(AccAction action) {
        int[] position = AccAction.parsePosition(action.actionContent);
        return position != null && press(position[0], position[1], ViewConfiguration.getLongPressTimeout() * 2L);
    }

    public boolean press(int x, int y, long duration) {
        Path path = new Path();
        path.moveTo(x, y);
        return dispatch(path, duration);
    }

    /**
     * Swipes over the middle half of the screen: up moves the finger from the lower quarter to
     * the upper one, down the other way.
     */
    public boolean swipe(boolean up) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float x = metrics.widthPixels / 2f;
        float low = metrics.heightPixels * 3 / 4f;
        float high = metrics.heightPixels / 4f;
        Path path = new Path();
        path.moveTo(x, up ? low : high);
        path.lineTo(x, up ? high : low);
        return dispatch(path, 300);
    }

    private boolean dispatch(Path path, long duration) {
        GestureDescription gesture = new GestureDescription.Builder()
                .addStroke(new GestureDescription.StrokeDescription(path, 0, duration))
                .build();
        return dispatchGesture(gesture, null, null);
    }
}

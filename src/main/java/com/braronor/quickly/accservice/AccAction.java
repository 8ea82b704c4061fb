package com.braronor.quickly.accservice;

import android.content.ComponentName;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of an AccTask. action is the step's code: 1 tap a position, 2 tap a text, 3 swipe up,
 * 4 long-press a text, 5 long-press a position, 6 swipe down, 7 back, 8 click a view id, 9
 * long-press a view id. actionContent holds the text, the "x,y" position or the view id.
 * extraActions are tried on the same screen while the step's own target is not there yet.
 */
public class AccAction {
    public int action;
    public String actionContent;
    /** The page the step waits for; null lets it run on any page of its package. */
    public ComponentName pageKey;
    /** The text must equal actionContent; otherwise containing it is enough. */
    public boolean isEquals;
    /** How deep below the window's root the target is looked for. */
    public int maxDeep = 30;
    /** Milliseconds between finding the target and acting on it. */
    public int delay;
    /** Only the package of pageKey must match the current page, not its class name. */
    public boolean ignoreCN;
    public List<AccAction> extraActions = new ArrayList<>();

    /**
     * A known code, with content for the codes that need it; a position must read "x,y".
     */
    public boolean valid() {
        switch (action) {
            case 3:
            case 6:
            case 7:
                return true;
            case 1:
            case 5:
                return parsePosition(actionContent) != null;
            case 2:
            case 4:
            case 8:
            case 9:
                return !TextUtils.isEmpty(actionContent);
            default:
                return false;
        }
    }

    /**
     * "120,480" gives {120, 480}; anything else gives null.
     */
    public static int[] parsePosition(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String[] parts = content.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "AccAction{action=" + action + ", actionContent=" + actionContent + ", pageKey=" + pageKey
                + ", isEquals=" + isEquals + ", maxDeep=" + maxDeep + ", delay=" + delay
                + ", extraActions=" + extraActions + '}';
    }
}

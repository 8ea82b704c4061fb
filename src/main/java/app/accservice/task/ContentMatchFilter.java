/*
 * Accepts an accessibility node whose content description or text equals the target and whose
 * on-screen centre is not left of or above the screen origin.
 */
package app.accservice.task;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.braronor.quickly.accservice.QuicklyAccService;

public final class ContentMatchFilter implements QuicklyAccService.NodeMatcher {
    public final String targetText;
    public final Rect bounds;

    public ContentMatchFilter(String targetText, Rect bounds) {
        this.targetText = targetText;
        this.bounds = bounds;
    }

    @Override
    public final boolean matches(AccessibilityNodeInfo node) {
        // TextUtils.equals compares the characters, so a null target matches a node whose
        // description is also null.
        if (TextUtils.equals(targetText, node.getContentDescription())
                || TextUtils.equals(targetText, node.getText())) {
            // The node's screen bounds are written into the shared Rect, so the caller can read
            // the matched node's position after a true result.
            node.getBoundsInScreen(bounds);
            // Bounds of (-100, 0, -20, 40) give centreX -60, so that node is rejected even though
            // its text matches.
            if (bounds.centerX() >= 0 && bounds.centerY() >= 0) {
                return true;
            }
        }
        return false;
    }
}

package app.accservice.task;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.braronor.quickly.accservice.QuicklyAccService;

/**
 * Accepts a node whose content description or text equals the target, then checks the centre of
 * the Rect held by the filter. It reads no bounds from the node itself.
 */
public final class TextMatchFilter implements QuicklyAccService.NodeMatcher {
    public final String targetText;
    public final Rect bounds;

    public TextMatchFilter(String targetText, Rect bounds) {
        this.targetText = targetText;
        this.bounds = bounds;
    }

    @Override
    public final boolean matches(AccessibilityNodeInfo node) {
        // A null description and a null text both count as no match, so a null target never
        // matches here.
        if ((node.getContentDescription() == null || !TextUtils.equals(node.getContentDescription(), targetText)) &&
                (node.getText() == null || !TextUtils.equals(node.getText(), targetText))) {
            return false;
        }
        return bounds.centerX() >= 0 && bounds.centerY() >= 0;
    }
}

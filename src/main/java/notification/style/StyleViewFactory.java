package notification.style;

import android.content.Context;

/**
 * Produces a StyleView and a style object, and applies a CardStyle.
 */
public interface StyleViewFactory {

    StyleView createView(Context context);

    Object createStyle();

    void applyStyle(CardStyle style);
}

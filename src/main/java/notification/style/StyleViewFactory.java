package notification.style;

import android.content.Context;

/**
 * Produces a StyleView and the item it shows, and applies a CardStyle.
 */
public interface StyleViewFactory {

    StyleView createView(Context context);

    Object getItem();

    void applyStyle(CardStyle style);
}

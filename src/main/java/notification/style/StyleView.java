/*
 * Contract for a view that previews a card style: the edit listeners push single setting changes
 * through its setters, and getStyle gives the CardStyle it shows.
 */
package notification.style;

import android.graphics.Bitmap;
import android.view.View;

public interface StyleView {

    View getView();

    void bind(Object style);

    void setItemSize(final int itemSize);

    void setItemTextSize(int textSize);

    void setItemTextColor(int textColor);

    void setItemTextVisible(boolean visible);

    void setFollowSysTextColor(boolean follow);
    
    void setItemOpacity(float opacity);

    void setBgColor(int bgColor);

    void setBgOpacity(float opacity);

    void setBgRadius(int radius);

    /**
     * BgImageApplier calls this with a decoded bitmap after it has been posted through
     * ThreadUtils.runOnMainThread.
     */
    void setBgImage(Bitmap bgImage);

    void setBgImgScaleType(int scaleType);

    void setFollowSysBg(boolean follow);
    
    void setColumnCount(int columnCount);
    
    void setItemRadius(int itemRadius);
    
    void setItemSpacingHorizontal(int spacingHorizontal);
    
    void setItemSpacingVertical(int spacingVertical);

    void setVerticalPadding(int padding);

    void setHorizontalPadding(int padding);
    
    /**
     * BgColorPickClick checks this for null before reading the background color.
     */
    CardStyle getStyle();
}

/*
 * Holds the settings for a notification card's look (background, items, columns, paddings) and
 * moves them between objects and JSON. copyFrom and readJson fill the same fields toJson writes,
 * with background opacity handled only when supportsBgOpacity is true. The supports methods act as
 * capability flags: the getters for item radius, item spacing and following the system text color
 * always throw here, so a subclass enables one by returning true and overriding its getter.
 */
package notification.style;

import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CardStyle {
    /**
     * Path of the background image; when empty, StyleLayoutBuilder sets bgColor instead.
     */
    public String bgFile;
    public int bgRadius;
    public float bgOpacity;
    
    public int itemSize;
    public int itemTextSize;
    public int itemTextColor;
    public boolean itemTextVisible;
    public float itemOpacity;
    
    public int columnCount;
    public int bgColor;
    public int verticalPadding;
    public int horizontalPadding;
    
    /**
     * Number read by getScaleType: 1, 2, or anything else for the default.
     */
    public int bgImgScaleType;
    
    public static <T extends CardStyle> void copyFrom(T source, T target) {
        target.bgFile = source.bgFile;
        target.bgRadius = source.bgRadius;
        // The check is made on the source, so a target that lacks opacity support still has the
        // value written.
        if (source.supportsBgOpacity()) {
            target.bgOpacity = source.bgOpacity;
        }
        
        target.itemSize = source.itemSize;
        target.itemTextColor = source.itemTextColor;
        target.itemTextSize = source.itemTextSize;
        target.itemTextVisible = source.itemTextVisible;
        target.itemOpacity = source.itemOpacity;
        target.columnCount = source.columnCount;
        target.bgColor = source.bgColor;
        
        target.verticalPadding = source.verticalPadding;
        target.horizontalPadding = source.horizontalPadding;
        
        target.bgImgScaleType = source.bgImgScaleType;
    }
    
    /**
     * Missing keys take the opt defaults: empty string, 0 or false, and 1, fully opaque, for both
     * opacities.
     */
    public static <T extends CardStyle> void readJson(JSONObject json, T style) {
        style.bgFile = json.optString("bgFile");
        style.bgRadius = json.optInt("bgRadius");
        if (style.supportsBgOpacity()) {
            style.bgOpacity = (float)json.optDouble("bgOpacity", 1);
        }
        
        style.itemSize = json.optInt("itemSize");
        style.itemTextColor = json.optInt("itemTextColor");
        style.itemTextSize = json.optInt("itemTextSize");
        style.itemTextVisible = json.optBoolean("itemTextVisible");
        style.itemOpacity = (float)json.optDouble("itemOpacity", 1);
        style.columnCount = json.optInt("columnCount");
        style.bgColor = json.optInt("bgColor");

        // Single padding from older data, used only as the fallback below; toJson never writes it.
        int padding = json.optInt("cardPadding");
        style.horizontalPadding = json.optInt("horizontalPadding", -1);
        style.verticalPadding = json.optInt("verticalPadding", -1);

        // Both fall back even when only one is missing: {horizontalPadding: 8, cardPadding: 4}
        // gives 4 and 4. A stored -1 counts as missing.
        if (style.horizontalPadding == -1 || style.verticalPadding == -1) {
            // without separate paddings, fall back to cardPadding for both
            style.horizontalPadding = padding;
            style.verticalPadding = padding;
        }
        
        style.bgImgScaleType = json.optInt("bgImgScaleType");
    }

    /**
     * Returns null by default, so no range is given.
     */
    public int[] getColumnCountRange() {
        return null;
    }
    
    public Integer getBgColor() {
        return this.bgColor;
    }
    
    public Integer getBgImgScaleType() {
        return this.bgImgScaleType;
    }
    
    /**
     * Opacity support defaults to on; when a subclass turns it off, copyFrom, readJson and toJson
     * skip bgOpacity, and getBgOpacity throws.
     */
    public boolean supportsBgOpacity() {
        return true;
    }
    
    public Float getBgOpacity() {
        if (!this.supportsBgOpacity()) {
            throw new UnsupportedOperationException("不支持背景透明度");
        } else {
            return this.bgOpacity;
        }
    }
    
    public Integer getBgRadius() {
        return this.bgRadius;
    }
    
    public Integer getColumnCount() {
        return this.columnCount;
    }
    
    public Float getItemOpacity() {
        return this.itemOpacity;
    }
    
    public boolean supportsItemRadius() {
        return false;
    }
    
    /**
     * Both branches throw UnsupportedOperationException, differing only in message, so callers
     * must check supportsItemRadius first and a supporting subclass must override this.
     */
    public int getItemRadius() {
        if (this.supportsItemRadius()) {
            throw new UnsupportedOperationException("支持ItemRadius的子类必须复写该方法");
        } else {
            throw new UnsupportedOperationException("不支持ItemRadius");
        }
    }
    
    public Integer getItemSize() {
        return this.itemSize;
    }
    
    public boolean supportsItemSpacing() {
        return false;
    }
    
    /**
     * Same pattern as getItemRadius: it throws unless overridden, whatever supportsItemSpacing
     * returns.
     */
    public int getItemSpacingHorizontal() {
        if (this.supportsItemSpacing()) {
            throw new UnsupportedOperationException("支持ItemSpacing的子类必须复写该方法");
        } else {
            throw new UnsupportedOperationException("不支持ItemSpacing");
        }
    }
    
    public int getItemSpacingVertical() {
        if (this.supportsItemSpacing()) {
            throw new UnsupportedOperationException("支持ItemSpacing的子类必须复写该方法");
        } else {
            throw new UnsupportedOperationException("不支持ItemSpacing");
        }
    }
    
    public Integer getItemTextColor() {
        return this.itemTextColor;
    }
    
    public Integer getItemTextSize() {
        return this.itemTextSize;
    }
    
    public Boolean isItemTextVisible() {
        return this.itemTextVisible;
    }
    
    public boolean supportsFollowSysTextColor() {
        return false;
    }
    
    /**
     * Throws in every case here; a subclass returning true from supportsFollowSysTextColor must
     * override it.
     */
    public boolean isFollowSysTextColor() {
        if (this.supportsFollowSysTextColor()) {
            throw new UnsupportedOperationException("支持FollowSysTextColor的子类必须复写该方法");
        } else {
            throw new UnsupportedOperationException("不支持FollowSysTextColor");
        }
    }
    
    /**
     * No getter pairs with this flag in this class; it only reports support.
     */
    public boolean supportsFollowSysBg() {
        return false;
    }
    
    public ImageView.ScaleType getScaleType() {
        // For example 1 gives CENTER_CROP, 2 gives CENTER_INSIDE, and 0 or any unknown number
        // falls back to FIT_XY.
        switch(this.bgImgScaleType) {
            case 1:
                return ImageView.ScaleType.CENTER_CROP;
            case 2:
                return ImageView.ScaleType.CENTER_INSIDE;
            default:
                return ImageView.ScaleType.FIT_XY;
        }
    }
    
    /**
     * Writes separate paddings and no cardPadding. A NaN opacity makes put throw; the keys after it
     * are then left out, but the partial object is still returned.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        
        try {
            json.put("bgFile", this.bgFile);
            json.put("bgRadius", this.bgRadius);
            if (this.supportsBgOpacity()) {
                json.put("bgOpacity", this.bgOpacity);
            }
            
            json.put("itemSize", this.itemSize);
            json.put("itemTextColor", this.itemTextColor);
            json.put("itemTextSize", this.itemTextSize);
            json.put("itemTextVisible", this.itemTextVisible);
            json.put("itemOpacity", this.itemOpacity);
            json.put("columnCount", this.columnCount);
            json.put("bgColor", this.bgColor);
            
            // Both paddings are always written, so reading this output skips the cardPadding
            // fallback, unless one is -1: then both read back as the absent cardPadding, which is
            // 0.
            json.put("verticalPadding", this.verticalPadding);
            json.put("horizontalPadding", this.horizontalPadding);
            
            json.put("bgImgScaleType", this.bgImgScaleType);
        } catch (JSONException ignored) {
        }
        
        return json.toString();
    }
}

/*
 * Previews a notification's item style while it is edited: a white background ImageView sits
 * behind a LinearLayout that a StyleLayoutBuilder fills with item views. bind keeps the
 * QuicklyNotifier and stores ColorStyleConfig.copyOf its config in style. Each setter writes one
 * field of style and updates the preview, either directly for background and padding or by
 * rebuilding the items through refreshItems. Setters read style, so bind must run before any of
 * them.
 */
package app.notification.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braronor.quickly.R;

import app.quickly.notification.ColorStyleConfig;
import app.quickly.notification.QuicklyNotifier;
import app.ui3.AppUtils;

import notification.style.CardStyle;
import notification.style.StyleLayoutBuilder;
import notification.style.StyleView;

/**
 * The only constructor takes a renderer, so this view can't be inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class QuicklyStyleView extends FrameLayout implements StyleView {

    public ImageView bgImage;
    public LinearLayout container;
    public StyleLayoutBuilder renderer;
    public ColorStyleConfig style;
    public QuicklyNotifier item;

    public QuicklyStyleView(Context context, StyleLayoutBuilder renderer) {
        super(context);
        inflate(getContext(), R.layout.notification_quickly_base_container, this);
        bgImage = new ImageView(getContext());
        FrameLayout bgContainer = findViewById(R.id.bg_container);
        bgContainer.addView(bgImage, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container = findViewById(R.id.container);
        bgImage.setBackgroundColor(Color.WHITE);
        // Both the background and the drawable start white, so the preview stays white until a
        // color or image is set.
        bgImage.setImageDrawable(new ColorDrawable(Color.WHITE));
        this.renderer = renderer;
    }

    @Override
    public void bind(Object item) {
        if (item instanceof QuicklyNotifier) {
            this.item = (QuicklyNotifier) item;
            this.style = ColorStyleConfig.copyOf(this.item.config);
        } else {
            throw new IllegalArgumentException();
        }
        if (renderer != null) {
            renderer.bindStyle(container, this.item, style, this);
        }
    }

    @Override
    public void setBgColor(int color) {
        bgImage.setImageDrawable(new ColorDrawable(color));
        style.bgColor = color;
    }

    @Override
    public void setBgImage(Bitmap bitmap) {
        // A null bitmap keeps the current background.
        if (bitmap == null) {
            return;
        }
        // The stored scale type is applied before the bitmap is shown.
        setBgImgScaleType(style.getBgImgScaleType());
        bgImage.setImageBitmap(bitmap);
    }

    @Override
    public void setBgImgScaleType(int type) {
        style.bgImgScaleType = type;
        bgImage.setScaleType(style.getScaleType());
    }

    @Override
    public void setBgOpacity(float opacity) {
        // Background opacity is not offered for notifications; any call throws.
        throw new UnsupportedOperationException("通知栏不支持背景透明度");
    }

    /**
     * Radius is ignored here and not stored.
     */
    @Override
    public void setBgRadius(int radius) {
    }

    @Override
    public void setColumnCount(int count) {
        // Color mode and icon mode keep separate column counts.
        if (style.colorStyleEnabled) {
            style.colorColumnCount = count;
        } else {
            style.columnCount = count;
        }
        // The container is emptied so the rebuild starts with no item views.
        container.removeAllViews();
        refreshItems();
    }

    @Override
    public void setFollowSysBg(boolean follow) {
        // Only when there is no background file is the preview reset to white; a file's image
        // stays, and turning follow off changes no pixels.
        if (TextUtils.isEmpty(style.bgFile) && follow) {
            bgImage.setImageDrawable(new ColorDrawable(Color.WHITE));
        }
        style.followSystemBg = follow;
    }

    @Override
    public void setFollowSysTextColor(boolean follow) {
        style.followSystemTextColor = follow;
        refreshItems();
    }

    @Override
    public void setHorizontalPadding(int padding) {
        style.horizontalPadding = padding;
        // style keeps dp; the container gets pixels, and its top and bottom padding are left
        // unchanged.
        int hPadding = AppUtils.dpToPx(padding, getResources().getDisplayMetrics());
        container.setPadding(hPadding, container.getPaddingTop(),
                hPadding, container.getPaddingBottom());
    }

    @Override
    public void setVerticalPadding(int padding) {
        style.verticalPadding = padding;
        int vPadding = AppUtils.dpToPx(padding, getResources().getDisplayMetrics());
        container.setPadding(container.getPaddingLeft(), vPadding,
                container.getPaddingRight(), vPadding);
    }

    @Override
    public void setItemOpacity(float opacity) {
        // Item-level setters store the value and rebuild every item, because the renderer receives
        // the whole style on each rebuild.
        style.itemOpacity = opacity;
        refreshItems();
    }

    @Override
    public void setItemRadius(int radius) {
        style.itemRadius = radius;
        refreshItems();
    }

    @Override
    public void setItemSize(int size) {
        style.itemSize = size;
        refreshItems();
    }

    @Override
    public void setItemSpacingHorizontal(int spacing) {
        style.itemSpacingHorizontal = spacing;
        refreshItems();
    }

    @Override
    public void setItemSpacingVertical(int spacing) {
        style.itemSpacingVertical = spacing;
        refreshItems();
    }

    @Override
    public void setItemTextColor(int color) {
        style.itemTextColor = color;
        refreshItems();
    }

    @Override
    public void setItemTextSize(int size) {
        style.itemTextSize = size;
        refreshItems();
    }

    @Override
    public void setItemTextVisible(boolean visible) {
        style.itemTextVisible = visible;
        refreshItems();
    }

    public final void refreshItems() {
        // Does nothing without a renderer; otherwise the items are rebuilt from the bound item and
        // the current style.
        if (renderer != null) {
            renderer.buildLayout(container, item, style);
        }
    }

    @Override
    public CardStyle getStyle() {
        // This is the live edited config: later setter calls keep changing it.
        return style;
    }

    @Override
    public View getView() {
        return this;
    }
}

/*
 * Previews an app widget's style while it is edited: a title, a background ImageView and a
 * GridView of the widget's tiles, inflated from widget_1xn and its stubs. bind puts a new
 * WidgetStyle copied from the WidgetInfo into style and fills the grid through GridAdapter. It
 * then either loads the background file off the main thread with LoadBgBitmapTask, whose
 * SetBgImageTask applies it later, or applies color and radius. Finally it replays the other style
 * values through the setters, whose item-level ones notify the adapter so getView rereads style
 * for each tile.
 */
package app.notification.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronor.quickly.R;

import app.ui3.AppUtils;
import app.ui3.ThreadUtils;
import app.widget.WidgetInfo;
import app.widget.WidgetItem;
import app.widget.WidgetStyle;

import notification.style.CardStyle;
import notification.style.StyleView;

import java.util.concurrent.RejectedExecutionException;

public class WidgetStyleView extends FrameLayout implements StyleView {

    public WidgetStyleView(Context context) {
        super(context);
        inflate(getContext(), R.layout.widget_1xn, this);
        title = findViewById(R.id.name);
        // Each stub can be inflated only once; the inflated views must be an ImageView and a
        // GridView for these casts.
        bgImage = (ImageView) ((ViewStub) findViewById(R.id.bg_fit_xy)).inflate();
        grid = (GridView) ((ViewStub) findViewById(R.id.grid_5)).inflate();
    }

    public ImageView bgImage;
    public TextView title;
    public GridView grid;
    public WidgetInfo item;
    /**
     * Null when the bound item has no style; setters write to it, so bind skips them in that case.
     */
    public WidgetStyle style;
    /**
     * Created on the first bind; item-level setters call it, so they need a bind first.
     */
    public GridAdapter adapter;

    @Override
    public void bind(Object item) {
        // Any other item type is ignored, and the view keeps its state.
        if (item instanceof WidgetInfo) {
            this.item = (WidgetInfo) item;
            WidgetStyle source = this.item.style;
            WidgetStyle defaultStyle = WidgetStyle.DEFAULT_STYLE;
            WidgetStyle copy;
            if (source == null) {
                copy = null;
            } else {
                // A new object, so setters never write into the item's own style.
                copy = new WidgetStyle();
                CardStyle.copyFrom(source, copy);
            }
            this.style = copy;
            title.setText(this.item.label);
            // Later binds reuse the adapter, which reads the item field, and only ask it to
            // redraw.
            if (adapter == null) {
                adapter = new GridAdapter();
                grid.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            if (this.style != null) {
                WidgetStyle s = this.style;
                if (!TextUtils.isEmpty(s.bgFile)) {
                    // The task takes bgFile now; SetBgImageTask drops the bitmap if the style
                    // names another file by then.
                    LoadBgBitmapTask task = new LoadBgBitmapTask(this);
                    Handler mainHandler = ThreadUtils.mainHandler;
                    try {
                        ThreadUtils.threadPool.execute(task);
                    } catch (RejectedExecutionException ignored) {
                        // executor no longer accepts tasks: keep the current background
                    }
                } else {
                    // Without a file, color is set before radius: the radius drawable set
                    // afterwards is still tinted by the color filter.
                    setBgColor(s.getBgColor());
                    setBgRadius(s.getBgRadius());
                }
                // Replaying through the setters updates the views and writes the same values back
                // into style.
                setVerticalPadding(s.verticalPadding);
                setHorizontalPadding(s.horizontalPadding);
                setBgOpacity(s.getBgOpacity());
                setColumnCount(s.getColumnCount());
                setItemOpacity(s.getItemOpacity());
                setItemSize(s.getItemSize());
                setItemTextColor(s.getItemTextColor());
                setItemTextSize(s.getItemTextSize());
                setItemTextVisible(s.isItemTextVisible());
            }
        }
    }

    @Override
    public CardStyle getStyle() {
        return style;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setBgColor(int color) {
        // The color is applied as a tint over whatever drawable is shown, stretched by FIT_XY.
        bgImage.setColorFilter(color);
        bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
        style.bgColor = color;
    }

    @Override
    public void setBgImage(Bitmap bitmap) {
        // The tint from an earlier background color is cleared so the image shows its own colors.
        bgImage.clearColorFilter();
        setBgImgScaleType(getStyle().getBgImgScaleType());
        bgImage.setImageBitmap(bitmap);
    }

    @Override
    public void setBgImgScaleType(int type) {
        style.bgImgScaleType = type;
        bgImage.setScaleType(style.getScaleType());
    }

    @Override
    public void setBgOpacity(float opacity) {
        style.bgOpacity = opacity;
        // For example, 0.5 gives (int) 127.5 = 127, and 1.0 gives 255.
        bgImage.setImageAlpha((int) (255 * opacity));
    }

    @Override
    public void setBgRadius(int radius) {
        // Radii outside 0 to 38 change nothing, not even style.
        if (radius < 0 || radius > 38) {
            return;
        }
        // With a custom background file, the radius is neither drawn nor stored.
        if (!TextUtils.isEmpty(style.bgFile)) {
            // 自定义背景则不使用这个radius
        } else {
            // The drawable is looked up by name, so radius 12 gives bg_widget_radius12; an id of 0
            // means no such drawable exists, and nothing changes.
            String resName = "bg_widget_radius" + radius;
            int resId = getResources().getIdentifier(resName, "drawable", "com.example.quickly");
            if (resId == 0) {
                return;
            }
            bgImage.setImageResource(resId);
            style.bgRadius = radius;
        }
    }

    @Override
    public void setColumnCount(int count) {
        if (count < 0) return;
        grid.setNumColumns(count);
        style.columnCount = count;
    }

    @Override
    public void setFollowSysBg(boolean follow) {
        // This view has no follow-system background; any call throws.
        throw new UnsupportedOperationException("支持跟随系统背景的子类必须复写该方法");
    }

    @Override
    public void setFollowSysTextColor(boolean follow) {
        throw new UnsupportedOperationException("支持跟随系统文本颜色的子类必须复写该方法");
    }

    @Override
    public void setHorizontalPadding(int padding) {
        style.horizontalPadding = padding;
        int hPadding = AppUtils.dpToPx(padding, getResources().getDisplayMetrics());
        // style keeps dp; the grid gets pixels, and its top and bottom padding are left unchanged.
        grid.setPadding(hPadding, grid.getPaddingTop(),
                hPadding, grid.getPaddingBottom());
    }

    @Override
    public void setVerticalPadding(int padding) {
        style.verticalPadding = padding;
        int vPadding = AppUtils.dpToPx(padding, getResources().getDisplayMetrics());
        grid.setPadding(grid.getPaddingLeft(), vPadding,
                grid.getPaddingRight(), vPadding);
    }

    @Override
    public void setItemOpacity(float opacity) {
        // The grid redraws on a later layout pass, so it sees the value stored on the next line.
        adapter.notifyDataSetChanged();
        style.itemOpacity = opacity;
    }

    @Override
    public void setItemRadius(int radius) {
        throw new UnsupportedOperationException("支持ItemRadius的子类必须复写该方法");
    }

    @Override
    public void setItemSize(int size) {
        adapter.notifyDataSetChanged();
        style.itemSize = size;
    }

    @Override
    public void setItemSpacingHorizontal(int spacing) {
        throw new UnsupportedOperationException("支持ItemSpacing的子类必须复写该方法");
    }

    @Override
    public void setItemSpacingVertical(int spacing) {
        throw new UnsupportedOperationException("支持ItemSpacing的子类必须复写该方法");
    }

    @Override
    public void setItemTextColor(int color) {
        adapter.notifyDataSetChanged();
        style.itemTextColor = color;
    }

    @Override
    public void setItemTextSize(int size) {
        adapter.notifyDataSetChanged();
        style.itemTextSize = size;
    }

    @Override
    public void setItemTextVisible(boolean visible) {
        adapter.notifyDataSetChanged();
        style.itemTextVisible = visible;
    }

    /**
     * Reads the outer item and style on each getView, so a notify is enough to show new style
     * values.
     */
    public class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return item == null || item.tiles == null ? 0 : item.tiles.size();
        }

        @Override
        public Object getItem(int position) {
            return item.tiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled; text size and icon size are only set when positive, so a
            // recycled view may keep earlier ones.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.widget_grid_item, parent, false);
            }
            // This local item is the tile; WidgetStyleView.this.item is the widget.
            WidgetItem item = WidgetStyleView.this.item.tiles.get(position);
            ImageView icon = convertView.findViewById(R.id.icon);
            icon.setImageBitmap(item.icon);
            TextView name = convertView.findViewById(R.id.name);
            name.setText(item.label);
            // With no style, the tile gets only its icon and label.
            if (style != null) {
                name.setVisibility(style.isItemTextVisible() ? View.VISIBLE : View.GONE);
                if (style.getItemTextSize() > 0) {
                    name.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getItemTextSize());
                }
                name.setTextColor(style.getItemTextColor());
                if (style.getItemSize() > 0) {
                    ViewGroup.LayoutParams params = icon.getLayoutParams();
                    // The icon is made square at the converted item size.
                    params.width = params.height
                            = AppUtils.dpToPx(style.getItemSize(), getResources().getDisplayMetrics());
                    icon.setLayoutParams(params);
                }
                convertView.setAlpha(style.getItemOpacity());
            }
            return convertView;
        }
    }
}

/*
 * Feeds a home-screen grid widget. The last character of each concrete subclass's name picks a
 * WidgetInfo from WidgetManager, and a GridViewsFactory turns its tiles into RemoteViews. Each
 * cell shows a scaled icon and an optional label styled by the widget's CardStyle. Each cell also
 * carries a fill-in intent with the tile's scheme, which is merged into the collection's click
 * template. The lifecycle callbacks do nothing, so the factory reads the tiles list directly each
 * time.
 */
package app.widget2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.braronor.quickly.R;

import app.widget.WidgetInfo;
import app.widget.WidgetItem;
import app.widget.WidgetManager;
import app.ui3.AppUtils;
import notification.style.CardStyle;

/**
 * Widget GridView 的 Service。
 * <p>
 * 子类类名的最后一位数字即 widgetId，找不到时使用 1。
 */
public abstract class GridWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Extract widget ID from the last character of the class name (e.g. GridWidgetService2 -> 2)
        String cls = getClass().getSimpleName();
        int idSuffix;
        try {
            // Only one character is parsed, so GridWidgetService12 gives 2, not 12; a last
            // character that is not a digit falls back to 1.
            idSuffix = Integer.parseInt(cls.substring(cls.length() - 1));
        } catch (NumberFormatException e) {
            idSuffix = 1;
        }
        // A null info is passed through as it is; getCount then reports 0.
        WidgetInfo info = WidgetManager.INSTANCE.findByWidgetId(idSuffix);
        return new GridViewsFactory(info);
    }

    public class GridViewsFactory implements RemoteViewsFactory {
        public final WidgetInfo source;

        public GridViewsFactory(WidgetInfo source) {
            this.source = source;
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public int getCount() {
            return source == null ? 0 : source.tiles.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_grid_item);
            // An out-of-range position returns a hidden cell instead of throwing on the list
            // access.
            if (position < 0 || position >= source.tiles.size()) {
                views.setViewVisibility(R.id.grid_item, View.GONE);
                return views;
            }
            WidgetItem item = source.tiles.get(position);
            CardStyle style = source.style;
            // The icon is scaled to a size-by-size square whatever its aspect ratio.
            int size = AppUtils.dpToPx(style.getItemSize(), getResources().getDisplayMetrics());
            views.setImageViewBitmap(R.id.icon, Bitmap.createScaledBitmap(item.icon, size, size, true));
            views.setViewVisibility(R.id.name, style.isItemTextVisible() ? View.VISIBLE : View.GONE);
            // 图标透明度
            views.setInt(R.id.icon, "setImageAlpha", (int) (style.getItemOpacity() * 255));
            // 文字相关设置（可见时才应用）
            if (style.isItemTextVisible()) {
                views.setTextViewTextSize(R.id.name, TypedValue.COMPLEX_UNIT_SP, style.getItemTextSize());
                // Text alpha is the color's own alpha times the item opacity. For example, alpha
                // 255 at opacity 0.5 gives 127 after truncation, the same as the icon's alpha.
                views.setTextColor(R.id.name, Color.argb(
                        (int) (Color.alpha(style.getItemTextColor()) * style.getItemOpacity()),
                        Color.red(style.getItemTextColor()),
                        Color.green(style.getItemTextColor()),
                        Color.blue(style.getItemTextColor())));
                views.setTextViewText(R.id.name, item.label);
            }
            // Only the scheme extra is set; it is merged into the grid's click template, so a tap
            // delivers this tile's scheme.
            Intent fillIntent = new Intent();
            fillIntent.putExtra("scheme", item.scheme);
            views.setOnClickFillInIntent(R.id.grid_item, fillIntent);
            return views;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null makes the framework use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id and hasStableIds reports true, so ids follow
            // positions rather than particular tiles.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}

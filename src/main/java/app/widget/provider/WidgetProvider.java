/*
 * Builds the RemoteViews for a 1xN home-screen widget each time the system asks for an update. The
 * subclass's name gives a widget index through getWidgetIndex. That index picks both the stored
 * WidgetInfo and the RemoteViewsService class that fills the grid. The group's CardStyle then
 * chooses the grid view by column count, the background (a decoded image or a tinted rounded
 * drawable) and the padding. Taps on grid cells are routed through a broadcast PendingIntent
 * template, and getProviderClass maps an index back to a provider subclass by name.
 */
package app.widget.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;
import com.braronor.quickly.mode.widget.receiver.WidgetProvider_1xn_0;
import com.braronor.quickly.mode.widget.service.WidgetUpdateService1;
import com.braronor.quickly.utils.helper.PendingIntentClickHandler;

import app.widget.WidgetInfo;
import app.widget.WidgetManager;
import notification.style.CardStyle;
import app.ui3.AppUtils;

public class WidgetProvider extends AppWidgetProvider {
    /**
     * Built from the runtime subclass, so updateAppWidget below sends the views to every placed
     * instance of that subclass, not only to the id being handled.
     */
    public ComponentName componentName = new ComponentName(QuicklyApp.instance, getClass());

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id gets its own service intent and click PendingIntent, but every iteration uses
        // the same index and therefore the same WidgetInfo.
        for (int appWidgetId : appWidgetIds) {

            String packageName = context.getPackageName();
            RemoteViews remoteViews = new RemoteViews(packageName, R.layout.widget_1xn);

            int widgetIndex = getWidgetIndex();

            WidgetInfo widgetInfo;
            {
                // When no group has this index, the title, adapter, background and padding steps
                // are all skipped, which leaves the layout's defaults.
                widgetInfo = WidgetManager.INSTANCE.findByWidgetId(widgetIndex);
                if (widgetInfo != null) {
                    // An unnamed group shows a generated title, for example Widget_3 for index 3.
                    String title = TextUtils.isEmpty(widgetInfo.label)
                            ? "Widget_" + widgetIndex : widgetInfo.label;
                    remoteViews.setTextViewText(R.id.name, title);
                }
            }

            Class<?> remoteViewsServiceClass;
            {
                // The service class is found by appending the index to a fixed name; if no such
                // class exists, the index 1 service is used.
                String serviceClassName = "com.braronor.quickly.mode.widget.service.WidgetUpdateService" + getWidgetIndex();

                try {
                    remoteViewsServiceClass = Class.forName(serviceClassName);
                } catch (ClassNotFoundException e) {
                    remoteViewsServiceClass = WidgetUpdateService1.class;
                }
            }

            Intent intent = new Intent(context, remoteViewsServiceClass);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            if (widgetInfo != null) {
                CardStyle cardStyle = widgetInfo.style;
                if (cardStyle != null) {
                    // Column counts 4 to 10 look up a view named grid_ plus the count, such as
                    // grid_6. Other counts, or a name that getIdentifier cannot find (it returns
                    // 0), keep grid_5.
                    int gridId = R.id.grid_5;
                    if (cardStyle.getColumnCount() > 3 && cardStyle.getColumnCount() < 11) {
                        int wid = context.getResources().getIdentifier("grid_" + cardStyle.getColumnCount(), "id", "com.example.quickly");
                        if (wid != 0) {
                            gridId = wid;
                        }
                    }
                    remoteViews.removeAllViews(R.id.widget_grid);
                    remoteViews.setViewVisibility(gridId, View.VISIBLE);
                    remoteViews.setRemoteAdapter(R.id.widget_grid, intent);

                    // 背景图
                    boolean hasBgImage = false;
                    if (!TextUtils.isEmpty(cardStyle.bgFile)) {
                        // A first decode with inJustDecodeBounds reads only the image size, which
                        // decides the sample size before any pixels are decoded.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(cardStyle.bgFile, options);
                        Point screenSize = AppUtils.getRealScreenSize();
                        int maxWidth = screenSize.x;
                        int maxHeight = screenSize.y / 2;
                        options.inJustDecodeBounds = false;
                        // Images wider than the screen or taller than half of it are subsampled by
                        // the larger whole-number ratio, with a minimum of 2. For example, 3000 by
                        // 2000 on a 1080 by 2400 screen gives max(2000/1200, 3000/1080) = max(1,
                        // 2) = 2. An image of 1200 by 1300 gives max(1, 1) = 1, which is raised to
                        // 2.
                        if (options.outHeight > maxHeight || options.outWidth > maxWidth) {
                            options.inSampleSize = Math.max(options.outHeight / maxHeight, options.outWidth / maxWidth);
                            if (options.inSampleSize < 2) {
                                options.inSampleSize = 2;
                            }
                        }
                        Bitmap bitmap = BitmapFactory.decodeFile(cardStyle.bgFile, options);
                        // A null decode leaves hasBgImage false, so the rounded colour background is
                        // drawn instead.
                        if (bitmap != null) {
                            hasBgImage = true;
                            remoteViews.removeAllViews(R.id.bg);
                            int v = 0;
                            // A scale type of 1 or 2 picks the crop view or the inside view; any
                            // other value shows the stretched view.
                            switch (cardStyle.getBgImgScaleType()) {
                                case 1:
                                    // ImageView.ScaleType.CENTER_CROP
                                    v = R.id.bg_center_crop;
                                    break;
                                case 2:
                                    // ImageView.ScaleType.CENTER_INSIDE
                                    v = R.id.bg_center_inside;
                                    break;
                                default:
                                    // ImageView.ScaleType.FIT_XY
                                    v = R.id.bg_fit_xy;
                            }
                            remoteViews.setViewVisibility(v, View.VISIBLE);
                            // The opacity is baked into a copy of the pixels: an opacity of 0.5
                            // becomes paint alpha 127, and the copy, not the decoded image, is set
                            // on the view.
                            Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(outBitmap);
                            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            paint.setAlpha((int) (cardStyle.getBgOpacity() * 255));
                            canvas.drawBitmap(bitmap, 0, 0, paint);
                            remoteViews.setImageViewBitmap(R.id.bg, outBitmap);
                        }
                    }

                    // 圆角背景
                    if (!hasBgImage) {
                        // Radii 0 to 38 pick a drawable named bg_widget_radius plus the radius;
                        // any other radius, or a name that cannot be found, uses radius 8.
                        int dr = R.drawable.bg_widget_radius8;
                        if (cardStyle.getBgRadius() >= 0 && cardStyle.getBgRadius() <= 38) {
                            int wid = context.getResources().getIdentifier(
                                    "bg_widget_radius" + cardStyle.getBgRadius(),
                                    "drawable",
                                    "com.example.quickly");
                            if (wid != 0) {
                                dr = wid;
                            }
                        }
                        remoteViews.setViewVisibility(R.id.bg_fit_xy, View.VISIBLE);
                        remoteViews.setImageViewResource(R.id.bg, dr);
                        // The drawable is tinted with the background colour and made translucent
                        // with the same 0 to 255 opacity scaling used for the image.
                        remoteViews.setInt(R.id.bg, "setColorFilter", widgetInfo.style.getBgColor());
                        remoteViews.setInt(R.id.bg, "setImageAlpha", (int) (cardStyle.getBgOpacity() * 255));
                    }

                    // 边距
                    int verticalPadding = AppUtils.dpToPx(widgetInfo.style.verticalPadding, context.getResources().getDisplayMetrics());
                    int horizontalPadding = AppUtils.dpToPx(widgetInfo.style.horizontalPadding, context.getResources().getDisplayMetrics());
                    remoteViews.setViewPadding(R.id.widget_grid, horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                }
            }

            // setPendingIntentTemplate makes this broadcast the template that the grid's items
            // fill in when tapped.
            Intent clickIntent = new Intent(context, PendingIntentClickHandler.class);
            clickIntent.setAction("com.braronor.quickly.doScheme");
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            // Using appWidgetId as the request code keeps one PendingIntent per widget, and
            // FLAG_UPDATE_CURRENT replaces its extras when it already exists.
            PendingIntent broadcastPendingIntent = PendingIntent.getBroadcast(
                    context, appWidgetId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setPendingIntentTemplate(R.id.widget_grid, broadcastPendingIntent);

            appWidgetManager.updateAppWidget(componentName, remoteViews);
            // Asks the collection to reload its data, so the service's factory rebuilds the grid
            // items to match the new views.
            AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_grid);
        }
    }

    /**
     * Loads the provider subclass whose name ends in widgetIndex, used exactly as passed in; if no
     * such class exists, the _0 subclass is returned.
     */
    public static Class<? extends WidgetProvider> getProviderClass(int widgetIndex) {
        Class<? extends WidgetProvider> cls;
        String className = "com.braronor.quickly.mode.widget.receiver.WidgetProvider_1xn_" + widgetIndex;
        try {
            cls = (Class<? extends WidgetProvider>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            cls = WidgetProvider_1xn_0.class;
        }
        return cls;
    }

    // The last character of the subclass name is a zero-based index; falls back to 1 if it is not a digit
    public final int getWidgetIndex() {
        int result = 1;
        String className = getClass().getSimpleName();
        // Only one character is read, so names ending in _0 to _9 give 1 to 10. For example,
        // WidgetProvider_1xn_3 gives 4, while the base WidgetProvider, which ends in r, keeps 1.
        String suffix = className.substring(className.length() - 1);
        try {
            int index = Integer.parseInt(suffix);
            result = index + 1;
        } catch (NumberFormatException e) {
        }
        return result;
    }
}

/*
 * Plays the home-screen host against the three 1xn widget providers and their grid services.
 * Providers _0, _1 and _2 show the WidgetManager entries with ids 1, 2 and 3, and
 * WidgetUpdateService1 to 3 give those entries' items. Widgets are created through the shadowed
 * AppWidgetManager, which runs the provider's update. ShadowHost sends a provider-wide update to
 * every bound widget id and keeps the last views. Views are read back with getViewFor, and shown
 * lays them out when the grid's column count matters. Items are built through factory and cell in
 * the order a host's collection adapter uses.
 */
package app.widget.provider;

import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.braronor.quickly.R;
import com.braronor.quickly.mode.widget.receiver.WidgetProvider_1xn_0;
import com.braronor.quickly.mode.widget.receiver.WidgetProvider_1xn_1;
import com.braronor.quickly.mode.widget.receiver.WidgetProvider_1xn_2;
import com.braronor.quickly.mode.widget.service.WidgetUpdateService1;
import com.braronor.quickly.mode.widget.service.WidgetUpdateService2;
import com.braronor.quickly.mode.widget.service.WidgetUpdateService3;
import com.braronor.quickly.scheme.DoSchemeActivity;
import com.braronor.quickly.Settle;

import app.ui.UpdateWidgetsRunnable;
import app.widget.WidgetInfo;
import app.widget.WidgetManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's side of the three widgets: the host asks each provider for its views and the
 * grid service for the items, and passes on the user's tap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WidgetProviderTest.ShadowHost.class)
public class WidgetProviderTest {
    /** The host pushes the views a provider gives to each of that provider's widgets. */
    @Implements(AppWidgetManager.class)
    public static class ShadowHost extends ShadowAppWidgetManager {
        /**
         * Static, so it outlives a test; each test reads it only after creating its own widgets,
         * when it holds the views of the latest provider-wide update.
         */
        static RemoteViews last;

        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            last = views;
            // Forwards to the per-id overload for every widget bound to this provider, so
            // getViewFor returns the new views for each of them.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    Application app;
    ShadowAppWidgetManager host;

    @Before
    public void setUp() throws Exception {
        Settle.agreed();
        app = RuntimeEnvironment.getApplication();
        // Widgets are created, and their current views read, through this shadow of the manager.
        host = shadowOf(AppWidgetManager.getInstance(app));
    }

    WidgetInfo widget(int id) {
        // Tests change fields of the returned entry and expect the next update to show them.
        return WidgetManager.INSTANCE.findByWidgetId(id);
    }

    static String title(View view) {
        return ((TextView) view.findViewById(R.id.name)).getText().toString();
    }

    /** A widget's view as the host shows it, laid out at a phone's width. */
    View shown(int id) {
        View view = host.getViewFor(id);
        // GridView settles its column count while measuring, so getNumColumns is read after this
        // pass: 1000 pixels wide exactly, at most 600 high. The layout then uses the height the
        // measure chose.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1000, view.getMeasuredHeight());
        return view;
    }

    /** An item's view as the host's collection adapter makes it. */
    static View cell(RemoteViewsService.RemoteViewsFactory factory, int position, ViewGroup parent) {
        RemoteViews views = factory.getViewAt(position);
        // RemoteViews applies fill-in click intents only to views flagged as collection children,
        // so without this flag an item's tap would do nothing.
        views.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        return views.apply(RuntimeEnvironment.getApplication(), parent);
    }

    static RemoteViewsService.RemoteViewsFactory factory(Class<? extends RemoteViewsService> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        RemoteViewsService service = Robolectric.buildService(type, intent).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(intent);
        // onCreate and then onDataSetChanged, in the host's order, so the items are loaded before
        // getCount or getViewAt is asked.
        factory.onCreate();
        factory.onDataSetChanged();
        return factory;
    }

    @Test
    public void theHostUpdatesEachWidgetWithItsTitleGridAndBackground() {
        // Set before the widget exists, because creating it runs the provider's first update,
        // which reads this label.
        widget(3).label = "Travel";
        View first = shown(host.createWidget(WidgetProvider_1xn_0.class, R.layout.widget_1xn));
        View second = host.getViewFor(host.createWidget(WidgetProvider_1xn_1.class, R.layout.widget_1xn));
        View third = host.getViewFor(host.createWidget(WidgetProvider_1xn_2.class, R.layout.widget_1xn));
        assertEquals(app.getString(R.string.commonly_used), title(first));
        // Entry 2 has no label set in this test and shows its default name.
        assertEquals("Widget_2", title(second));
        assertEquals("Travel", title(third));
        GridView grid = first.findViewById(R.id.widget_grid);
        // Five columns is what entry 1 shows when its style does not ask for another count.
        assertEquals(5, grid.getNumColumns());
        // In a host's widget frame the grid asks the widget's own grid service for its items.
        GridView hosted = ShadowHost.last.apply(app, new AppWidgetHostView(app)).findViewById(R.id.widget_grid);
        // ShadowHost.last is the update from provider _2, created last, so its grid points at the
        // third grid service, the one for entry 3.
        assertEquals(WidgetUpdateService3.class.getName(),
                ((RemoteViewsAdapter) hosted.getAdapter()).getRemoteViewsServiceIntent().getComponent().getClassName());
        // The default background: the radius-10 shape, tinted white at 80 %.
        ImageView bg = first.findViewById(R.id.bg);
        assertEquals(ImageView.ScaleType.FIT_XY, bg.getScaleType());
        assertEquals(R.drawable.bg_widget_radius10, shadowOf(bg.getDrawable()).getCreatedFromResId());
        assertEquals(0xFFFFFFFF, ((PorterDuffColorFilter) bg.getColorFilter()).getColor());
        // 204 is 255 × 0.8, set as image alpha on the shape rather than in its colour.
        assertEquals(204, bg.getImageAlpha());
    }

    @Test
    public void theAppRefreshesEveryWidgetThroughItsOwnProvider() {
        int[] ids = {host.createWidget(WidgetProvider_1xn_0.class, R.layout.widget_1xn),
                host.createWidget(WidgetProvider_1xn_1.class, R.layout.widget_1xn),
                host.createWidget(WidgetProvider_1xn_2.class, R.layout.widget_1xn)};
        for (int i = 1; i <= 3; i++) {
            // The labels change after the widgets exist, so only the refresh below can bring them
            // to the views.
            widget(i).label = "W" + i;
        }
        UpdateWidgetsRunnable.INSTANCE.run();
        // The assertions below expect the refresh to have reached every widget once Settle.all()
        // returns.
        Settle.all();
        for (int i = 0; i < 3; i++) {
            // ids[i] was created with provider _i, which shows entry i + 1.
            assertEquals("W" + (i + 1), title(host.getViewFor(ids[i])));
        }
        assertEquals(WidgetProvider_1xn_2.class, WidgetProvider.getProviderClass(2));
        // Index 2 gives provider _2, while index 3 maps back round to _0.
        assertEquals(WidgetProvider_1xn_0.class, WidgetProvider.getProviderClass(3));
    }

    @Test
    public void columnCountsPickTheirGrid() {
        int id = host.createWidget(WidgetProvider_1xn_0.class, R.layout.widget_1xn);
        // As a launcher applying changed views: a fresh view each time.
        host.setAlwaysRecreateViewsDuringUpdate(true);
        // Pairs of requested and expected column counts: 4, 7 and 10 are kept, while 3 and 11 both
        // fall back to 5.
        int[][] cases = {{4, 4}, {7, 7}, {10, 10}, {3, 5}, {11, 5}};
        for (int[] c : cases) {
            widget(1).style.columnCount = c[0];
            // onUpdate is called straight on a new provider instance, as the system would deliver
            // an update, so the new count applies without creating another widget.
            new WidgetProvider_1xn_0().onUpdate(app, AppWidgetManager.getInstance(app), new int[]{id});
            // shown lays out the freshly built view, so the column count is worked out again for
            // each case.
            GridView grid = shown(id).findViewById(R.id.widget_grid);
            assertEquals("columns " + c[0], c[1], grid.getNumColumns());
        }
    }

    @Test
    public void anImageBackgroundByScaleTypeOrTheColourWhenItCannotBeRead() throws Exception {
        Bitmap picture = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        // One opaque colour, so every pixel has alpha 255 before the opacity is applied.
        picture.eraseColor(0xFF3F51B5);
        File file = new File(app.getFilesDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WidgetInfo info = widget(1);
        info.style.bgFile = file.getPath();
        info.style.bgOpacity = 0.5f;
        // Scale type 1 shows as CENTER_CROP here, and 2 as CENTER_INSIDE further down.
        info.style.bgImgScaleType = 1;
        // Each update then builds a new view, so a background left by an earlier apply cannot pass
        // the checks.
        host.setAlwaysRecreateViewsDuringUpdate(true);
        int id = host.createWidget(WidgetProvider_1xn_0.class, R.layout.widget_1xn);
        ImageView bg = host.getViewFor(id).findViewById(R.id.bg);
        assertEquals(ImageView.ScaleType.CENTER_CROP, bg.getScaleType());
        Bitmap shown = ((BitmapDrawable) bg.getDrawable()).getBitmap();
        // Still 60 wide, so the picture is kept at its own size rather than resized to the frame.
        assertEquals(60, shown.getWidth());
        // The opacity is baked into the pixels.
        assertEquals(127, shown.getPixel(10, 10) >>> 24);
        assertNull(bg.getColorFilter());

        info.style.bgImgScaleType = 2;
        new WidgetProvider_1xn_0().onUpdate(app, AppWidgetManager.getInstance(app), new int[]{id});
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, ((ImageView) host.getViewFor(id).findViewById(R.id.bg)).getScaleType());

        // A file that can't be read falls back to the tinted shape, with its radius.
        info.style.bgFile = new File(app.getFilesDir(), "gone.png").getPath();
        // A radius of 24 selects the radius-24 shape, as the default picked the radius-10 one.
        info.style.bgRadius = 24;
        info.style.bgColor = 0xFF00796B;
        new WidgetProvider_1xn_0().onUpdate(app, AppWidgetManager.getInstance(app), new int[]{id});
        // Fetched again because the update replaced the view.
        bg = host.getViewFor(id).findViewById(R.id.bg);
        assertEquals(ImageView.ScaleType.FIT_XY, bg.getScaleType());
        assertEquals(R.drawable.bg_widget_radius24, shadowOf(bg.getDrawable()).getCreatedFromResId());
        assertEquals(0xFF00796B, ((PorterDuffColorFilter) bg.getColorFilter()).getColor());
        // The same 0.5 opacity now goes to image alpha, 127, since the shape has no pixels of its
        // own to carry it.
        assertEquals(127, bg.getImageAlpha());
    }

    @Test
    public void theGridServiceGivesEachItemWithItsScheme() {
        WidgetInfo info = widget(1);
        info.style.itemTextColor = 0xFF336699;
        // With text colour 0xFF336699 and opacity 0.5 the expected colour is 0x7F336699: the alpha
        // byte becomes 255 × 0.5 cut to 127, which is 0x7F, and the RGB part is unchanged.
        info.style.itemOpacity = 0.5f;
        RemoteViewsService.RemoteViewsFactory factory = factory(WidgetUpdateService1.class);
        // Entry 1 holds four items.
        assertEquals(4, factory.getCount());
        View cell = cell(factory, 1, null);
        TextView name = cell.findViewById(R.id.name);
        assertEquals(app.getString(R.string.alipay_scan), name.getText().toString());
        // getTextSize is in pixels; dividing by scaledDensity gives 12 sp back.
        assertEquals(12f, name.getTextSize() / app.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertEquals(0x7F336699, name.getCurrentTextColor());
        ImageView icon = cell.findViewById(R.id.icon);
        // The icon bitmap is expected at 40 dp, turned into pixels with the display density.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, app.getResources().getDisplayMetrics());
        assertEquals(size, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        // The icon takes the same 0.5 opacity as the name, as image alpha 127.
        assertEquals(127, icon.getImageAlpha());

        // Names can be hidden; a position past the items gives a hidden cell.
        info.style.itemTextVisible = false;
        // The style changes after onDataSetChanged and is still applied, so getViewAt reads it for
        // each cell it builds.
        assertEquals(View.GONE, cell(factory, 0, null).findViewById(R.id.name).getVisibility());
        // Position 4 equals the count, one past the last item; it gives a GONE cell rather than
        // failing.
        assertEquals(View.GONE, cell(factory, 4, null).getVisibility());
        // An empty widget has no items.
        assertEquals(0, factory(WidgetUpdateService2.class).getCount());
    }

    @Test
    public void tappingAnItemRunsItsScheme() {
        int id = host.createWidget(WidgetProvider_1xn_0.class, R.layout.widget_1xn);
        GridView grid = host.getViewFor(id).findViewById(R.id.widget_grid);
        // The host fills the grid from the grid service, as its collection adapter does.
        RemoteViewsService.RemoteViewsFactory factory = factory(WidgetUpdateService1.class);
        // A plain adapter over the same factory lets the grid build real item views through cell,
        // flag included.
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return factory.getCount();
            }

            public Object getItem(int position) {
                // Only views and ids are used by the grid here, so no item object is needed.
                return null;
            }

            public long getItemId(int position) {
                return factory.getItemId(position);
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                return cell(factory, position, parent);
            }
        });
        // The layout pass creates the child views, so getChildAt(3) exists before the click.
        shown(id);
        // performItemClick returns true only when an item-click listener is set, so this also
        // shows the provider's views handle taps; position 3 is the fourth item.
        assertTrue(grid.performItemClick(grid.getChildAt(3), 3, 3));
        Settle.all();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DoSchemeActivity.class.getName(), started.getComponent().getClassName());
        // The scheme started is that of entry 1's tile at the tapped position, index 3.
        assertEquals(widget(1).tiles.get(3).scheme, started.getStringExtra("scheme"));
    }
}

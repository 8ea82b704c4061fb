/*
 * Drives the style editor through Robolectric. Helpers build the editor from an intent carrying
 * extra_type and extra_item_index and keep the last built instance in a field. Every click or
 * slide is followed by Settle.all, so queued work finishes before the assertions read the preview
 * or the stores. The preview is read as the first child of the preview area, and its style object
 * shows each control's effect. Saving tests reload WidgetManager or read NotificationStore to
 * prove the style was stored. The widget or group opened is chosen only by the type and index
 * extras.
 */
package com.braronor.quickly.ui.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.R;
import com.braronor.quickly.Settle;
import com.braronor.quickly.ImagePick;
import com.braronor.quickly.mode.widget.receiver.WidgetProvider_1xn_0;
import com.braronor.quickly.ui.view.CustomSeekBar;
import com.braronor.quickly.ui.view.WidgetGroupCard;
import com.braronor.quickly.ui.view.floatsheet.MenuSheet;

import app.notification.store.NotificationStore;
import app.notification.style.ColorItemRenderer;
import app.notification.style.IconItemRenderer;
import app.notification.view.QuicklyStyleView;
import app.notification.view.WidgetStyleView;
import app.quickly.notification.ColorStyleConfig;
import app.quickly.notification.QuicklyNotifier;
import app.quickly.notification.QuicklyNotifierTest;
import app.sheet.task.SheetFrameLayout;
import app.tabs.NotificationGroupFragment;
import app.ui3.prefs.PrefsHelper;
import app.widget.WidgetManager;
import app.widget.WidgetStyle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The style editor as a user works it: opened from a widget card and from a notification group
 * card, the three tabs changing the preview, saving, and leaving.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleableViewEditActivityTest {
    /**
     * The Robolectric application, used for intents, resources and the files directory.
     */
    Application app;
    /**
     * The editor built last. view(), tab() and slide() look things up in it, so every open
     * replaces it.
     */
    StyleableViewEditActivity activity;

    @Before
    public void started() {
        app = RuntimeEnvironment.getApplication();
        // Drains the app's start-up work so that it does not run in the middle of a test.
        Settle.all();
    }

    StyleableViewEditActivity open(Intent intent) {
        activity = Robolectric.buildActivity(StyleableViewEditActivity.class, intent).setup().get();
        Settle.all();
        return activity;
    }

    /** Opens the editor as the cards do: type 0 with a widget id, 1 or 2 with a group position. */
    StyleableViewEditActivity open(int type, int index) {
        return open(new Intent(app, StyleableViewEditActivity.class)
                .putExtra("extra_type", type).putExtra("extra_item_index", index));
    }

    /** Opens a notification group's editor and closes the notice shown on the first opening. */
    void openGroup(int type, int index) {
        open(type, index);
        AlertDialog notice = dialog();
        // The latest dialog may be an old one that was already closed, so it is only answered
        // while it is showing. On later openings there is nothing to close.
        if (notice != null && notice.isShowing()) {
            click(notice.getButton(AlertDialog.BUTTON_POSITIVE));
        }
    }

    <T extends View> T view(int id) {
        T view = activity.findViewById(id);
        // The message names the missing id by its resource entry name. A view of the wrong type
        // instead fails at the caller with a class cast.
        assertTrue("no view " + app.getResources().getResourceEntryName(id), view != null);
        return view;
    }

    static void click(View view) {
        // performClick returns true only when a click listener ran, so a control left without one
        // fails here.
        assertTrue(view.performClick());
        Settle.all();
    }

    static AlertDialog dialog() {
        // Gives Robolectric's latest dialog of any kind, or null when none was shown. The cast
        // fails if that dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    void tab(int position) {
        ViewGroup tabs = view(R.id.tab_layout);
        click(tabs.getChildAt(position));
        // The tab's own click must also move the pager, which is checked at once.
        assertEquals(position, ((ViewPager) view(R.id.view_pager)).getCurrentItem());
    }

    /** Moves a bar one key step at a time, as a user does, until it shows value. */
    void slide(int id, int value) {
        CustomSeekBar bar = view(id);
        // With an increment of 1, each key press moves the bar by one. Example: going from 80 to
        // 50 takes 30 left presses.
        bar.seekBar.setKeyProgressIncrement(1);
        int key = value > bar.getProgress() ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
        // The direction is fixed once and presses stop after 100. A target more than 100 steps
        // away, or outside the bar's range, therefore fails the assertion below.
        for (int i = 0; i < 100 && bar.getProgress() != value; i++) {
            bar.seekBar.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        assertEquals(value, bar.getProgress());
        // The number shown beside the bar must follow the progress too.
        assertEquals(String.valueOf(value), bar.valueView.getText().toString());
        Settle.all();
    }

    /** Picks a colour in the colour dialog by typing its hex value. */
    static void pickColor(String hex) {
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.hex_input)).setText(hex);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    WidgetStyleView widgetPreview() {
        // The editor puts its preview as the first child of the preview area, and widgets get a
        // WidgetStyleView.
        return (WidgetStyleView) ((FrameLayout) view(R.id.widget_preview_area)).getChildAt(0);
    }

    QuicklyStyleView groupPreview() {
        // Notification groups get a QuicklyStyleView in the same place.
        return (QuicklyStyleView) ((FrameLayout) view(R.id.widget_preview_area)).getChildAt(0);
    }

    /** The picker's answer: a PNG file of the given size. */
    void answerImagePick(int width, int height) throws Exception {
        Intent request = ImagePick.answer(activity, Intent.ACTION_GET_CONTENT, width, height, 0xFF336699);
        // The editor must have asked for any image type.
        assertEquals("image/*", request.getType());
    }

    MainActivity mainActivity(int tab) {
        // The agreement flag is written before the activity is built. apply() updates the
        // in-memory preferences at once, so MainActivity sees it.
        PrefsHelper.instance.prefs.edit().putBoolean("agree_privacy_policy", true).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Settle.all();
        click(main.tabLayout.getChildAt(tab));
        return main;
    }

    static void menuRow(MainActivity main, View card, int row) {
        click(card.findViewById(R.id.menu_more));
        MenuSheet sheet = (MenuSheet) SheetFrameLayout.findSheet(main.rootLayout);
        // row is a child index in the sheet's list, not an adapter position.
        click(sheet.recyclerView.getChildAt(row));
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Searches depth-first, parent before children, so the first match in layout order wins.
        // It returns null when there is no match.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void widgetCardOpensTheEditorWithThePreviewAndThreeTabs() {
        MainActivity main = mainActivity(3);
        // Tab 3 shows widget cards, and row 1 of the first widget card's menu starts the editor.
        menuRow(main, find(main.findViewById(R.id.view_pager), WidgetGroupCard.class), 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StyleableViewEditActivity.class.getName(), intent.getComponent().getClassName());
        open(intent);

        WidgetStyleView preview = widgetPreview();
        assertEquals(app.getString(R.string.commonly_used), preview.title.getText().toString());
        assertEquals(4, preview.grid.getAdapter().getCount());
        // There are three pager pages, one per tab, with background first.
        assertEquals(3, ((ViewPager) view(R.id.view_pager)).getAdapter().getCount());
        assertEquals(app.getString(R.string.background), ((TextView) ((ViewGroup) view(R.id.tab_layout)).getChildAt(0)).getText().toString());
        assertEquals(View.GONE, view(R.id.progressBar).getVisibility());
        // The background tab shows the widget's own values: opacity 0.8 and radius 10.
        assertEquals(80, ((CustomSeekBar) view(R.id.background_transparency)).getProgress());
        assertEquals(10, ((CustomSeekBar) view(R.id.bg_radius)).getProgress());
        // The follow-system-style option is hidden for a widget and shown for colour blocks in the
        // next test.
        assertEquals(View.GONE, view(R.id.apply_system_style_container).getVisibility());
    }

    @Test
    public void groupCardOpensTheEditorForTheIconAndTheColourStyle() {
        MainActivity main = mainActivity(1);
        // Tab 1 lists notification groups. Its first card opens as type 1 and its second as type
        // 2.
        ViewGroup list = ((NotificationGroupFragment) main.currentFragment).rootView.findViewById(R.id.recycler_view);
        menuRow(main, list.getChildAt(0), 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("extra_type", -1));
        open(intent);
        // The notice comes on the first opening only.
        assertEquals(app.getString(R.string.notification_custom_style_notice),
                shadowOf(dialog()).getMessage().toString());
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        QuicklyStyleView icons = groupPreview();
        // The renderer is chosen by the type extra, and type 1 gets icons.
        assertTrue(icons.renderer instanceof IconItemRenderer);
        // Three items in five columns, one item a column.
        assertEquals(5, icons.container.getChildCount());
        assertEquals("WeChat scan", ((TextView) ((ViewGroup) icons.container.getChildAt(0)).getChildAt(0).findViewById(R.id.name)).getText().toString());
        // Finishing the first editor leaves main on top, so the second card's menu can be used.
        activity.finish();

        menuRow(main, list.getChildAt(1), 2);
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("extra_type", -1));
        AlertDialog before = dialog();
        open(intent);
        // The latest dialog is still the one from before, so no notice was shown this time.
        assertEquals(before, dialog());
        QuicklyStyleView colors = groupPreview();
        // Type 2 gets the colour renderer, three children in the container and at least one
        // coloured block.
        assertTrue(colors.renderer instanceof ColorItemRenderer);
        assertEquals(3, colors.container.getChildCount());
        assertTrue(colors.container.findViewById(R.id.colored_item) != null);
        // Colour blocks have no opacity, radius or icon size; they can follow the system style.
        assertEquals(View.GONE, view(R.id.background_transparency).getVisibility());
        assertEquals(View.GONE, view(R.id.bg_radius).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.apply_system_style_container).getVisibility());
        assertEquals(View.GONE, view(R.id.icon_size).getVisibility());
    }

    @Test
    public void backgroundTabSetsOpacityRadiusAndColour() {
        open(0, 1);
        WidgetStyleView preview = widgetPreview();
        slide(R.id.background_transparency, 50);
        // Progress 50 becomes an opacity of 0.5, and the preview image alpha is 127, which is half
        // of 255 rounded down.
        assertEquals(0.5f, preview.style.bgOpacity, 0);
        assertEquals(127, preview.bgImage.getImageAlpha());
        slide(R.id.bg_radius, 20);
        assertEquals(20, preview.style.bgRadius);

        click(view(R.id.bg_color_container));
        // The background colour is opaque: no alpha slider.
        assertEquals(View.GONE, dialog().findViewById(R.id.alpha_row).getVisibility());
        // The hex field opens on the current background colour, white.
        assertEquals("#FFFFFF", ((EditText) dialog().findViewById(R.id.hex_input)).getText().toString());
        pickColor("#00FF00");
        assertEquals(0xFF00FF00, preview.style.bgColor);
        Bitmap swatch = ((BitmapDrawable) ((ImageView) view(R.id.bg_color_preview)).getDrawable()).getBitmap();
        // Reading a real pixel from the swatch works because the class runs with native graphics.
        assertEquals(0xFF00FF00, swatch.getPixel(swatch.getWidth() / 2, swatch.getHeight() / 2));
    }

    @Test
    public void backgroundTabPicksAnImageAndItsScaleType() throws Exception {
        open(0, 1);
        WidgetStyleView preview = widgetPreview();
        assertFalse(view(R.id.select_image).isEnabled());
        click(view(R.id.image_bg_container));
        // Clicking the whole row toggles its switch. The image controls turn on and the background
        // colour turns off, so only one background source can be edited.
        assertTrue(((Switch) view(R.id.image_bg_switch)).isChecked());
        assertTrue(view(R.id.select_image).isEnabled());
        assertFalse(view(R.id.bg_color_container).isEnabled());

        click(view(R.id.select_image));
        answerImagePick(64, 32);
        // The picked image is copied into the app's files under widget_bg, and the style keeps
        // that path.
        File saved = new File(preview.style.bgFile);
        assertEquals(new File(app.getFilesDir(), "widget_bg"), saved.getParentFile());
        assertTrue(saved.exists());
        // A width of 64 shows that the preview got the picked 64 x 32 image.
        assertEquals(64, ((BitmapDrawable) preview.bgImage.getDrawable()).getBitmap().getWidth());

        click(view(R.id.change_scale_type));
        // Item 1 of the scale-type list is centerCrop, and its index is what the style stores.
        shadowOf(dialog()).clickOnItem(1);
        Settle.all();
        assertEquals("centerCrop", ((TextView) view(R.id.scale_type_value)).getText().toString());
        assertEquals(ImageView.ScaleType.CENTER_CROP, preview.bgImage.getScaleType());
        assertEquals(1, preview.style.bgImgScaleType);
    }

    @Test
    public void aSavedImageStillLoadingStaysOffOnceTheImageIsTurnedOff() throws Exception {
        open(0, 1);
        click(view(R.id.image_bg_container));
        click(view(R.id.select_image));
        answerImagePick(64, 32);
        // Saving first gives the widget a stored image for the next opening to load.
        click(view(R.id.btn_confirm));

        // Opened again on a busy device, the saved image is still being read when it is turned off.
        CountDownLatch workers = Settle.holdWorkers();
        try {
            // open() is not used because it runs Settle.all. Here only the main looper is idled,
            // so the image read stays pending while the editor starts.
            activity = Robolectric.buildActivity(StyleableViewEditActivity.class, new Intent(app, StyleableViewEditActivity.class)
                    .putExtra("extra_type", 0).putExtra("extra_item_index", 1)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Counting down in finally releases the workers even if building the activity throws,
            // so later tests are not left blocked.
            workers.countDown();
        }
        Settle.workers();
        // The image is turned off before Settle.all runs whatever the load left queued. The
        // assertions then check that the style has no image file and that the preview image keeps
        // a colour filter.
        assertTrue(view(R.id.image_bg_container).performClick());
        Settle.all();
        WidgetStyleView preview = widgetPreview();
        assertEquals("", preview.style.bgFile);
        assertNotNull(preview.bgImage.getColorFilter());
    }

    @Test
    public void aFileThatIsNoImageIsRefused() throws Exception {
        open(0, 1);
        click(view(R.id.image_bg_container));
        click(view(R.id.select_image));
        // The request the editor started for a result is taken so that the answer can be sent back
        // against it.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        File file = new File(activity.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not a picture".getBytes());
        }
        // A text file comes back as the picked content, and the editor must reject it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Settle.all();
        assertEquals(app.getString(R.string.processing_pictures_failed), ShadowToast.getTextOfLatestToast());
        // isEmpty also accepts null, so the check holds whether the path was never set or was
        // cleared.
        assertTrue(TextUtils.isEmpty(widgetPreview().style.bgFile));
    }

    @Test
    public void followingTheSystemStyleTurnsTheBackgroundControlsOff() {
        openGroup(2, 1);
        Switch follow = view(R.id.apply_system_style);
        // Colour blocks start by following the system style, which keeps the background colour row
        // off.
        assertTrue(follow.isChecked());
        assertFalse(view(R.id.bg_color_container).isEnabled());
        click(view(R.id.apply_system_style_tip));
        assertEquals(app.getString(R.string.notification_style_tip), shadowOf(dialog()).getMessage().toString());
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));

        click(view(R.id.apply_system_style_container));
        assertFalse(follow.isChecked());
        assertTrue(view(R.id.bg_color_container).isEnabled());
        // The style object is taken once. The colour picked later shows up in this same object, so
        // the editor changes it in place.
        ColorStyleConfig style = groupPreview().style;
        assertFalse(style.followSystemBg);
        click(view(R.id.bg_color_container));
        pickColor("#FF8800");
        assertEquals(0xFFFF8800, style.bgColor);
    }

    @Test
    public void iconTabSetsSizeOpacityAndText() {
        open(0, 1);
        tab(1);
        WidgetStyleView preview = widgetPreview();
        // The follow-system text colour option is hidden for a widget.
        assertEquals(View.GONE, view(R.id.text_color_follow_sys).getVisibility());
        slide(R.id.icon_size, 50);
        slide(R.id.item_opacity, 40);
        slide(R.id.text_size, 16);
        assertEquals(50, preview.style.itemSize);
        assertEquals(0.4f, preview.style.itemOpacity, 0.001);
        assertEquals(16, preview.style.itemTextSize);

        click(view(R.id.text_color_container));
        // Unlike the background dialog, the text colour dialog shows an alpha row, so the picked
        // colour keeps its alpha.
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.alpha_row).getVisibility());
        pickColor("#80112233");
        assertEquals(0x80112233, preview.style.itemTextColor);
        // A new cell is built from the adapter with no view to reuse, so it shows the current
        // style.
        View cell = preview.grid.getAdapter().getView(0, null, preview.grid);
        assertEquals(0x80112233, ((TextView) cell.findViewById(R.id.name)).getCurrentTextColor());
        // The icon size is in dp: 50 times the display density, rounded to whole pixels.
        assertEquals(Math.round(50 * app.getResources().getDisplayMetrics().density),
                cell.findViewById(R.id.icon).getLayoutParams().width);
        assertEquals(0.4f, cell.getAlpha(), 0.001);

        // Hiding the text turns off the size and colour controls and hides the name in newly built
        // cells.
        click(view(R.id.text_visible));
        assertFalse(preview.style.itemTextVisible);
        assertFalse(view(R.id.text_size).isEnabled());
        assertFalse(view(R.id.text_color_container).isEnabled());
        cell = preview.grid.getAdapter().getView(0, null, preview.grid);
        assertEquals(View.GONE, cell.findViewById(R.id.name).getVisibility());
    }

    @Test
    public void iconGroupTextFollowsTheSystemColourUntilTurnedOff() {
        openGroup(1, 0);
        tab(1);
        QuicklyStyleView preview = groupPreview();
        Switch follow = view(R.id.text_color_follow_sys_switch);
        // Icon groups start by following the system text colour, which keeps the colour row off.
        assertTrue(follow.isChecked());
        assertFalse(view(R.id.text_color_container).isEnabled());
        // The first name label of the first column is kept and checked again after the switch
        // changes.
        TextView name = ((ViewGroup) preview.container.getChildAt(0)).getChildAt(0).findViewById(R.id.name);
        assertEquals(0x99000000, name.getCurrentTextColor());

        click(view(R.id.text_color_follow_sys));
        assertFalse(preview.style.followSystemTextColor);
        assertTrue(view(R.id.text_color_container).isEnabled());
        // The same label now shows the default text colour, so the preview updates existing views,
        // not only new ones.
        assertEquals(ColorStyleConfig.DEFAULT.itemTextColor, name.getCurrentTextColor());
    }

    @Test
    public void otherTabSetsColumnsPaddingSpacingAndRadius() {
        openGroup(2, 1);
        tab(2);
        QuicklyStyleView preview = groupPreview();
        CustomSeekBar columns = view(R.id.column_count);
        // Colour blocks take two to six columns.
        assertEquals(2, columns.minValue);
        assertEquals(6, columns.maxValue);
        slide(R.id.column_count, 4);
        assertEquals(4, preview.style.colorColumnCount);
        // The preview container has one child per column, so four columns give four children.
        assertEquals(4, preview.container.getChildCount());
        slide(R.id.vertical_padding, 10);
        assertEquals(10, preview.style.verticalPadding);
        // Padding is stored in dp and applied in pixels: 10 times the density, rounded.
        assertEquals(Math.round(10 * app.getResources().getDisplayMetrics().density), preview.container.getPaddingTop());
        slide(R.id.item_spacing_horizontal, 6);
        assertEquals(6, preview.style.itemSpacingHorizontal);
        slide(R.id.item_radius, 9);
        assertEquals(9, preview.style.itemRadius);

        // A widget has neither item spacing nor item radius.
        activity.finish();
        // The widget editor is opened to run the same checks on the other tab.
        open(0, 1);
        tab(2);
        assertEquals(View.GONE, view(R.id.spacing_category).getVisibility());
        assertEquals(View.GONE, view(R.id.item_spacing_vertical).getVisibility());
        assertEquals(View.GONE, view(R.id.item_radius).getVisibility());
        // The widget draws four to ten columns.
        CustomSeekBar widgetColumns = view(R.id.column_count);
        assertEquals(4, widgetColumns.minValue);
        assertEquals(10, widgetColumns.maxValue);
        slide(R.id.column_count, 10);
        // The preview grid follows the new column count right away.
        assertEquals(10, widgetPreview().grid.getNumColumns());
    }

    @Test
    public void savingAWidgetStoresTheStyleAndRebuildsTheWidget() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Robolectric places a widget of this provider so that the save has a home-screen widget
        // to redraw.
        int widgetId = shadowOf(manager).createWidget(WidgetProvider_1xn_0.class, R.layout.widget_1xn);
        open(0, 1);
        slide(R.id.background_transparency, 50);
        tab(2);
        slide(R.id.column_count, 4);
        click(view(R.id.btn_confirm));

        assertTrue(activity.isFinishing());
        // The editor was opened with widget id 1, so the saved style is looked up under that id.
        WidgetStyle stored = WidgetManager.INSTANCE.findByWidgetId(1).style;
        assertEquals(0.5f, stored.bgOpacity, 0);
        assertEquals(4, stored.columnCount);
        // A new manager reads the stored state again, which proves the opacity was written out and
        // not only kept in memory.
        WidgetManager.INSTANCE = new WidgetManager();
        assertEquals(0.5f, WidgetManager.INSTANCE.findByWidgetId(1).style.bgOpacity, 0);
        // The home-screen widget is drawn again with the new opacity.
        // The placed home-screen widget is asked to draw itself again.
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, so it must be the update sent by the save, naming
        // this provider and the placed widget's id.
        Intent update = broadcasts.get(broadcasts.size() - 1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        assertEquals(WidgetProvider_1xn_0.class.getName(), update.getComponent().getClassName());
        assertArrayEquals(new int[]{widgetId}, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
    }

    @Test
    public void savingAGroupStoresTheStyleAndPostsTheNotificationAgain() throws Exception {
        // The group is shown in the notification area.
        QuicklyNotifier group = NotificationStore.instance.getGroups().get(1);
        // Enabling the group and storing it means a notification is posted for it, which the last
        // check reads back.
        group.enabled = true;
        NotificationStore.instance.updateGroup(group);
        openGroup(2, 1);
        click(view(R.id.apply_system_style_container));
        click(view(R.id.image_bg_container));
        click(view(R.id.select_image));
        answerImagePick(40, 40);
        // The path of the first saved image is kept so the test can later check that it was
        // removed.
        String first = groupPreview().style.bgFile;
        click(view(R.id.btn_confirm));
        assertEquals(first, NotificationStore.instance.getGroups().get(1).config.bgFile);

        // A second image replaces the first, whose file goes when the style is saved.
        openGroup(2, 1);
        // The image switch is still on from the first save, so the picker can be opened directly.
        click(view(R.id.select_image));
        answerImagePick(40, 40);
        tab(2);
        slide(R.id.column_count, 5);
        click(view(R.id.btn_confirm));
        ColorStyleConfig stored = NotificationStore.instance.getGroups().get(1).config;
        assertNotEquals(first, stored.bgFile);
        assertTrue(new File(stored.bgFile).exists());
        // The old image file is deleted when the new style is saved, while the new one stays.
        assertFalse(new File(first).exists());
        assertEquals(5, stored.colorColumnCount);
        // followSystemBg stays off from the first save, although this round never touched it.
        assertFalse(stored.followSystemBg);
        // The posted notification is found by the group's notification id, narrowed to int, and
        // its remote view must draw five columns.
        Notification posted = shadowOf(QuicklyNotifierTest.manager()).getNotification((int) group.notificationId);
        assertEquals(5, QuicklyNotifierTest.columns(QuicklyNotifierTest.apply(posted.contentView)).size());
    }

    @Test
    public void leavingWithChangesAsksFirst() {
        open(0, 1);
        slide(R.id.background_transparency, 30);
        activity.onBackPressed();
        assertEquals(app.getString(R.string.leave_edit_widget_confirm_msg), shadowOf(dialog()).getMessage().toString());
        // The neutral button keeps the editor open with the change.
        click(dialog().getButton(AlertDialog.BUTTON_NEUTRAL));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The negative button leaves without saving, so a freshly loaded manager still has the
        // original 0.8.
        click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(activity.isFinishing());
        WidgetManager.INSTANCE = new WidgetManager();
        assertEquals(0.8f, WidgetManager.INSTANCE.findByWidgetId(1).style.bgOpacity, 0.001);

        open(0, 1);
        slide(R.id.background_transparency, 30);
        activity.onBackPressed();
        // The positive button saves and leaves, and the manager made above now holds 0.3.
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
        assertEquals(0.3f, WidgetManager.INSTANCE.findByWidgetId(1).style.bgOpacity, 0.001);
    }
}

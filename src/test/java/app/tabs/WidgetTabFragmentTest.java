/*
 * Drives the widget tab of MainActivity with one 1xn widget placed through the AppWidgetManager
 * shadow. Each change is checked in three places: the WidgetGroupCard views in the fragment's card
 * container, the widget data a new WidgetManager reads back, and the update broadcasts sent to the
 * matching WidgetProvider_1xn_<n> class. Cards follow widget order, so card i belongs to widget id
 * i + 1 and to provider index i. card and cell find views, cardMenu and itemMenu tap MenuSheet
 * rows, addItem walks the item sheet's checks, and drag fakes a long-press drag with raw touch
 * events to reorder a grid.
 */
package app.tabs;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.R;
import com.braronor.quickly.Settle;
import com.braronor.quickly.ImagePick;
import com.braronor.quickly.mode.widget.receiver.WidgetProvider_1xn_0;
import com.braronor.quickly.scheme.DoSchemeActivity;
import com.braronor.quickly.ui.editor.StyleableViewEditActivity;
import com.braronor.quickly.ui.view.WidgetGroupCard;
import com.braronor.quickly.ui.view.floatsheet.AddWidgetGroupSheet;
import com.braronor.quickly.ui.view.floatsheet.AddWidgetItemSheet;
import com.braronor.quickly.ui.view.floatsheet.MenuSheet;

import app.sheet.task.SheetFrameLayout;
import app.widget.WidgetInfo;
import app.widget.WidgetItem;
import app.widget.WidgetManager;
import app.widget.provider.WidgetProviderTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tab 3 as a user works it, with widget 1 placed on the home screen: each change in the tab
 * reaches the stored widgets and the placed widget.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1000dp", shadows = WidgetProviderTest.ShadowHost.class)
public class WidgetTabFragmentTest {
    MainActivity activity;
    WidgetTabFragment fragment;
    /**
     * host is the AppWidgetManager shadow, and placed is the id that createWidget returned, used
     * to read the home-screen view.
     */
    ShadowAppWidgetManager host;
    int placed;

    @Before
    public void openTab() throws Exception {
        Settle.agreed();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = shadowOf(AppWidgetManager.getInstance(activity));
        // The widget is created with the widget_1xn layout before the tab opens, so renameAWidget
        // can read its name view through getViewFor.
        placed = host.createWidget(WidgetProvider_1xn_0.class, R.layout.widget_1xn);
        Settle.all();
        click(activity.tabLayout.getChildAt(3));
        // Same pager tag pattern as the tile tab, here for position 3.
        fragment = (WidgetTabFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":3");
    }

    String s(int id) {
        return activity.getString(id);
    }

    void click(View view) {
        assertTrue(view.performClick());
        Settle.all();
    }

    WidgetGroupCard card(int i) {
        // Cards are direct children of cardContainer in widget order, so index i is card i.
        return (WidgetGroupCard) fragment.cardContainer.getChildAt(i);
    }

    static String title(WidgetGroupCard card) {
        // The title joins the name, two spaces and the Widget_<id> label.
        return card.nameView.getText().toString();
    }

    /** The card's grid cell that shows the given position. */
    static View cell(WidgetGroupCard card, int position) {
        // Only attached cells are searched, matched by adapter position, and a missing one ends in
        // the AssertionError.
        RecyclerView grid = card.recyclerView;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAdapterPosition(grid.getChildAt(i)) == position) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no cell at " + position);
    }

    static List<String> cells(WidgetGroupCard card) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < card.recyclerView.getChildCount(); i++) {
            // Reads positions 0 up to the number of attached cells, so every cell must be on
            // screen or cell() throws.
            names.add(((TextView) cell(card, i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /** The labels of widget 1 as a new start of the app reads them back. */
    static List<String> stored() {
        List<String> labels = new ArrayList<>();
        // Reads widget 1's items as stored, keeping their order.
        for (WidgetItem item : new WidgetManager().findByWidgetId(1).tiles) {
            labels.add(item.label);
        }
        return labels;
    }

    /** How often the app asked the provider of widget (index + 1) to update. */
    int updates(int providerIndex) {
        int count = 0;
        // Counts every recorded ACTION_APPWIDGET_UPDATE broadcast whose target class ends in
        // WidgetProvider_1xn_<index>. Tests take a count before and compare it after, so the
        // absolute number never matters.
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())
                    && intent.getComponent().getClassName().endsWith("WidgetProvider_1xn_" + providerIndex)) {
                count++;
            }
        }
        return count;
    }

    <T extends SheetFrameLayout> T sheet(Class<T> type) {
        return type.cast(SheetFrameLayout.findSheet(activity.rootLayout));
    }

    void cardMenu(WidgetGroupCard card, int row) {
        click(card.findViewById(R.id.menu_more));
        // Card menu rows used here: 0 renames, 1 opens the style editor, 2 clears all items.
        click(sheet(MenuSheet.class).recyclerView.getChildAt(row));
    }

    void itemMenu(WidgetGroupCard card, int cell, int row) {
        click(cell(card, cell));
        // Item menu rows used here: 0 start, 1 copy, 2 edit, 3 delete.
        click(sheet(MenuSheet.class).recyclerView.getChildAt(row));
    }

    /** Adds an item through the add cell, its picture from the gallery. */
    void addItem(WidgetGroupCard card, String name, String scheme) throws Exception {
        // The add cell follows the last item, at position tiles.size(). Each confirm below must
        // fail on the next missing field: name, then icon, then action.
        click(cell(card, card.cardData.tiles.size()));
        AddWidgetItemSheet sheet = sheet(AddWidgetItemSheet.class);
        click(sheet.findViewById(R.id.btn_confirm));
        assertEquals(s(R.string.name_cant_be_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) sheet.findViewById(R.id.et_name)).setText(name);
        click(sheet.findViewById(R.id.btn_confirm));
        assertEquals(s(R.string.icon_cant_be_empty), ShadowToast.getTextOfLatestToast());
        click(sheet.findViewById(R.id.icon_container));
        // A 440 x 220 picture arrives through ACTION_GET_CONTENT; fitting it into 220 x 220 halves
        // both sides, giving 220 x 110.
        ImagePick.answer(activity, Intent.ACTION_GET_CONTENT, 440, 220, 0);
        // Fitted into 220 x 220.
        assertEquals(110, sheet.icon.getHeight());
        click(sheet.findViewById(R.id.btn_confirm));
        assertEquals(s(R.string.action_scheme_cant_be_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) sheet.findViewById(R.id.et_action)).setText(scheme);
        click(sheet.findViewById(R.id.btn_confirm));
        // With all fields set, the confirm closes the sheet.
        assertNull(sheet(AddWidgetItemSheet.class));
    }

    @Test
    public void tabShowsTheSeededWidgets() {
        // Three widgets are seeded, and the third has an empty name, so its title is only the two
        // spaces and the label.
        assertEquals(3, fragment.cardContainer.getChildCount());
        assertEquals(s(R.string.commonly_used) + "  (Widget_1)", title(card(0)));
        assertEquals("  (Widget_3)", title(card(2)));
        // Widget 1 has four items followed by the add cell.
        assertEquals(List.of(s(R.string.wechat_scan), s(R.string.alipay_scan),
                s(R.string.alipay_bus), s(R.string.baidu), s(R.string.add)),
                cells(card(0)));
        // An empty widget shows only its add cell.
        assertEquals(List.of(s(R.string.add)), cells(card(1)));
    }

    @Test
    public void renameAWidget() {
        cardMenu(card(0), 0);
        AddWidgetGroupSheet sheet = sheet(AddWidgetGroupSheet.class);
        assertEquals(s(R.string.commonly_used), sheet.nameInput.getText().toString());
        // An emptied name is refused, and the same sheet stays open.
        sheet.nameInput.setText("");
        click(sheet.findViewById(R.id.btn_confirm));
        assertEquals(s(R.string.name_cant_be_empty), ShadowToast.getTextOfLatestToast());
        assertSame(sheet, sheet(AddWidgetGroupSheet.class));
        sheet.nameInput.setText("Home");
        click(sheet.findViewById(R.id.btn_confirm));
        assertNull(sheet(AddWidgetGroupSheet.class));
        assertEquals("Home  (Widget_1)", title(card(0)));
        // The new name reaches storage and the placed widget's name view.
        assertEquals("Home", new WidgetManager().findByWidgetId(1).label);
        // and on the home screen
        assertEquals("Home", ((TextView) host.getViewFor(placed).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void addTwoItemsEditReorderAndDeleteOne() throws Exception {
        WidgetGroupCard card = card(1);
        // The baseline for widget 2's provider; each added item must send exactly one update.
        int before = updates(1);
        addItem(card, "Maps", "geo:0,0");
        addItem(card, "Mail", "mailto:me@example.com");
        assertEquals(List.of("Maps", "Mail", s(R.string.add)), cells(card));
        assertEquals(before + 2, updates(1));
        List<WidgetItem> items = new WidgetManager().findByWidgetId(2).tiles;
        assertEquals("Maps", items.get(0).label);
        assertEquals("mailto:me@example.com", items.get(1).scheme);
        // The stored icon keeps the fitted height of 110.
        assertEquals(110, items.get(1).icon.getHeight());

        // Start and copy an item of widget 1.
        card = card(0);
        // On widget 1, row 0 on item 1 starts its scheme, and row 1 on item 0 copies its scheme.
        itemMenu(card, 1, 0);
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(DoSchemeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(s(R.string.scheme_alipay_scan), started.getStringExtra("scheme"));
        itemMenu(card, 0, 1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(s(R.string.scheme_wechat_scan), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Edit an item.
        before = updates(0);
        itemMenu(card, 2, 2);
        AddWidgetItemSheet sheet = sheet(AddWidgetItemSheet.class);
        assertEquals(s(R.string.alipay_bus), sheet.nameInput.getText().toString());
        sheet.nameInput.setText("Bus");
        click(sheet.findViewById(R.id.btn_confirm));
        assertEquals(s(R.string.edit_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Bus", cells(card).get(2));
        assertEquals("Bus", stored().get(2));
        // One edit sends exactly one update to widget 1's provider.
        assertEquals(before + 1, updates(0));

        // Drag the first item onto the third.
        before = updates(0);
        // Moving position 0 onto 2 turns [A, B, C, D] into [B, C, A, D], so the edited item moves
        // to position 1.
        drag(card.recyclerView, cell(card, 0), cell(card, 2));
        List<String> moved = List.of(s(R.string.alipay_scan), "Bus",
                s(R.string.wechat_scan), s(R.string.baidu));
        assertEquals(moved, cells(card).subList(0, 4));
        assertEquals(moved, stored());
        // Only an increase is required here, not an exact count.
        assertTrue(updates(0) > before);

        // Delete one.
        before = updates(0);
        itemMenu(card, 1, 3);
        assertEquals(s(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // Deleting position 1 removes Bus, which leaves the other three items and the add cell.
        assertEquals(List.of(moved.get(0), moved.get(2), moved.get(3), s(R.string.add)), cells(card));
        assertEquals(List.of(moved.get(0), moved.get(2), moved.get(3)), stored());
        assertEquals(before + 1, updates(0));
    }

    /** Drags with a long press from one grid cell onto another, as a finger would. */
    static void drag(RecyclerView grid, View from, View to) {
        // Every event shares one down time, as a single gesture. The press lands on the centre of
        // from, and Settle.all() runs before any move, where the long press has to be recognised
        // for the drag to start.
        long down = SystemClock.uptimeMillis();
        float x = from.getLeft() + from.getWidth() / 2f;
        float y = from.getTop() + from.getHeight() / 2f;
        float toX = to.getLeft() + to.getWidth() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        Settle.all();
        // Ten moves along x only, from the centre of from to the centre of to; at step 5 the
        // finger is halfway, at x + (toX - x) / 2.
        for (int step = 1; step <= 10; step++) {
            float nowX = x + (toX - x) * step / 10f;
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, nowX, y, 0));
            // a frame passes between finger moves
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Releasing over the target cell's centre ends the drag.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, y, 0));
        Settle.all();
    }

    @Test
    public void styleOpensTheWidgetEditor() {
        // Row 1 of the third card opens StyleableViewEditActivity with extras 3 and 0.
        cardMenu(card(2), 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StyleableViewEditActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("extra_item_index", 0));
        assertEquals(0, started.getIntExtra("extra_type", -1));
    }

    @Test
    public void clearAllKeepsTheWidget() {
        int before = updates(0);
        cardMenu(card(0), 2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the confirm dialog clears widget 1's items.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(List.of(s(R.string.add)), cells(card(0)));
        assertEquals(before + 1, updates(0));
        // A new WidgetManager sees widget 1 empty but with its label kept, and still three
        // installed widgets, so clearing removes the items but not the widget.
        WidgetManager restarted = new WidgetManager();
        WidgetInfo first = restarted.findByWidgetId(1);
        assertEquals(0, first.tiles.size());
        assertEquals(s(R.string.commonly_used), first.label);
        assertEquals(3, restarted.getInstalledWidgets().size());
    }
}

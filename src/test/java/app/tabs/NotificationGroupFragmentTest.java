/*
 * Drives the notification-group tab of MainActivity the way a user would, under Robolectric on a
 * 400 x 1000 dp screen. Each test taps views, fills sheets and dialogs, and then checks three
 * places: the cards in the fragment's list, the groups read back from NotificationStore, and the
 * notification posted for a group. The helpers build on each other. card scrolls the list and
 * finds a laid-out card, and menu and itemMenu open a MenuSheet and pick a row by adapter
 * position. addItem walks the whole add-item sheet, and posted with names turns a posted
 * notification's content view into lists of column labels. Every tap goes through click, so
 * Settle.all() has run before the next view or toast is looked up.
 */
package app.tabs;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.R;
import com.braronor.quickly.Settle;
import com.braronor.quickly.ImagePick;
import com.braronor.quickly.scheme.DoSchemeActivity;
import com.braronor.quickly.ui.view.NotificationGroupCard;
import com.braronor.quickly.ui.view.floatsheet.AddNotificationGroupSheet;
import com.braronor.quickly.ui.view.floatsheet.AddNotificationItemSheet;
import com.braronor.quickly.ui.view.floatsheet.MenuSheet;

import app.notification.store.NotificationStore;
import app.quickly.notification.QuicklyNotifier;
import app.quickly.notification.QuicklyNotifierTest;
import app.sheet.task.SheetFrameLayout;
import app.ui3.prefs.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tab 1 as a user works it: the seeded groups, a new group with two items shown in the
 * notification, and the item and group actions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class NotificationGroupFragmentTest {
    /**
     * Both fields are set again before each test by openTab; fragment is whatever the activity
     * reports as current after the second tab is tapped.
     */
    MainActivity activity;
    NotificationGroupFragment fragment;

    @Before
    public void openTab() {
        // The privacy-policy flag is stored before the activity is built, so MainActivity is
        // created with the agreement already recorded.
        PrefsHelper.instance.prefs.edit().putBoolean("agree_privacy_policy", true).apply();
        Settle.all();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Settle.all();
        // Tab child 1 is the notification-group tab; the cast on the next line throws
        // ClassCastException if another fragment becomes current.
        click(activity.tabLayout.getChildAt(1));
        fragment = (NotificationGroupFragment) activity.currentFragment;
    }

    void click(View view) {
        // The boolean from performClick is ignored here, unlike the other tab tests, so tapping a
        // view without a listener does not fail at this point.
        view.performClick();
        Settle.all();
    }

    RecyclerView list() {
        return fragment.rootView.findViewById(R.id.recycler_view);
    }

    /** The shown child of the list that holds the adapter's position. */
    static View at(RecyclerView list, int position) {
        // Only attached children are searched, so a position that is scrolled off screen ends in
        // the AssertionError. getChildAdapterPosition maps a child to its adapter position, which
        // differs from the child index once the list has scrolled.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (list.getChildAdapterPosition(child) == position) {
                return child;
            }
        }
        throw new AssertionError("nothing shown at " + position);
    }

    NotificationGroupCard card(int position) {
        // Scrolling first brings a card that may lie below the screen into the layout, and it is
        // searched only after Settle.all().
        list().scrollToPosition(position);
        Settle.all();
        return (NotificationGroupCard) at(list(), position);
    }

    static RecyclerView grid(NotificationGroupCard card) {
        return card.findViewById(R.id.recycler_view);
    }

    /**
     * Reads the name view of one grid cell; in the colour style the add cell's name is empty, as
     * tabShowsTheSeededGroups shows.
     */
    static String cellText(NotificationGroupCard card, int cell) {
        return ((TextView) at(grid(card), cell).findViewById(R.id.name)).getText().toString();
    }

    <T extends SheetFrameLayout> T sheet(Class<T> type) {
        // findSheet returns whatever sheet is on the root layout. Class.cast throws if that sheet
        // is of another type and passes null through unchanged.
        return type.cast(SheetFrameLayout.findSheet(activity.rootLayout));
    }

    void menu(NotificationGroupCard card, int row) {
        // Opens the card's overflow MenuSheet and taps a row; here row 0 shows or hides the group,
        // row 1 edits it and row 3 deletes it.
        click(card.findViewById(R.id.menu_more));
        click(at(sheet(MenuSheet.class).recyclerView, row));
    }

    void itemMenu(NotificationGroupCard card, int cell, int row) {
        // Tapping a grid cell opens that item's MenuSheet; the rows used here are 0 start, 1 copy,
        // 2 edit and 3 delete.
        click(at(grid(card), cell));
        click(at(sheet(MenuSheet.class).recyclerView, row));
    }

    Notification posted(QuicklyNotifier group) {
        // The id is narrowed to int, which is the key the notification manager shadow uses. A null
        // result means nothing is posted for the group, which the hide and delete steps check.
        return shadowOf(QuicklyNotifierTest.manager()).getNotification((int) group.notificationId);
    }

    static String names(Notification notification) {
        // Applies the RemoteViews to real views and lists each column's labels. An inner empty
        // list is a column without an item, e.g. [[A], [B], []] for two items in a three-column
        // row.
        return QuicklyNotifierTest.columns(QuicklyNotifierTest.apply(notification.contentView)).toString();
    }

    /** Picks the icon through the system picker: a PNG file comes back as the result. */
    void pickIcon(AddNotificationItemSheet sheet, int color) throws Exception {
        click(sheet.findViewById(R.id.icon_container));
        // The colour is passed on so that, in addItem's palette path, the first swatch can come
        // back equal to it.
        ImagePick.answer(activity, Intent.ACTION_PICK, 200, 200, color);
    }

    /** Adds an item through the add cell; its colour comes from the icon or from the colour dialog. */
    void addItem(NotificationGroupCard card, String name, String scheme, int color, boolean fromIcon) throws Exception {
        // The add cell is always last in the grid, at itemCount - 1. The first confirm, made
        // before any icon is set, must raise the icon-missing toast.
        click(at(grid(card), grid(card).getAdapter().getItemCount() - 1));
        AddNotificationItemSheet sheet = sheet(AddNotificationItemSheet.class);
        ((EditText) sheet.findViewById(R.id.et_name)).setText(name);
        ((EditText) sheet.findViewById(R.id.et_action)).setText(scheme);
        click(sheet.findViewById(R.id.btn_confirm));
        assertEquals(activity.getString(R.string.icon_cant_be_empty), ShadowToast.getTextOfLatestToast());
        pickIcon(sheet, color);
        click(sheet.findViewById(R.id.color_container));
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Entry 0 of the choice list takes colours from the icon and entry 1 opens a hex input.
        // performItemClick returns true only when a listener handled the click.
        assertTrue(choice.getListView().performItemClick(null, fromIcon ? 0 : 1, 0));
        Settle.all();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A second dialog must have replaced the choice list; the branches below look up views
        // that only that dialog has.
        assertNotEquals(choice, dialog);
        if (fromIcon) {
            // The palette offers the icon's colours as swatches.
            RecyclerView colors = (RecyclerView) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
            // The first swatch is taken, and it must equal the requested colour for the assertion
            // below to hold.
            click(colors.getChildAt(0));
        } else {
            ((EditText) dialog.findViewById(R.id.hex_input)).setText(String.format("#%08X", color));
            click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        }
        assertEquals(color, sheet.color);
        // Whichever path is taken, the sheet must hold the colour and show it in 0x form, e.g.
        // 0x80D64221.
        assertEquals(String.format("0x%08X", color), sheet.colorValueView.getText().toString());
        click(sheet.findViewById(R.id.btn_confirm));
    }

    @Test
    public void tabShowsTheSeededGroups() {
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertEquals(activity.getString(R.string.add), menu.findItem(R.id.menu_add).getTitle().toString());
        assertEquals(activity.getString(R.string.cloud_scheme), menu.findItem(R.id.menu_cloud_welbedor).getTitle().toString());
        // Two groups are seeded: the first is in the icon style and hidden, the second is in the
        // colour style.
        assertEquals(2, list().getAdapter().getItemCount());
        NotificationGroupCard icons = card(0);
        assertEquals("Commonly used (hidden)", ((TextView) icons.findViewById(R.id.notification_name)).getText().toString());
        // Three items and the add cell, as icons with names.
        assertEquals(4, grid(icons).getChildCount());
        assertEquals("WeChat scan", cellText(icons, 0));
        assertEquals("Add", cellText(icons, 3));
        NotificationGroupCard colors = card(1);
        // Four items plus the add cell.
        assertEquals(5, grid(colors).getChildCount());
        assertEquals("Alipay pay code", cellText(colors, 3));
        // Colour blocks show the name on the block and leave the add cell unnamed.
        assertEquals("", cellText(colors, 4));
    }

    @Test
    public void makeAGroupWithTwoItemsShowItAndTapAnItem() throws Exception {
        // The options-menu add item opens the group sheet; confirming without a name shows a toast
        // and keeps the same sheet open.
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        Settle.all();
        AddNotificationGroupSheet groupSheet = sheet(AddNotificationGroupSheet.class);
        click(groupSheet.findViewById(R.id.btn_confirm));
        assertEquals(activity.getString(R.string.name_cant_be_empty), ShadowToast.getTextOfLatestToast());
        assertSame(groupSheet, sheet(AddNotificationGroupSheet.class));
        groupSheet.nameInput.setText("Shopping");
        // The colour radio makes the new group style 1, which is checked below.
        click(groupSheet.findViewById(R.id.radio_color));
        click(groupSheet.findViewById(R.id.btn_confirm));
        assertEquals(activity.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        // The new group is appended after the two seeded ones, at index 2.
        assertEquals(3, fragment.groups.size());

        QuicklyNotifier group = fragment.groups.get(2);
        assertEquals(1, group.style);
        // An empty group can't be shown.
        menu(card(2), 0);
        assertEquals(activity.getString(R.string.at_least_one_child), ShadowToast.getTextOfLatestToast());

        // One item takes its colour from the icon and the other from typed hex with alpha 0x80;
        // the second tint is later read back from the store unchanged.
        addItem(card(2), "Cart", "https://example.com/cart", 0xFF21A542, true);
        addItem(card(2), "Orders", "https://example.com/orders", 0x80D64221, false);
        assertEquals(2, group.items.size());
        assertEquals("Orders", cellText(card(2), 1));
        // Read from NotificationStore, so these checks cover what was persisted and not only the
        // fragment's list.
        List<QuicklyNotifier> stored = NotificationStore.instance.getGroups();
        assertEquals("Shopping", stored.get(2).name);
        assertEquals(2, stored.get(2).items.size());
        assertEquals(0x80D64221, stored.get(2).items.get(1).tint);

        // Row 0 now shows the group because it has items, and the card title gains the showing
        // suffix.
        menu(card(2), 0);
        assertEquals("Shopping (showing)", ((TextView) card(2).findViewById(R.id.notification_name)).getText().toString());
        Notification notification = posted(group);
        // A new colour group has the colour style's three columns at once.
        assertEquals("[[Cart], [Orders], []]", names(notification));

        View applied = QuicklyNotifierTest.apply(notification.contentView);
        // The first column of the applied content view holds Cart. Clicking its colored_item must
        // start DoSchemeActivity with the item's scheme as the scheme extra.
        ViewGroup firstColumn = (ViewGroup) ((ViewGroup) applied.findViewById(R.id.container)).getChildAt(0);
        click(firstColumn.findViewById(R.id.colored_item));
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(DoSchemeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/cart", started.getStringExtra("scheme"));
    }

    @Test
    public void editStartCopyReorderAndDeleteItemsThenHideAndDeleteTheGroup() {
        QuicklyNotifier group = fragment.groups.get(0);
        // Group 0 starts hidden. Row 0 shows it in the icon style: five columns, with two left
        // empty after the three items.
        menu(card(0), 0);
        assertEquals("[[WeChat scan], [Alipay scan], [Taobao search], [], []]", names(posted(group)));

        // Edit the group's name and turn it into colour blocks, three to a row.
        menu(card(0), 1);
        // The edit sheet is prefilled with the bare name, without the status suffix that the card
        // title carries.
        AddNotificationGroupSheet groupSheet = sheet(AddNotificationGroupSheet.class);
        assertEquals("Commonly used", groupSheet.nameInput.getText().toString());
        groupSheet.nameInput.setText("Daily");
        click(groupSheet.findViewById(R.id.radio_color));
        click(groupSheet.findViewById(R.id.btn_confirm));
        assertEquals("Daily (showing)", ((TextView) card(0).findViewById(R.id.notification_name)).getText().toString());
        // After the switch to colour blocks, the three items fill one three-column row exactly, so
        // no empty column follows. The bg view confirms that the colour layout is in use.
        assertEquals("[[WeChat scan], [Alipay scan], [Taobao search]]", names(posted(group)));
        assertTrue(QuicklyNotifierTest.apply(posted(group).contentView).findViewById(R.id.bg) != null);

        // Start and copy an item.
        itemMenu(card(0), 0, 0);
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(activity.getString(R.string.scheme_wechat_scan), started.getStringExtra("scheme"));
        // Copy places the item's scheme as the first item of the clipboard's primary clip.
        itemMenu(card(0), 2, 1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(group.items.get(2).scheme, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Edit an item: the notification follows.
        itemMenu(card(0), 1, 2);
        AddNotificationItemSheet itemSheet = sheet(AddNotificationItemSheet.class);
        assertEquals("Alipay scan", itemSheet.nameInput.getText().toString());
        itemSheet.nameInput.setText("Pay");
        click(itemSheet.findViewById(R.id.btn_confirm));
        assertEquals(activity.getString(R.string.edit_success), ShadowToast.getTextOfLatestToast());
        assertEquals("[[WeChat scan], [Pay], [Taobao search]]", names(posted(group)));

        // Drag the first item onto the third.
        RecyclerView grid = grid(card(0));
        // Uses the drag helper from WidgetTabFragmentTest. Moving position 0 onto 2 shifts the
        // others left, so [A, B, C] becomes [B, C, A] in both the notification and the stored
        // order.
        WidgetTabFragmentTest.drag(grid, at(grid, 0), at(grid, 2));
        assertEquals("[[Pay], [Taobao search], [WeChat scan]]", names(posted(group)));
        List<QuicklyNotifier> stored = NotificationStore.instance.getGroups();
        assertEquals("Daily", stored.get(0).name);
        assertEquals("WeChat scan", stored.get(0).items.get(2).label);
        assertEquals("Pay", stored.get(0).items.get(0).label);

        // Delete an item.
        itemMenu(card(0), 1, 3);
        assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // With two items left, the row is padded to three columns, hence the trailing empty
        // column.
        assertEquals("[[Pay], [WeChat scan], []]", names(posted(group)));
        assertEquals(2, NotificationStore.instance.getGroups().get(0).items.size());

        // Hide, show, delete.
        menu(card(0), 0);
        assertNull(posted(group));
        assertTrue(!NotificationStore.instance.getGroups().get(0).enabled);
        menu(card(0), 0);
        assertEquals("[[Pay], [WeChat scan], []]", names(posted(group)));
        // Row 3 deletes the group. The notification goes, and the remaining stored group has a
        // different notification id, so the deleted group is not left in the store.
        menu(card(0), 3);
        assertNull(posted(group));
        assertEquals(1, fragment.groups.size());
        stored = NotificationStore.instance.getGroups();
        assertEquals(1, stored.size());
        assertNotEquals(group.notificationId, stored.get(0).notificationId);
    }
}

/*
 * Works CloudSchemeActivity as a user would, against a CloudServer started for each test by
 * CloudStandIn.start and stopped after it. The server records every request line, so tests check
 * the exact paging and search queries sent, and it holds the schemes as JsonObjects that tests
 * read and change to set up cases and to confirm writes. Helpers open the activity with its
 * from_new extra, click and then settle with CloudStandIn.settle, find rows by adapter position
 * rather than child index, and swipe lists with real touch events so paging fires as it does on
 * scrolling. Sheets are found in the activity's sheetContainer through SheetFrameLayout.findSheet.
 */
package com.braronor.quickly.scheme.cloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.R;
import com.braronor.quickly.scheme.DoSchemeActivity;
import com.braronor.quickly.ui.view.floatsheet.CloudSchemeAddSheet;
import com.braronor.quickly.ui.view.floatsheet.CloudSchemeDetailSheet;

import app.scheme.SchemeItem;
import app.scheme.SchemeRepository;
import app.sheet.task.SheetFrameLayout;
import app.ui3.prefs.PrefsHelper;
import standin.cloud.CloudServer;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud scheme library as a user works it, against the stand-in server: browse the categories,
 * page the whole list in both sorts, search, open a scheme, add it to the local list, upload one and
 * pass a pending one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class CloudSchemeActivityTest {
    CloudServer server;
    /**
     * Set by open; every helper below reads it, so each test must call open first.
     */
    CloudSchemeActivity activity;

    @Before
    public void startServer() throws Exception {
        server = CloudStandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    void open(boolean fromNew) {
        // from_new true opens the activity on the all-schemes tab sorted by newest, as
        // theAllListPagesInBothSorts checks.
        Intent intent = new Intent().putExtra("from_new", fromNew);
        activity = Robolectric.buildActivity(CloudSchemeActivity.class, intent).setup().get();
        CloudStandIn.settle();
    }

    static void click(View view) {
        assertTrue(view.performClick());
        // Settles after the click so loads it started have arrived before the caller asserts.
        CloudStandIn.settle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The shown row of the list at the adapter position. */
    static View at(RecyclerView list, int position) {
        // Rows are recycled, so child index and adapter position differ once a list scrolls; this
        // searches the laid-out children for the position and fails if it is off screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAdapterPosition(list.getChildAt(i)) == position) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("nothing shown at " + position);
    }

    static RecyclerView list(View page) {
        return page.findViewById(R.id.recycler_view);
    }

    /** Swipes the list up, as a user does, until its last row (the footer) shows or a page is added. */
    static void scrollToEnd(RecyclerView list) {
        // The count is taken once: the loop ends when the adapter grows (a page was added), when
        // the last position is visible, or after 10 swipes.
        int count = list.getAdapter().getItemCount();
        for (int i = 0; i < 10 && list.getAdapter().getItemCount() == count
                && ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() < count - 1; i++) {
            // One swipe is a down at 80% of the height, five moves 50 ms apart and an up at 20%;
            // on a 1000 px list the finger goes from 800 to 200.
            long t = SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f;
            float from = list.getHeight() * 0.8f;
            float to = list.getHeight() * 0.2f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
            for (int step = 1; step <= 5; step++) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 50, MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 5, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, to, 0));
            // Settles after each swipe so a page requested by the scroll has arrived before the
            // loop reads the item count.
            CloudStandIn.settle();
        }
    }

    View categoryPage() {
        // The category tab shows its current level as the first child of fragment_container;
        // callers look it up again after each navigation.
        return ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildAt(0);
    }

    /** The page of all schemes (the second tab). */
    View allPage() {
        // Selects the second tab, then searches the pager's children for the one without a
        // fragment_container instead of relying on child order.
        click(((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(1));
        for (int i = 0; i < activity.viewPager.getChildCount(); i++) {
            View page = activity.viewPager.getChildAt(i);
            if (page.findViewById(R.id.fragment_container) == null) {
                return page;
            }
        }
        throw new AssertionError("no page of all schemes");
    }

    <T extends SheetFrameLayout> T sheet(Class<T> type) {
        // Class.cast throws if another kind of sheet is shown and passes null through, so a closed
        // sheet gives null.
        return type.cast(SheetFrameLayout.findSheet(activity.sheetContainer));
    }

    CloudSchemeDetailSheet openDetail(View row) {
        click(row);
        CloudSchemeDetailSheet sheet = sheet(CloudSchemeDetailSheet.class);
        // shown confirms the sheet opened, not merely that it exists in the container.
        assertTrue(sheet.shown);
        return sheet;
    }

    long apiCalls() {
        // Counts recorded requests whose line contains /schemes/api/; two equal counts show no API
        // call was made in between.
        return server.requests.stream().filter(request -> request.contains("/schemes/api/")).count();
    }

    JsonObject stored(long id) {
        // The server's stored JSON for a scheme, looked up by the id's string form.
        return server.find(String.valueOf(id));
    }

    @Test
    public void browseATopCategoryASecondLevelOneAndItsList() {
        open(false);
        RecyclerView first = list(categoryPage());
        assertEquals(3, first.getChildCount());
        assertEquals("Web", text(at(first, 1), R.id.content));
        click(at(first, 0));
        // Inside a category the path indicator shows and the pager's swiping is off; both revert
        // only when the path returns to the root.
        assertEquals(View.VISIBLE, activity.pathIndicator.getVisibility());
        assertFalse(activity.viewPager.scrollEnabled);
        RecyclerView second = list(categoryPage());
        assertEquals(2, second.getChildCount());
        assertEquals("Connectivity", text(at(second, 1), R.id.name));
        // Each second-level row carries its own nested preview list of that category's schemes.
        RecyclerView preview = at(second, 1).findViewById(R.id.recycler_view);
        assertEquals("Wi-Fi settings", text(at(preview, 0), R.id.name));
        click(at(second, 1).findViewById(R.id.ll_category));
        // Opening the category with cid=12 requests its first window, s=0 to e=20.
        assertTrue(server.requests.contains("GET /schemes/api/getDataInCategory?cid=12&s=0&e=20"));
        RecyclerView schemes = list(categoryPage());
        // Six schemes and the footer that ends the list.
        assertEquals(7, schemes.getChildCount());
        assertEquals("Wi-Fi settings", text(at(schemes, 0), R.id.name));
        assertEquals(activity.getString(R.string.no_more_data), text(at(schemes, 6), R.id.tv_state));
        // Three entries: the top level, the second level and the scheme list.
        assertEquals(3, activity.pathIndicator.getStackCount());

        // Back pops one level, the path's root entry the rest; at the root the pager swipes again.
        activity.onBackPressed();
        CloudStandIn.settle();
        assertEquals(2, activity.pathIndicator.getStackCount());
        assertEquals("Settings pages", text(at(list(categoryPage()), 0), R.id.name));
        // The path's first entry jumps straight to the root.
        click(activity.pathIndicator.getChildAt(0));
        assertEquals(View.GONE, activity.pathIndicator.getVisibility());
        assertTrue(activity.viewPager.scrollEnabled);
        assertEquals("System", text(at(list(categoryPage()), 0), R.id.content));
        // At the root with nothing open, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNullCategoryOpensNothing() {
        open(false);
        // null is ignored: no path entry is pushed and the root level stays shown.
        activity.openCategory(null);
        CloudStandIn.settle();
        assertEquals(0, activity.pathIndicator.getStackCount());
        assertTrue(activity.viewPager.scrollEnabled);
        assertEquals("System", text(at(list(categoryPage()), 0), R.id.content));
    }

    @Test
    public void categoriesThatFailToLoadRetry() {
        // The base URL comes from this system property; a closed local port makes the first load
        // fail and show retry.
        System.setProperty("quickly.cloud.url", "http://127.0.0.1:1");
        open(false);
        View retry = categoryPage().findViewById(R.id.retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Restored before retry so the retry reaches the server.
        System.setProperty("quickly.cloud.url", server.url());
        click(retry);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(3, list(categoryPage()).getChildCount());
    }

    @Test
    public void theAllListPagesInBothSorts() {
        // Opened for new schemes, the list starts with the newest and keeps its id for the next start.
        PrefsHelper.instance.prefs.edit().putInt("last_newest_scheme_id", 20).apply();
        open(true);
        assertEquals(1, activity.viewPager.getCurrentItem());
        View page = allPage();
        assertEquals(R.id.rb_newest, ((RadioGroup) page.findViewById(R.id.sort_radio_group)).getCheckedRadioButtonId());
        RecyclerView schemes = list(page);
        assertEquals("Downloads", text(at(schemes, 0), R.id.name));
        // After the load, the stored newest id has moved from 20 to 25.
        assertEquals(25, PrefsHelper.instance.prefs.getInt("last_newest_scheme_id", -1));

        // Popular reloads from the first window: 20 schemes and the footer make 21 items.
        click(page.findViewById(R.id.rb_popular));
        assertEquals("Wi-Fi settings", text(at(schemes, 0), R.id.name));
        assertEquals(21, schemes.getAdapter().getItemCount());
        scrollToEnd(schemes);
        // The swipe asks for the next window, s=20 to e=40, with the list's current c and
        // sort=download for popular.
        assertTrue(server.requests.contains("GET /schemes/api/getAllData?s=20&e=40&c=1&sort=download"));
        // 25 schemes: the short second page ends the paging.
        assertEquals(26, schemes.getAdapter().getItemCount());
        // Once the short page ends the paging, scrolling to the footer again sends no API request.
        long calls = apiCalls();
        scrollToEnd(schemes);
        assertEquals(activity.getString(R.string.no_more_data), text(at(schemes, 25), R.id.tv_state));
        assertEquals(calls, apiCalls());
    }

    @Test
    public void anEmptyListShowsRetryWhichLoadsAgain() {
        open(false);
        View page = allPage();
        // Kept before removal so it can be put back after the empty load.
        JsonObject pending = stored(26);
        // Only checked schemes remain, so the unchecked list loads empty and shows retry.
        server.schemes.removeIf(s -> !s.get("checked").getAsBoolean());
        click(page.findViewById(R.id.unchecked_btn));
        View retry = page.findViewById(R.id.retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(0, list(page).getAdapter().getItemCount());
        server.schemes.add(pending);
        click(retry);
        assertEquals(View.GONE, retry.getVisibility());
        // A pending scheme shows with a suffix after its name.
        assertEquals("Location settings * 待处理", text(at(list(page), 0), R.id.name));
    }

    @Test
    public void searchPagesItsResultsAndTellsWhenNothingIsFound() {
        open(false);
        click(activity.findViewById(R.id.btn_search));
        assertTrue(activity.searchView.shown);
        assertEquals(View.VISIBLE, activity.searchView.getVisibility());
        EditText input = activity.searchView.findViewById(R.id.input);
        // A one-letter query matches enough for two windows: 21 items after the first, 26 after
        // scrolling.
        input.setText("e");
        click(activity.searchView.findViewById(R.id.do_search));
        RecyclerView results = list(activity.searchView);
        assertEquals(21, results.getAdapter().getItemCount());
        scrollToEnd(results);
        assertEquals(26, results.getAdapter().getItemCount());

        // A new query replaces the earlier results instead of adding to them.
        input.setText("wi-fi");
        click(activity.searchView.findViewById(R.id.do_search));
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("Wi-Fi settings", text(at(results, 0), R.id.name));

        input.setText("nothing like this");
        // Enter on the input searches as the button does; the query is sent URL-encoded, spaces as
        // %20.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        CloudStandIn.settle();
        assertTrue(server.requests.contains("GET /schemes/api/search?q=nothing%20like%20this&s=0&e=20"));
        // With no results the empty tip shows and the list holds no items, not even a footer.
        assertEquals(View.VISIBLE, activity.searchView.findViewById(R.id.empty_tip).getVisibility());
        assertEquals(0, results.getAdapter().getItemCount());

        click(activity.searchView.findViewById(R.id.clear_text));
        assertEquals("", input.getText().toString());
        // Back closes the search view before anything else; it ends INVISIBLE rather than GONE.
        activity.onBackPressed();
        CloudStandIn.settle();
        assertFalse(activity.searchView.shown);
        assertEquals(View.INVISIBLE, activity.searchView.getVisibility());
    }

    @Test
    public void aSchemesDetailCopiesRunsAndReports() {
        open(false);
        CloudSchemeDetailSheet sheet = openDetail(at(list(allPage()), 0));
        assertEquals("Wi-Fi settings", text(sheet, R.id.tv_name));
        // The download count as the server stores it for this scheme.
        assertEquals("210", text(sheet, R.id.tv_download_count));
        String content = "intent:#Intent;action=android.settings.WIFI_SETTINGS;end";
        assertEquals(content, text(sheet, R.id.tv_scheme_content));

        // Copy puts the raw scheme content on the clipboard.
        click(sheet.findViewById(R.id.iv_copy));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(content, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Run goes through DoSchemeActivity with the content as its scheme extra, as a local
        // scheme does.
        click(sheet.findViewById(R.id.iv_start));
        Intent run = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoSchemeActivity.class.getName(), run.getComponent().getClassName());
        assertEquals(content, run.getStringExtra("scheme"));
        // Reporting opens an ACTION_SENDTO whose text begins with the scheme and its server id, 9.
        click(sheet.findViewById(R.id.invalid_scheme));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("scheme:  " + content + "\nid: 9\n"));

        // Back closes the detail sheet, so none is found afterwards.
        activity.onBackPressed();
        CloudStandIn.settle();
        assertNull(sheet(CloudSchemeDetailSheet.class));
    }

    @Test
    public void addASchemeToTheLocalList() {
        open(false);
        CloudSchemeDetailSheet sheet = openDetail(at(list(allPage()), 0));
        // Adding shows add_success, closes the sheet and raises the download count by one, 210 to
        // 211, both on screen and on the server.
        click(sheet.findViewById(R.id.add_to_local));
        assertEquals(activity.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        assertNull(sheet(CloudSchemeDetailSheet.class));
        assertEquals("211", text(sheet, R.id.tv_download_count));
        assertEquals(211, stored(9).get("download_count").getAsInt());
        SchemeItem added = null;
        // The last item with that label wins, so the checks read the newest match in the
        // repository.
        for (SchemeItem item : SchemeRepository.INSTANCE.items) {
            if ("Wi-Fi settings".equals(item.label)) {
                added = item;
            }
        }
        assertNotNull(added);
        assertEquals("intent:#Intent;action=android.settings.WIFI_SETTINGS;end", added.scheme);
        // The icon comes from the server, at 256 px.
        assertEquals(256, added.icon.getWidth());
    }

    @Test
    public void uploadANewSchemeThenTheSameAgain() {
        open(false);
        click(activity.findViewById(R.id.btn_upload_scheme));
        CloudSchemeAddSheet sheet = sheet(CloudSchemeAddSheet.class);
        // An empty scheme is stopped with scheme_cant_be_empty before anything is sent.
        click(sheet.findViewById(R.id.btn_confirm));
        assertEquals(activity.getString(R.string.scheme_cant_be_empty), ShadowToast.getTextOfLatestToast());

        // The scheme comes from the chooser, the app from the app picker.
        click(sheet.findViewById(R.id.tv_choose_scheme));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        SchemeItem chosen = new SchemeItem();
        chosen.scheme = "https://example.com/new";
        chosen.label = "New page";
        // The chooser's result is fed back directly; with auto_fill true its label fills the name
        // input.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("scheme", chosen).putExtra("auto_fill", true));
        CloudStandIn.settle();
        assertEquals("New page", sheet.schemeNameInput.getText().toString());
        // The app area starts the app picker, whose result carries the package under pkgName.
        click(sheet.findViewById(R.id.application_info_area));
        request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("pkgName", activity.getPackageName()));
        CloudStandIn.settle();
        assertEquals(activity.getPackageName(), text(sheet, R.id.tv_application_package));
        click(sheet.findViewById(R.id.btn_confirm));
        assertEquals(activity.getString(R.string.scheme_upload_success), ShadowToast.getTextOfLatestToast());
        // The upload is stored with id 29, unchecked, with the chosen package under package_info.
        JsonObject uploaded = stored(29);
        assertEquals("https://example.com/new", uploaded.get("content").getAsString());
        assertFalse(uploaded.get("checked").getAsBoolean());
        assertEquals(activity.getPackageName(), uploaded.getAsJsonObject("package_info").get("package").getAsString());

        // The same scheme again opens the one already there.
        click(sheet.findViewById(R.id.btn_confirm));
        assertEquals(activity.getString(R.string.upload_scheme_has_same_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(29, server.schemes.size());
        CloudSchemeDetailSheet detail = sheet(CloudSchemeDetailSheet.class);
        assertEquals("New page", text(detail, R.id.tv_name));
        assertFalse(detail.findViewById(R.id.add_to_local).isEnabled());
    }

    @Test
    public void aFailedUploadSaysSo() {
        open(false);
        click(activity.findViewById(R.id.btn_upload_scheme));
        CloudSchemeAddSheet sheet = sheet(CloudSchemeAddSheet.class);
        // A scheme without a name is stopped with name_cant_be_empty.
        sheet.actionInput.setText("https://example.com/new");
        click(sheet.findViewById(R.id.btn_confirm));
        assertEquals(activity.getString(R.string.name_cant_be_empty), ShadowToast.getTextOfLatestToast());
        sheet.schemeNameInput.setText("New page");
        // With the server stopped, the failed request ends in network_failed_tip.
        server.stop();
        click(sheet.findViewById(R.id.btn_confirm));
        assertEquals(activity.getString(R.string.network_failed_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passAPendingScheme() {
        open(false);
        View page = allPage();
        // The unchecked filter requests the first window with c=0 and the download sort.
        click(page.findViewById(R.id.unchecked_btn));
        assertTrue(server.requests.contains("GET /schemes/api/getAllData?s=0&e=20&c=0&sort=download"));
        CloudSchemeDetailSheet sheet = openDetail(at(list(page), 0));
        assertEquals("Security settings", text(sheet, R.id.tv_name));
        // A pending scheme cannot be added to the local list.
        assertFalse(sheet.findViewById(R.id.add_to_local).isEnabled());
        // Passing asks for confirmation first; the positive button sends it, then both the sheet's
        // scheme and the server record are checked.
        click(sheet.findViewById(R.id.pass_button));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.scheme.checked);
        assertTrue(stored(27).get("checked").getAsBoolean());
        // Switching away and back reloads the pending list, now two items long.
        click(page.findViewById(R.id.checked_btn));
        click(page.findViewById(R.id.unchecked_btn));
        assertEquals(2, list(page).getAdapter().getItemCount());
        assertEquals("Location settings * 待处理", text(at(list(page), 0), R.id.name));
    }
}

/*
 * Before each test, installs four fake apps and opens the chooser in mode 1, where a tap returns
 * the package name. Each test then drives the fragment through its spinner, search view, back key
 * and package-removed broadcasts, and calls Settle.all after each action before reading the
 * result. Lists are compared as label sequences, so order is part of every assertion.
 */
package app.activities;

import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;
import com.braronor.quickly.Settle;
import com.braronor.quickly.apps.ChooseFromAppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.braronor.quickly.apps.ChooseFromAppActivityTest.install;
import static com.braronor.quickly.apps.ChooseFromAppActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app list's rules: the all / user / system filter, the in-order search, the count and the
 * removal of an uninstalled app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class AppListFragmentTest {
    ChooseFromAppActivity activity;
    AppListFragment fragment;

    @Before
    public void openList() {
        // The third argument marks a system app: the filter assertions show Camera and Settings as
        // system apps and Chess and WeChat as user apps.
        install("org.example.wechat", "WeChat", false);
        install("org.example.camera", "Camera", true);
        install("org.example.chess", "Chess", false);
        install("org.example.settings", "Settings", true);
        activity = open(1);
        fragment = activity.findFragment(R.id.fragment_container);
    }

    List<String> shown() {
        List<String> labels = new ArrayList<>();
        for (AppItem item : fragment.currentApps()) {
            labels.add(item.label);
        }
        // Every read of the labels also checks the count text, so each list assertion covers the
        // count string as well.
        assertEquals(activity.getString(R.string.apps_count, labels.size()),
                ((TextView) fragment.rootView.findViewById(R.id.tv_apps_count)).getText().toString());
        return labels;
    }

    /**
     * Spinner positions, as the assertions show: 0 is all apps, 1 is user apps and 2 is system
     * apps.
     */
    void filter(int position) {
        ((Spinner) fragment.rootView.findViewById(R.id.spinner)).setSelection(position);
        Settle.all();
    }

    void search(String query) {
        fragment.searchView.setIconified(false);
        fragment.searchView.queryText.setText(query);
        Settle.all();
    }

    @Test
    public void filtersAllUserAndSystemApps() {
        // With no filter and no search, apps appear in label order.
        assertEquals(List.of("Camera", "Chess", "Settings", "WeChat"), shown());
        filter(1);
        assertEquals(List.of("Chess", "WeChat"), shown());
        filter(2);
        assertEquals(List.of("Camera", "Settings"), shown());
        filter(0);
        assertEquals(4, shown().size());
    }

    @Test
    public void searchMatchesTheLettersInOrderWithinTheFilter() {
        // "cs" matches Chess because c and s appear in that order, even though they are not next
        // to each other.
        search("cs");
        assertEquals(List.of("Chess"), shown());
        // earlier complete matches first
        search("e");
        // The letter "e" first appears at index 1 in Settings and WeChat, at 2 in Chess and at 3
        // in Camera. The tie between the first two keeps label order.
        assertEquals(List.of("Settings", "WeChat", "Chess", "Camera"), shown());
        filter(2);
        // The search stays active across a filter change and now applies to the system apps only.
        assertEquals(List.of("Settings", "Camera"), shown());
        search("wc");
        assertEquals(List.of(), shown());
        filter(0);
        // Switching back to all apps brings back the match that the system filter hid.
        assertEquals(List.of("WeChat"), shown());
        // a regex character matches only itself
        search(".");
        // No label contains a literal dot.
        assertEquals(List.of(), shown());
        search("");
        // An empty query ends searching and restores the full list.
        assertFalse(fragment.searching);
        assertEquals(4, shown().size());
    }

    @Test
    public void backClosesTheSearchFirst() {
        search("ch");
        // The first back press only iconifies the search view and keeps the activity open. The
        // second one finishes the activity.
        activity.onBackPressed();
        Settle.all();
        assertTrue(fragment.searchView.mIconified);
        assertFalse(fragment.searching);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUninstalledAppLeavesTheLists() {
        filter(1);
        // An uninstall arrives as the system's package-removed broadcast, with the package in a
        // package: URI.
        QuicklyApp.instance.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.chess")));
        Settle.all();
        // Both the filtered list and, once the filter is cleared, the full list lose Chess.
        assertEquals(List.of("WeChat"), shown());
        filter(0);
        assertEquals(List.of("Camera", "Settings", "WeChat"), shown());
        // during a search the list drops the search result's row
        search("e");
        QuicklyApp.instance.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.wechat")));
        Settle.all();
        // Removing WeChat during the "e" search leaves the other results in their match order.
        assertEquals(List.of("Settings", "Camera"), shown());
        RecyclerView list = fragment.rootView.findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        // Reads the labels from the row views actually laid out and compares them with the data.
        // This shows that the adapter was notified, not just that the list changed.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        assertEquals(shown(), rows);
    }
}

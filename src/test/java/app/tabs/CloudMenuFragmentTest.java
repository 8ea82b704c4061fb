/*
 * Robolectric tests that start MainActivity against a CloudStandIn server, switch to the second
 * tab, and check the cloud toolbar icon and the intent that item opens. Each app start stores the
 * last seen scheme id, replaces the repository and settles the server so replies land before
 * assertions. Setup starts the server and accepts the privacy policy, and teardown stops it.
 */
package app.tabs;

import android.content.Intent;
import android.view.MenuItem;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.R;
import com.braronor.quickly.scheme.cloud.CloudSchemeActivity;
import com.braronor.quickly.scheme.cloud.CloudStandIn;

import app.ui3.prefs.PrefsHelper;
import cloud.welbedor.listeners.SchemeRepository;
import standin.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new-scheme dot: at start the app asks the cloud server how many schemes are newer than the
 * newest one the user has seen, and the tabs' cloud menu item shows a red dot for new ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class CloudMenuFragmentTest {
    CloudServer server;
    MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = CloudStandIn.start();
        PrefsHelper.instance.prefs.edit().putBoolean("agree_privacy_policy", true).apply();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the app afresh (the repository is made once a process) with the newest scheme id seen. */
    void startApp(int lastSeen) {
        PrefsHelper.instance.prefs.edit().putInt("last_newest_scheme_id", lastSeen).apply();
        // A new repository makes each start send the initial-data request again; keeping the old
        // one would keep the previous newSchemeCount.
        SchemeRepository.instance = new SchemeRepository();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settling lets the server reply be handled before the tab click, and again after it so
        // the menu reflects the count.
        CloudStandIn.settle();
        // performClick returns true only when a click listener ran, so this fails if the tab at
        // index 1 has none.
        assertTrue(activity.tabLayout.getChildAt(1).performClick());
        CloudStandIn.settle();
    }

    int cloudIcon() {
        MenuItem item = activity.toolbar.getMenu().findItem(R.id.menu_cloud_welbedor);
        // Compares by the resource the drawable was built from, which tells the red-dot icon from
        // the plain one.
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    Intent openCloud() {
        shadowOf(activity).clickMenuItem(R.id.menu_cloud_welbedor);
        CloudStandIn.settle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloudSchemeActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void newSchemesShowTheDotAndOpenTheNewestFirst() {
        startApp(20);
        assertTrue(server.requests.contains("GET /schemes/api/getInitialData?last_scheme_id=20"));
        // Seen id 20 gives 5 newer schemes from the server.
        assertEquals(5, (int) SchemeRepository.instance.newSchemeCount);
        assertEquals(R.drawable.ic_menu_cloud_welbedor_red_dot, cloudIcon());
        // The default is false, so true proves the extra was set to true.
        assertTrue(openCloud().getBooleanExtra("from_new", false));
    }

    @Test
    public void noDotWhenNothingIsNewOrTheCheckIsOff() {
        // With seen id 25 the server reports none newer, so the count is 0.
        startApp(25);
        assertEquals(0, (int) SchemeRepository.instance.newSchemeCount);
        assertEquals(R.drawable.ic_menu_cloud_welbedor, cloudIcon());
        assertFalse(openCloud().getBooleanExtra("from_new", true));

        // With the check off the count is still fetched as 5, but the dot and the from_new flag
        // stay off.
        PrefsHelper.instance.prefs.edit().putBoolean(activity.getString(R.string.pref_check_scheme_update), false).apply();
        startApp(20);
        assertEquals(5, (int) SchemeRepository.instance.newSchemeCount);
        assertEquals(R.drawable.ic_menu_cloud_welbedor, cloudIcon());
        assertFalse(openCloud().getBooleanExtra("from_new", true));
    }
}

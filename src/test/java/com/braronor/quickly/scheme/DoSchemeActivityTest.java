/*
 * Starts DoSchemeActivity under Robolectric with two kinds of intent, a "scheme" extra as
 * SchemeItem.launchScheme sends and an ACTION_VIEW carrying a URI, then checks what it starts,
 * which toast it shows and whether it finishes. The run helper sets the activity up and calls
 * Settle.all, so every check sees the state after the scheme was handled. The next started
 * activity, the latest toast and the latest dialog are read from Robolectric's shadows. Schemes
 * that need parameters show a dialog whose inputs fillParams fills in order before the filled link
 * starts. StatusBarManager is replaced by RecordingStatusBar, whose call list is cleared with the
 * stores before each test.
 */
package com.braronor.quickly.scheme;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.StatusBarManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;
import com.braronor.quickly.Settle;
import com.braronor.quickly.SplashActivity;
import com.braronor.quickly.lockscreen.AdminReceiver;

import app.scheme.SchemeItem;
import app.scheme2.SchemeDatabase;
import app.ui3.UrlUtils;
import app.ui3.prefs.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Running a scheme through DoSchemeActivity: plain intent URIs, the app's own refused components,
 * dynamic-parameter links, and the app's own URIs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DoSchemeActivityTest.RecordingStatusBar.class)
public class DoSchemeActivityTest {
    /**
     * The tests treat components in this package as the app's own: a non-exported one is refused,
     * an exported one runs.
     */
    static final String APP = "com.example.quickly";

    /** Records the status bar methods that the app calls by reflection. */
    @Implements(StatusBarManager.class)
    public static class RecordingStatusBar {
        /**
         * Static so the test can read calls made on whichever shadow instance Robolectric created;
         * freshStores clears it.
         */
        static final List<String> calls = new ArrayList<>();

        /**
         * Records instead of touching the status bar, so the test sees which panel method was
         * reached.
         */
        @Implementation
        protected void expandNotificationsPanel() {
            calls.add("expandNotificationsPanel");
        }

        @Implementation
        protected void expandSettingsPanel() {
            calls.add("expandSettingsPanel");
        }
    }

    @Before
    public void freshStores() {
        PrefsHelper.instance = new PrefsHelper();
        SchemeDatabase.instance = new SchemeDatabase();
        // The list is static, so without this earlier tests' calls would remain in it.
        RecordingStatusBar.calls.clear();
    }

    DoSchemeActivity run(Intent intent) {
        ActivityController<DoSchemeActivity> controller = Robolectric.buildActivity(DoSchemeActivity.class, intent);
        DoSchemeActivity activity = controller.setup().get();
        // Settle.all follows setup so nothing the start queued is still pending when the caller
        // reads results.
        Settle.all();
        return activity;
    }

    DoSchemeActivity runScheme(String scheme) {
        // as SchemeItem.launchScheme starts it
        return run(new Intent(QuicklyApp.instance, DoSchemeActivity.class).putExtra("scheme", scheme));
    }

    DoSchemeActivity open(String uri) {
        return run(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call gives the next one, and
     * null when none was started.
     */
    Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Text of the latest toast shown during this test, or null if none was shown.
     */
    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dynamic-parameter sheet in its dialog: fills the inputs in order, then confirms. */
    void fillParams(String... values) {
        // Fails unless the latest dialog is showing and has exactly one input row per value given.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup inputs = dialog.findViewById(R.id.input_container);
        assertEquals(values.length, inputs.getChildCount());
        for (int i = 0; i < values.length; i++) {
            ((EditText) inputs.getChildAt(i).findViewById(R.id.et_name)).setText(values[i]);
        }
        // Confirming is what lets the activity build the filled link and start it.
        assertTrue(dialog.findViewById(R.id.btn_confirm).performClick());
        Settle.all();
    }

    /**
     * The label of one input row: the parameter name followed by a colon, e.g. "q:".
     */
    String label(int index) {
        ViewGroup inputs = ShadowDialog.getLatestDialog().findViewById(R.id.input_container);
        return ((TextView) inputs.getChildAt(index).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void runsAnIntentUriInANewTaskAndFinishes() {
        // An https scheme becomes an ACTION_VIEW with the same data string and
        // FLAG_ACTIVITY_NEW_TASK set, and the activity finishes once it is started.
        DoSchemeActivity activity = runScheme("https://example.com/page?q=1");
        Intent intent = started(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/page?q=1", intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failuresBecomeToasts() {
        // This malformed intent URI starts nothing; the failure becomes the bad-scheme toast and
        // the activity still finishes.
        DoSchemeActivity activity = runScheme("#Intent;action=x;S.name;end");
        assertNull(started(activity));
        assertEquals(activity.getString(R.string.do_action_failed_bad_scheme), toast());
        assertTrue(activity.isFinishing());

        // checkActivities(true) makes startActivity throw when nothing resolves the intent, which
        // is how the unmatched scheme reaches the scheme-not-match toast.
        shadowOf(QuicklyApp.instance).checkActivities(true);
        activity = runScheme("nobody-handles-this://x");
        assertEquals(activity.getString(R.string.do_action_failed_scheme_not_match), toast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesTheAppsOwnActivitiesThatAreNotExported() {
        // ChooseSchemeActivity is one of the app's own activities that is not exported, so a
        // scheme naming it is refused.
        Intent own = new Intent().setComponent(new ComponentName(APP, ChooseSchemeActivity.class.getName()));
        DoSchemeActivity activity = runScheme(own.toUri(Intent.URI_INTENT_SCHEME));
        assertNull(started(activity));
        assertEquals(activity.getString(R.string.do_action_failed_bad_scheme), toast());

        // also when the component hides in the selector
        Intent outer = new Intent(Intent.ACTION_VIEW);
        // toUri writes the selector as its own part of the URI, so the component is checked there
        // as well as on the outer intent.
        outer.setSelector(own);
        activity = runScheme(outer.toUri(Intent.URI_INTENT_SCHEME));
        assertNull(started(activity));

        // exported ones of its own run: the launcher, and its own URIs (the lock screen scheme)
        Intent splash = new Intent().setComponent(new ComponentName(APP, SplashActivity.class.getName()));
        activity = runScheme(splash.toUri(Intent.URI_INTENT_SCHEME));
        assertEquals(SplashActivity.class.getName(), started(activity).getComponent().getClassName());
        // Both URIs resolve back to DoSchemeActivity, so they are allowed although they target the
        // app itself.
        for (String uri : new String[]{"com.braronor.quickly://do?command=lockscreen", "quickly://do?id=1"}) {
            activity = runScheme(uri);
            // These intents carry a URI rather than a component, so the package manager is asked
            // which activity it would pick.
            ComponentName target = started(activity).resolveActivity(activity.getPackageManager());
            assertEquals(DoSchemeActivity.class.getName(), target.getClassName());
        }
    }

    @Test
    public void aDeepLinkKeyAsksForItsParametersThenOpensTheFilledUrl() {
        // buildDeepLinkKey takes the base URL and the parameter names joined by &; q and page
        // become two inputs, and nothing starts until they are filled.
        DoSchemeActivity activity = runScheme(UrlUtils.buildDeepLinkKey("https://example.com/s?x=1", "q&page"));
        assertNull(started(activity));
        // Not finished yet: the activity stays open behind the parameter dialog.
        assertFalse(activity.isFinishing());
        assertEquals("q:", label(0));
        assertEquals("page:", label(1));
        fillParams("cat", "2");
        String url = started(activity).getDataString();
        // The filled parameters are appended after the existing query with &; their order is not
        // asserted.
        assertTrue(url, url.startsWith("https://example.com/s?x=1&"));
        assertTrue(url, url.contains("q=cat"));
        assertTrue(url, url.contains("page=2"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeepLinkKeyWithoutNamesOrValueIsRefused() {
        // Raw keys in the APP + ".DP:" form: the part before # is empty in the first, the part
        // after it in the second, and both give the bad-scheme toast.
        DoSchemeActivity activity = runScheme(APP + ".DP:#https://example.com");
        assertNull(started(activity));
        assertEquals(activity.getString(R.string.do_action_failed_bad_scheme), toast());
        activity = runScheme(APP + ".DP:q#");
        assertEquals(activity.getString(R.string.do_action_failed_bad_scheme), toast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAccessibilityKeyAsksForTheServiceFirst() {
        // With an empty-object argument the activity first shows a dialog and starts nothing;
        // dismissing the dialog finishes it.
        DoSchemeActivity activity = runScheme(UrlUtils.accessibilityKey("{}"));
        assertNull(started(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.dismiss();
        Settle.all();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockscreenLocksOnceTheAppIsDeviceAdmin() {
        // Not yet device admin: the activity asks for admin rights for AdminReceiver with
        // ACTION_ADD_DEVICE_ADMIN and finishes.
        DoSchemeActivity activity = open("com.braronor.quickly://do?command=lockscreen");
        Intent request = started(activity);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        ComponentName admin = request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(AdminReceiver.class.getName(), admin.getClassName());
        assertTrue(activity.isFinishing());

        DevicePolicyManager manager = (DevicePolicyManager) QuicklyApp.instance.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // With AdminReceiver active in the shadow manager, the second run starts nothing and the
        // keyguard reports locked afterwards.
        shadowOf(manager).setActiveAdmin(admin);
        activity = open("com.braronor.quickly://do?command=lockscreen");
        assertNull(started(activity));
        KeyguardManager keyguard = (KeyguardManager) QuicklyApp.instance.getSystemService(Context.KEYGUARD_SERVICE);
        assertTrue(keyguard.isKeyguardLocked());
    }

    @Test
    public void jdSearchAsksForTheKeyword() {
        // jd_search asks for one parameter, keyWord, and writes the typed word into the JSON
        // params of the started URI.
        DoSchemeActivity activity = open("com.braronor.quickly://do?command=jd_search");
        assertEquals("keyWord:", label(0));
        fillParams("phone");
        assertEquals("openapp.jdmobile://virtual?params={\"des\":\"productList\",\"keyWord\":\"phone\",\"category\":\"jump\"}",
                started(activity).getDataString());
    }

    @Test
    public void expandsTheStatusBar() {
        // Both commands finish at once; in call order expand_notification reaches
        // expandNotificationsPanel and expand_notification_panel reaches expandSettingsPanel.
        assertTrue(open("com.braronor.quickly://do?command=expand_notification").isFinishing());
        assertTrue(open("com.braronor.quickly://do?command=expand_notification_panel").isFinishing());
        assertEquals(List.of("expandNotificationsPanel", "expandSettingsPanel"), RecordingStatusBar.calls);
    }

    @Test
    public void dpLinksAskForTheirParamsOrOpenAtOnce() {
        // A dp link carries the base URL in scheme and the parameter names in params, each
        // URI-encoded; the one name w gives one input, and tea is added as ?w=tea since the URL
        // has no query yet.
        DoSchemeActivity activity = open("com.braronor.quickly://dp?scheme=" + Uri.encode("https://example.com/find") + "&params=" + Uri.encode("w"));
        fillParams("tea");
        assertEquals("https://example.com/find?w=tea", started(activity).getDataString());

        // Without params the URL opens at once, with no dialog.
        activity = open("com.braronor.quickly://dp?scheme=" + Uri.encode("https://example.com/find"));
        assertEquals("https://example.com/find", started(activity).getDataString());
        assertTrue(activity.isFinishing());

        // A dp link without scheme, or a path other than do or dp, gives the bad-for-scheme toast.
        activity = open("com.braronor.quickly://dp?params=w");
        assertEquals(activity.getString(R.string.do_action_failed_bad_for_scheme), toast());
        activity = open("com.braronor.quickly://elsewhere");
        assertEquals(activity.getString(R.string.do_action_failed_bad_for_scheme), toast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quicklyUrisAnswerAliveAndRunSchemes() {
        // alive only answers: RESULT_OK is set and nothing starts.
        DoSchemeActivity activity = open("quickly://alive");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(started(activity));
        assertTrue(activity.isFinishing());

        activity = open("quickly://do?scheme=" + Uri.encode("https://example.com/a"));
        assertEquals("https://example.com/a", started(activity).getDataString());

        SchemeItem stored = new SchemeItem();
        stored.label = "Stored";
        stored.scheme = "https://example.com/stored";
        // insertScheme returns the new row id, which do?id= looks up and runs.
        long id = SchemeDatabase.instance.insertScheme(stored);
        activity = open("quickly://do?id=" + id);
        assertEquals("https://example.com/stored", started(activity).getDataString());

        // an id that is gone is only logged
        activity = open("quickly://do?id=" + (id + 100));
        assertNull(started(activity));
        // shownToastCount covers the whole test, so 0 also shows the earlier runs made no toast.
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(activity.isFinishing());
        activity = open("quickly://do?id=abc");
        // The invalidate_id message is formatted with the raw text abc.
        assertEquals(activity.getString(R.string.invalidate_id, "abc"), toast());
        activity = open("quickly://do");
        // do with neither id nor scheme is the bad-for-scheme case.
        assertEquals(activity.getString(R.string.do_action_failed_bad_for_scheme), toast());
        assertTrue(activity.isFinishing());
    }
}

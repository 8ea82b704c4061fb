/*
 * Opens TestActivity and presses each button, following any intent it starts into the next
 * activity. It does this first with the accessibility service off and then with it connected.
 * @Before resets the static state the screens share, and press() ties a click to the single intent
 * it started, if any.
 */
package com.braronor.quickly;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.braronor.quickly.accservice.AccTask;
import com.braronor.quickly.accservice.QuicklyAccService;
import com.braronor.quickly.pelvatro.AccEditActivity;
import com.braronor.quickly.scheme.DoSchemeActivity;
import com.braronor.quickly.workflow.editor.ui.WorkFlowEditActivity;

import app.scheme.SchemeRepository;
import app.ui3.prefs.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The developer screens that the manifest declares and nothing starts: the test screen's four
 * buttons, and the workflow editor.
 */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Before
    public void fresh() {
        // The static helper is replaced before each test, so it is never one left by an earlier
        // test.
        PrefsHelper.instance = new PrefsHelper();
        // commit() writes synchronously, so the flag is in place before any activity is built.
        PrefsHelper.instance.prefs.edit().putBoolean("has_used_acc_editor", true).commit();
        // the accessibility service is off until a test turns it on
        QuicklyAccService.instance = null;
        // Clears the task as well, so a test starts with no task waiting, whatever the test before
        // left.
        SchemeRepository.INSTANCE.accTask = null;
    }

    /**
     * Asserts the button had a click listener, settles its background work, then pops the one
     * intent the click started, or returns null if it started nothing.
     */
    Intent press(TestActivity activity, int button) {
        assertTrue(activity.findViewById(button).performClick());
        Settle.all();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void buttonsDoWhatTheirMethodsSay() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();

        assertNull(press(activity, R.id.btn_wechat_receiver));
        // With the service off, the accessibility button sends the user to the system
        // accessibility settings.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, press(activity, R.id.btn_accessibility).getAction());

        Intent edit = press(activity, R.id.btn_acc_edit);
        // The editor is built from the very intent the button started, so its extras reach it as
        // they would in the app.
        AccEditActivity editor = Robolectric.buildActivity(AccEditActivity.class, edit).setup().get();
        Settle.all();
        assertFalse(editor.isFinishing());
        // The editor opens and stays open, showing two items.
        assertEquals(2, editor.items.size());

        QuicklyAccService service = Robolectric.setupService(QuicklyAccService.class);
        service.onServiceConnected();
        try {
            // Now that the service is connected, the same button starts nothing and only shows a
            // toast.
            assertNull(press(activity, R.id.btn_accessibility));
            assertEquals("服务已经在运行", ShadowToast.getTextOfLatestToast());

            // the sample task goes to the service, and its app starts
            Intent run = press(activity, R.id.btn_wechat_pay_code);
            DoSchemeActivity doScheme = Robolectric.buildActivity(DoSchemeActivity.class, run).setup().get();
            Settle.all();
            AccTask task = service.currentTask;
            assertEquals(task.pkgName, shadowOf(doScheme).getNextStartedActivity().getComponent().getPackageName());
            // The task holds two steps; the second is checked by its text and by the text of its
            // first extra action.
            assertEquals(2, task.actionQueue.size());
            assertEquals("我的关注", task.actionQueue.get(1).actionContent);
            assertEquals("跳过", task.actionQueue.get(1).extraActions.get(0).actionContent);
        } finally {
            // Unbinding sits in finally so it happens even when an assertion fails, leaving no
            // connected service to later tests.
            service.onUnbind(new Intent());
        }
    }

    @Test
    public void workflowEditorShowsItsScreen() {
        WorkFlowEditActivity activity = Robolectric.buildActivity(WorkFlowEditActivity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        // One child under the content frame shows that the screen set its layout.
        assertEquals(1, ((android.view.ViewGroup) content).getChildCount());
        assertFalse(activity.isFinishing());
    }
}

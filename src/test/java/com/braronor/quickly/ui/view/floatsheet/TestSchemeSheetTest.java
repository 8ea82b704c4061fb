/*
 * Robolectric tests, on a 400x1000 dp screen, of the sheet that the drawer's test_scheme item
 * opens. Confirming sends the typed text to DoSchemeActivity under the "scheme" extra and removes
 * the sheet; an empty field or cancel starts nothing but still removes it. Each test builds a
 * fresh MainActivity, and openSheet() drives the drawer before the sheet is touched.
 */
package com.braronor.quickly.ui.view.floatsheet;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.R;
import com.braronor.quickly.Settle;
import com.braronor.quickly.scheme.DoSchemeActivity;

import app.scheme2.SchemeDatabase;
import app.sheet.task.SheetFrameLayout;
import app.ui3.prefs.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Testing a scheme from the drawer: the sheet runs what was typed through DoSchemeActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class TestSchemeSheetTest {
    MainActivity activity;

    @Before
    public void openMain() {
        // Fresh singletons keep preferences and schemes from leaking between tests. The agreement
        // flag is written before setup(), so the activity is created already in the agreed state.
        PrefsHelper.instance = new PrefsHelper();
        SchemeDatabase.instance = new SchemeDatabase();
        PrefsHelper.instance.prefs.edit().putBoolean("agree_privacy_policy", true).apply();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Settle.all();
    }

    /**
     * Opens the drawer and taps its test_scheme item. Checking that the drawer closed shows the
     * tap dismissed it before the sheet is looked up under rootLayout.
     */
    TestSchemeSheet openSheet() {
        activity.drawerLayout.openDrawer(Gravity.START);
        Settle.all();
        click(activity.findViewById(R.id.test_scheme));
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.drawerLayout.findDrawerWithGravity(Gravity.START)));
        TestSchemeSheet sheet = (TestSchemeSheet) SheetFrameLayout.findSheet(activity.rootLayout);
        assertTrue(sheet.shown);
        return sheet;
    }

    /**
     * Fails when the view has no click listener, because performClick returns false, then settles
     * pending work so the click's effects can be asserted.
     */
    static void click(View view) {
        assertTrue(view.performClick());
        Settle.all();
    }

    @Test
    public void runsTheTypedScheme() {
        TestSchemeSheet sheet = openSheet();
        sheet.actionEdit.setText("https://example.com/test");
        click(sheet.findViewById(R.id.btn_confirm));
        Intent run = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoSchemeActivity.class.getName(), run.getComponent().getClassName());
        assertEquals("https://example.com/test", run.getStringExtra("scheme"));
        assertNull(SheetFrameLayout.findSheet(activity.rootLayout));
    }

    @Test
    public void anEmptyFieldRunsNothing() {
        TestSchemeSheet sheet = openSheet();
        // An empty field starts no activity yet still closes the sheet. The second half reopens
        // the sheet to show that cancel discards typed text the same way.
        click(sheet.findViewById(R.id.btn_confirm));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(SheetFrameLayout.findSheet(activity.rootLayout));

        sheet = openSheet();
        sheet.actionEdit.setText("https://example.com/test");
        click(sheet.findViewById(R.id.btn_cancel));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(SheetFrameLayout.findSheet(activity.rootLayout));
    }
}

/*
 * Drives ChooseSchemeActivity under Robolectric on a 400x1000 dp screen, both alone and when
 * started for a result from the notification-item sheet in MainActivity. Each test first resets
 * the PrefsHelper, SchemeDatabase and NotificationStore singletons, so the chooser always lists
 * the schemes of a fresh database. The helpers build the request intent with its auto_fill extra,
 * open the activity, and click rows and buttons, calling Settle.all after each click before
 * anything is asserted. Results are read from Robolectric's ShadowActivity: the result code, and
 * the Intent holding the picked SchemeItem under "scheme" and a boolean under "auto_fill".
 */
package com.braronor.quickly.scheme;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;
import com.braronor.quickly.Settle;
import com.braronor.quickly.ui.view.floatsheet.AddNotificationItemSheet;

import app.scheme.SchemeItem;
import app.notification.store.NotificationStore;
import app.scheme2.SchemeDatabase;
import app.sheet.task.SheetFrameLayout;
import app.ui3.prefs.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scheme chooser: it lists the stored schemes and returns the picked one to the sheet that
 * asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ChooseSchemeActivityTest {

    /**
     * Runs before every test; replacing the static instances keeps what one test wrote (the
     * privacy flag, inserted schemes, notifications) from reaching the next.
     */
    @Before
    public void freshStores() {
        PrefsHelper.instance = new PrefsHelper();
        SchemeDatabase.instance = new SchemeDatabase();
        NotificationStore.instance = new NotificationStore();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist when this
     * returns, but the list may still be loading.
     */
    static ChooseSchemeActivity open(Intent intent) {
        return Robolectric.buildActivity(ChooseSchemeActivity.class, intent).setup().get();
    }

    /**
     * The auto_fill extra says whether the caller offers auto-fill; with false the checkbox is
     * hidden and the result never says true for it.
     */
    static Intent request(boolean autoFill) {
        return new Intent(QuicklyApp.instance, ChooseSchemeActivity.class).putExtra("auto_fill", autoFill);
    }

    /**
     * performClick returns true only when a click listener ran, so the assert fails on a view
     * nobody handles; Settle.all runs before the caller asserts.
     */
    static void click(View view) {
        assertTrue(view.performClick());
        Settle.all();
    }

    /** Picks the row in a chooser whose list is loaded, sets the auto-fill box, confirms. */
    static void pick(ChooseSchemeActivity chooser, int row, boolean autoFill) {
        // getChildAt counts laid-out rows, which match adapter positions here only because the
        // list has not been scrolled.
        RecyclerView list = chooser.findViewById(R.id.recycler_view);
        click(list.getChildAt(row));
        // The box is set before confirm; where auto-fill was not offered, checking it still gives
        // false in the result.
        chooser.autoFillCheckBox.setChecked(autoFill);
        click(chooser.confirmButton);
    }

    @Test
    public void aNotificationItemSheetGetsThePickedScheme() {
        // Written before MainActivity is built, so the fresh prefs already hold the flag when the
        // activity starts.
        PrefsHelper.instance.prefs.edit().putBoolean("agree_privacy_policy", true).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Settle.all();
        // Second tab; the last cell of its first group opens AddNotificationItemSheet, and the
        // cast below throws if another sheet opened.
        click(main.tabLayout.getChildAt(1));
        RecyclerView groups = main.currentFragment.getView().findViewById(R.id.recycler_view);
        RecyclerView cells = groups.getChildAt(0).findViewById(R.id.recycler_view);
        click(cells.getChildAt(cells.getChildCount() - 1));
        AddNotificationItemSheet sheet = (AddNotificationItemSheet) SheetFrameLayout.findSheet(main.rootLayout);
        click(sheet.findViewById(R.id.tv_choose_scheme));

        // The shadow records the request instead of launching it, so the test opens the chooser
        // from the recorded intent itself and hands its result back with receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChooseSchemeActivity.class.getName(), request.intent.getComponent().getClassName());
        ChooseSchemeActivity chooser = open(request.intent);
        Settle.all();
        // Row 2 with auto-fill on: the sheet then copies the scheme, label and icon of that pick
        // into its fields.
        pick(chooser, 2, true);
        shadowOf(main).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        Settle.all();

        SchemeItem picked = chooser.schemes.get(2);
        assertEquals(picked.scheme, sheet.actionInput.getText().toString());
        assertEquals(picked.label, sheet.nameInput.getText().toString());
        assertTrue(sheet.icon.sameAs(picked.icon));

        // a cancelled chooser leaves the sheet as it is
        sheet.actionInput.setText("kept");
        // Second request, answered with RESULT_CANCELED and no data; the text set just before must
        // survive.
        click(sheet.findViewById(R.id.tv_choose_scheme));
        request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        Settle.all();
        assertEquals("kept", sheet.actionInput.getText().toString());
    }

    @Test
    public void listsTheStoredSchemesAndReturnsThePickedOne() {
        ChooseSchemeActivity chooser = open(request(true));
        // confirm waits for the list
        assertFalse(chooser.confirmButton.isEnabled());
        Settle.all();
        assertTrue(chooser.confirmButton.isEnabled());
        assertEquals(View.GONE, chooser.progressBar.getVisibility());
        assertEquals(View.VISIBLE, chooser.autoFillCheckBox.getVisibility());
        // the default schemes of a first start
        assertEquals(SchemeDatabase.instance.getAllSchemes().size(), chooser.schemes.size());
        assertTrue(chooser.schemes.size() > 2);

        RecyclerView list = chooser.findViewById(R.id.recycler_view);
        click(list.getChildAt(1));
        // A row click both sets selectedScheme and moves the radio check, so only one radio stays
        // checked.
        assertSame(chooser.schemes.get(1), chooser.selectedScheme);
        assertTrue(((RadioButton) list.getChildAt(1).findViewById(R.id.radio)).isChecked());
        assertFalse(((RadioButton) list.getChildAt(0).findViewById(R.id.radio)).isChecked());
        click(chooser.confirmButton);

        ShadowActivity shadow = shadowOf(chooser);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The SchemeItem comes back parcelled, so it is compared by label and scheme, not by
        // identity.
        SchemeItem picked = shadow.getResultIntent().getParcelableExtra("scheme");
        assertEquals(chooser.schemes.get(1).label, picked.label);
        assertEquals(chooser.schemes.get(1).scheme, picked.scheme);
        assertTrue(shadow.getResultIntent().getBooleanExtra("auto_fill", false));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void autoFillIsOnlyReturnedWhenOfferedAndChecked() {
        // The default true in getBooleanExtra makes a missing extra fail the assert as well as a
        // true one.
        ChooseSchemeActivity chooser = open(request(false));
        Settle.all();
        assertEquals(View.GONE, chooser.autoFillCheckBox.getVisibility());
        pick(chooser, 0, true);
        assertFalse(shadowOf(chooser).getResultIntent().getBooleanExtra("auto_fill", true));

        chooser = open(request(true));
        Settle.all();
        // Offered but unchecked also gives false.
        pick(chooser, 0, false);
        assertFalse(shadowOf(chooser).getResultIntent().getBooleanExtra("auto_fill", true));
    }

    @Test
    public void confirmingWithoutAPickOrCancellingReturnsNothing() {
        ChooseSchemeActivity chooser = open(request(true));
        Settle.all();
        // No row was clicked: confirm still finishes, with RESULT_CANCELED.
        click(chooser.confirmButton);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
        assertTrue(chooser.isFinishing());

        chooser = open(request(true));
        Settle.all();
        // The cancel button ends the same way as confirming without a pick.
        click(chooser.findViewById(R.id.btn_cancel));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
        assertTrue(chooser.isFinishing());
    }
}

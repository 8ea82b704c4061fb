/*
 * Checks the start flow and the main screen. The splash asks for agreement once and then hands
 * over to MainActivity. The main screen's pager, drawer and back handling behave as a user
 * expects. Most waits go through Settle.all(), which also lets background work finish before an
 * assertion.
 */
package com.braronor.quickly;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ui3.prefs.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunAsksForAgreementThenOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Lets start-up work finish before checking, so the agreement panel is seen in its settled
        // state.
        Settle.all();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.bottom_container).getVisibility());
        // Nothing has started yet: without agreement the splash waits for the button.
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.button).performClick();
        // the 400 ms fade, then the main screen 1200 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The click itself stores the agreement, so the next start takes the short path of the
        // test below.
        assertTrue(PrefsHelper.instance.prefs.getBoolean("agree_privacy_policy", false));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onceAgreedGoesStraightToMain() {
        // Stored before the splash is built, so it reads the agreement during setup.
        PrefsHelper.instance.prefs.edit().putBoolean("agree_privacy_policy", true).apply();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No looper idling here: MainActivity is already started within create, start and resume.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenHasDrawerAndFourTabsAndBackClosesInOrder() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Settle.all();
        // Four pages, the one at index 2 titled by R.string.tile.
        assertEquals(4, main.viewPager.getAdapter().getCount());
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.tile), main.viewPager.getAdapter().getPageTitle(2));

        // Index 3 is the last page; the check after settling shows the pager kept it.
        main.viewPager.setCurrentItem(3);
        Settle.all();
        assertEquals(3, main.viewPager.getCurrentItem());

        // the drawer, with its four entries
        main.drawerLayout.openDrawer(android.view.Gravity.START);
        Settle.all();
        // isDrawerOpen is asked with the drawer's container view, the child that slides.
        assertTrue(main.drawerLayout.isDrawerOpen(main.drawerContainer));
        TextView settings = main.drawerContainer.findViewById(R.id.settings);
        assertEquals(context.getString(R.string.settings), settings.getText().toString());

        // back closes the drawer, then leaves the page mode, then finishes
        main.onBackPressed();
        Settle.all();
        assertFalse(main.drawerLayout.isDrawerOpen(main.drawerContainer));
        assertFalse(main.isFinishing());
        // setPage(1) enters the page mode that the next back leaves, resetting currentPage to 0
        // without finishing.
        main.setPage(1);
        main.onBackPressed();
        assertEquals(0, main.currentPage);
        assertFalse(main.isFinishing());
        // With the drawer closed and page 0, back has nothing left to undo and finishes the
        // activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}

/*
 * Installs fake apps into Robolectric's package manager and drives ChooseFromAppActivity the ways
 * callers reach it: straight from an intent, through MainActivity's add-scheme sheet, and through
 * ActivityUtils.chooseApp. Picking runs over two fragments, an app list and then that app's
 * activities. Each is read through the RecyclerView of the fragment currently in
 * R.id.fragment_container. A pick ends with a result intent that the test hands back to the caller
 * with receiveResult.
 */
package com.braronor.quickly.apps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;
import com.braronor.quickly.Settle;
import com.braronor.quickly.scheme.DoSchemeActivity;
import com.braronor.quickly.ui.view.floatsheet.AddSchemeSheet;

import app.activities.AppActivitiesFragment;
import app.activities.AppListFragment;
import app.scheme2.SchemeDatabase;
import app.ui3.result.ActivityResultData;
import app.util.ActivityUtils;
import app.sheet.task.SheetFrameLayout;
import app.ui3.prefs.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app and activity picker: chooseType 0 returns one activity of an app as a scheme, chooseType
 * 1 returns the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ChooseFromAppActivityTest {

    /** Installs an app with the activities named; a name ending in '*' is exported, the first launches. */
    public static void install(String pkg, String label, boolean system, String... activities) {
        PackageManager pm = QuicklyApp.instance.getPackageManager();
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = label;
        // System apps get FLAG_SYSTEM; the picker lists them with the others, as Clock shows
        // below.
        app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.2";
        // Version name 1.2 and code 12, which the list shows as Version: 1.2(12).
        info.setLongVersionCode(12);
        info.applicationInfo = app;
        info.activities = new ActivityInfo[activities.length];
        for (int i = 0; i < activities.length; i++) {
            ActivityInfo activity = new ActivityInfo();
            activity.packageName = pkg;
            activity.exported = activities[i].endsWith("*");
            // The star only marks export: Share* becomes the activity org.example.notes.Share,
            // labelled Share.
            String name = activities[i].replace("*", "");
            activity.name = pkg + "." + name;
            activity.nonLocalizedLabel = name;
            activity.applicationInfo = app;
            info.activities[i] = activity;
        }
        shadowOf(pm).installPackage(info);
        // Only the first activity gets a launcher entry, so an app installed with none has no
        // launch activity.
        if (activities.length > 0) {
            ResolveInfo launcher = new ResolveInfo();
            launcher.activityInfo = info.activities[0];
            shadowOf(pm).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
        }
    }

    public static ChooseFromAppActivity open(int chooseType) {
        Intent intent = new Intent(QuicklyApp.instance, ChooseFromAppActivity.class).putExtra("chooseType", chooseType);
        ChooseFromAppActivity activity = Robolectric.buildActivity(ChooseFromAppActivity.class, intent).setup().get();
        // Settles so the list rows exist before the test reads them.
        Settle.all();
        return activity;
    }

    static RecyclerView list(ChooseFromAppActivity activity) {
        // Looked up again on each call, since the fragment in the container changes from the app
        // list to the activity list.
        return activity.findFragment(R.id.fragment_container).getView().findViewById(R.id.recycler_view);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void click(View view) {
        // Fails the test when the view has no click listener, then settles so the click's effects
        // are complete.
        assertTrue(view.performClick());
        Settle.all();
    }

    @Test
    public void anAddSchemeSheetGetsThePickedActivityAndTheAppIcon() {
        install("org.example.notes", "Notes", false, "Main*");
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);
        // A solid red 48-pixel icon, so the sheet's icon can be checked by the colour of one
        // pixel.
        shadowOf(QuicklyApp.instance.getPackageManager()).setApplicationIcon("org.example.notes",
                new BitmapDrawable(QuicklyApp.instance.getResources(), icon));
        PrefsHelper.instance = new PrefsHelper();
        // Fresh preference and scheme database singletons, with the agreement stored, so
        // MainActivity starts from new shared state.
        SchemeDatabase.instance = new SchemeDatabase();
        PrefsHelper.instance.prefs.edit().putBoolean("agree_privacy_policy", true).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Settle.all();
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_add));
        Settle.all();
        // The sheet opened by the add menu item is found within the main screen's root layout.
        AddSchemeSheet sheet = (AddSchemeSheet) SheetFrameLayout.findSheet(main.rootLayout);
        click(sheet.findViewById(R.id.tv_choose));
        AlertDialog sources = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the source dialog starts the picker for a result.
        assertTrue(sources.getListView().performItemClick(null, 0, 0));
        Settle.all();

        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChooseFromAppActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(0, request.intent.getIntExtra("chooseType", -1));
        ChooseFromAppActivity picker = Robolectric.buildActivity(ChooseFromAppActivity.class, request.intent).setup().get();
        Settle.all();
        // The first click opens the only app; the second picks its only row, the launch activity
        // Main.
        click(list(picker).getChildAt(0));
        click(list(picker).getChildAt(0));
        // The picker's result code and intent are passed back to main as if the system delivered
        // them.
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Settle.all();

        // The picked activity as an Intent URI, with the class shortened after the package.
        assertEquals("#Intent;component=org.example.notes/.Main;end", sheet.actionInput.getText().toString());
        // The 48-pixel icon comes back 256 pixels wide and is still red at its centre, 128,128.
        assertEquals(256, sheet.icon.getWidth());
        assertEquals(Color.RED, sheet.icon.getPixel(128, 128));
    }

    @Test
    public void pickAnActivityOfAnApp() {
        install("org.example.notes", "Notes", false, "Main*", "Editor", "Share*");
        install("org.example.clock", "Clock", true, "Alarm*");
        ChooseFromAppActivity activity = open(0);
        assertEquals(activity.getString(R.string.label_choose_from_app_activity), activity.getTitle().toString());
        RecyclerView apps = list(activity);
        // Both apps are listed, the system one included; Clock comes first although Notes was
        // installed first.
        assertEquals(2, apps.getChildCount());
        assertEquals("Clock", text(apps.getChildAt(0), R.id.name));
        assertEquals("Notes", text(apps.getChildAt(1), R.id.name));
        assertEquals("org.example.notes", text(apps.getChildAt(1), R.id.tv_pkg_name));
        assertEquals("Version: 1.2(12)", text(apps.getChildAt(1), R.id.version));
        // Rows of the app list have no action button.
        assertEquals(View.GONE, apps.getChildAt(1).findViewById(R.id.btn_action).getVisibility());

        click(apps.getChildAt(1));
        AppActivitiesFragment fragment = activity.findFragment(R.id.fragment_container);
        assertEquals("org.example.notes", fragment.packageName);
        RecyclerView rows = list(activity);
        // exported only, the launch activity first
        assertEquals(2, rows.getChildCount());
        // The launch activity carries a (Launch) prefix; Editor, not exported, is hidden.
        assertEquals("(Launch)Main", text(rows.getChildAt(0), R.id.name));
        assertEquals("org.example.notes.Share", text(rows.getChildAt(1), R.id.tv_pkg_name));

        // The exported-only filter is a CheckBox shown as the menu item's action view, and it
        // starts out checked.
        CheckBox exportedOnly = (CheckBox) shadowOf(activity).getOptionsMenu().findItem(R.id.filter_exported).getActionView();
        assertTrue(exportedOnly.isChecked());
        exportedOnly.setChecked(false);
        Settle.all();
        // Unchecking the filter lists all three activities in the same RecyclerView.
        assertEquals(3, rows.getChildCount());
        // Editor now sits at index 1, and its row shows the state enabled where app rows show the
        // version.
        assertEquals("enabled", text(rows.getChildAt(1), R.id.version));

        // the action button runs the activity at once
        click(rows.getChildAt(2).findViewById(R.id.btn_action));
        Intent run = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoSchemeActivity.class.getName(), run.getComponent().getClassName());
        // The action button starts DoSchemeActivity with the activity as its scheme and sets no
        // result.
        assertEquals("#Intent;component=org.example.notes/.Share;end", run.getStringExtra("scheme"));

        // Clicking the row itself picks Editor, the activity that is not exported.
        click(rows.getChildAt(1));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("#Intent;component=org.example.notes/.Editor;end", shadow.getResultIntent().getStringExtra("scheme"));
        // The result carries both the scheme and the package name.
        assertEquals("org.example.notes", shadow.getResultIntent().getStringExtra("pkgName"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesTheActivitiesForTheApps() {
        install("org.example.notes", "Notes", false, "Main*");
        ChooseFromAppActivity activity = open(0);
        click(list(activity).getChildAt(0));
        // From the activity list, back returns to the app list instead of finishing.
        activity.onBackPressed();
        Settle.all();
        assertTrue(activity.findFragment(R.id.fragment_container) instanceof AppListFragment);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickAnApp() {
        // Installed with no activities, so Notes has no launcher entry.
        install("org.example.notes", "Notes", false);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ActivityResultData[] result = new ActivityResultData[1];
        // chooseApp starts the picker for a result from host and hands the returned data to the
        // callback.
        ActivityUtils.chooseApp(host, data -> result[0] = data);
        Settle.all();
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1, request.intent.getIntExtra("chooseType", -1));
        ChooseFromAppActivity activity = Robolectric.buildActivity(ChooseFromAppActivity.class, request.intent).setup().get();
        Settle.all();
        assertEquals(activity.getString(R.string.choose_application), activity.getTitle().toString());
        // With chooseType 1, one click on the app finishes the picker with that app.
        click(list(activity).getChildAt(0));
        assertTrue(activity.isFinishing());
        shadowOf(host).receiveResult(request.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        Settle.all();
        // The callback received the package of the clicked app.
        assertEquals("org.example.notes", result[0].pkgName);
    }
}

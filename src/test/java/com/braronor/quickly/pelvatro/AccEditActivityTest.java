/*
 * Robolectric tests that drive AccEditActivity as a user would and check the AccTask it saves. A
 * test opens the editor with a task encoded in the "scheme" extra, clicks views in its
 * RecyclerView rows, fills the AlertDialogs those clicks open, and adds steps through the
 * AccActionAddSheet. It can also drag or delete rows, then presses save and parses the result
 * intent back into an AccTask. Tests that need the accessibility service start QuicklyAccService
 * with turnServiceOn, feed it window events with show, and pick points on the FloatWindowManager
 * overlay with pickPoint. State lives in static singletons that fresh resets before each test, and
 * every helper that acts on the UI ends with Settle.all() before the next lookup.
 */
package com.braronor.quickly.pelvatro;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.R;
import com.braronor.quickly.Settle;
import com.braronor.quickly.accservice.AccAction;
import com.braronor.quickly.accservice.AccTask;
import com.braronor.quickly.accservice.QuicklyAccService;
import com.braronor.quickly.scheme.DoSchemeActivity;
import com.braronor.quickly.ui.view.CustomSeekBar;
import com.braronor.quickly.ui.view.floatsheet.AccActionAddSheet;
import com.braronor.quickly.ui.view.floatsheet.AddSchemeSheet;

import app.accedit.AccItem;
import app.floatselect.FloatWindowManager;
import app.scheme.SchemeItem;
import app.scheme.SchemeRepository;
import app.sheet.task.SheetFrameLayout;
import app.ui3.UrlUtils;
import app.ui3.prefs.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The task editor: rows for the header, the steps and their extra steps, edited as a user does,
 * and what it saves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AccEditActivityTest {
    /**
     * Package of the fake target app. show also uses it as the class-name prefix: page ".Home"
     * becomes "org.target.Home", which is why the expected page keys are ComponentName(TARGET,
     * TARGET + ".Home").
     */
    static final String TARGET = "org.target";
    /**
     * Start page of the target, as an intent URI. When the user picks a position, the editor
     * starts an activity carrying this as its "scheme" extra, and the tests assert that.
     */
    static final String START = "#Intent;component=org.target/.Main;end";

    /**
     * Set by open, or built directly in the first test. row, addStep and saved all read it, so a
     * test must open the editor before calling them.
     */
    AccEditActivity activity;
    /** The accessibility service, once a test has the host turn it on. */
    QuicklyAccService service;

    /**
     * JUnit makes a new instance per test, so the fields start null. The statics below are shared
     * across tests, so they are reset here.
     */
    @Before
    public void fresh() {
        PrefsHelper.instance = new PrefsHelper();
        // commit() writes synchronously, so the flag is stored before any test opens the editor.
        PrefsHelper.instance.prefs.edit().putBoolean("has_used_acc_editor", true).commit();
        // the accessibility service is off until a test turns it on
        QuicklyAccService.instance = null;
        // Clears the repository singleton's task and selection, so nothing from an earlier test
        // carries into this one. dragsAndDeletesAreChangesTheEditorKeeps clears accTask again
        // before it reopens the editor.
        SchemeRepository.INSTANCE.accTask = null;
        SchemeRepository.INSTANCE.setSelected(null);
        // Forgets earlier dialogs, so getLatestAlertDialog only returns one opened by this test.
        ShadowAlertDialog.reset();
    }

    @After
    public void serviceOff() {
        // service is non-null only when the test called turnServiceOn. Unbinding leaves the next
        // test with the service off.
        if (service != null) {
            service.onUnbind(new Intent());
        }
    }

    /**
     * setupService only creates the service, so onServiceConnected is called here by hand. Call
     * this before show, windows or pickPoint, because they dereference service.
     */
    void turnServiceOn() {
        service = Robolectric.setupService(QuicklyAccService.class);
        service.onServiceConnected();
    }

    /** The target app shows a screen (a page and its node tree) and the service hears it. */
    void show(String page, AccessibilityNodeInfo root) {
        // root may be null. The first test announces the target page this way before there is a
        // node tree.
        shadowOf(service).setRootInActiveWindow(root);
        // A window-state event whose class name is TARGET + page; for example, ".Mine" gives
        // "org.target.Mine". The service takes the current page from this event.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(TARGET);
        event.setClassName(TARGET + page);
        service.onAccessibilityEvent(event);
        Settle.all();
    }

    /**
     * Makes a node with screen bounds. When a parent is given, the shadow's addChild links the
     * node into that tree, so the root handed to show reaches it. Roots are built with a null
     * parent.
     */
    static AccessibilityNodeInfo node(AccessibilityNodeInfo parent, Rect bounds) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setBoundsInScreen(bounds);
        if (parent != null) {
            shadowOf(parent).addChild(node);
        }
        return node;
    }

    /**
     * Builds a step with an action code and content. Extras and other fields keep AccAction's
     * defaults until a test sets them.
     */
    static AccAction action(int code, String content) {
        AccAction action = new AccAction();
        action.action = code;
        action.actionContent = content;
        return action;
    }

    /**
     * The task goes in as JSON wrapped by UrlUtils.accessibilityKey. A null task sends an empty
     * string, and the editor then shows only its header and add rows (2 items, as
     * headerTakesThePackageAndStartPage asserts). setup() runs the activity through create, start
     * and resume.
     */
    void open(AccTask task) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccEditActivity.class)
                .setAction("edit")
                .putExtra("scheme", task == null ? "" : UrlUtils.accessibilityKey(task.toJson()));
        activity = Robolectric.buildActivity(AccEditActivity.class, intent).setup().get();
        Settle.all();
    }

    View row(int position) {
        RecyclerView list = activity.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Matches by adapter position, not child index, because after scrolling or deleting,
            // child 0 need not be position 0.
            if (list.getChildAdapterPosition(child) == position) {
                return child;
            }
        }
        throw new AssertionError("no row at " + position);
    }

    void click(View view) {
        // performClick returns true only when a click listener ran, so clicking a view with no
        // listener fails the test here.
        assertTrue(view.performClick());
        Settle.all();
    }

    /** The input dialog that a row opened: types the text and confirms. */
    void type(String text) {
        // Assumes the latest dialog has an EditText as its custom view. A list dialog would fail
        // the cast, so chooseItem must come first where a row opens a choice.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Settle.all();
    }

    /**
     * Clicks the index-th entry of the latest list dialog. Header rows use this before type: item
     * 0 leads to a text input.
     */
    void chooseItem(int index) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        Settle.all();
    }

    void addStep(int code) {
        // The add row is always the last item. With 2 items (header and add), this clicks row(1)'s
        // add button.
        addStep(row(activity.items.size() - 1).findViewById(R.id.iv_add), code);
    }

    /** Adds a step through the add row (or a row's extra button) and the sheet's list. */
    void addStep(View opener, int code) {
        // Clicking the opener shows an AccActionAddSheet inside contentContainer, and findSheet
        // fetches it.
        click(opener);
        AccActionAddSheet sheet = (AccActionAddSheet) SheetFrameLayout.findSheet(activity.contentContainer);
        RecyclerView menu = sheet.findViewById(R.id.recycler_view);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            // Menu rows are matched by the label AccItem.getTypeName gives for the code. Only menu
            // rows currently laid out are checked.
            if (AccItem.getTypeName(code).equals(((TextView) item.findViewById(R.id.name)).getText().toString())) {
                click(item);
                return;
            }
        }
        throw new AssertionError("no menu item " + code);
    }

    AccTask saved() {
        // Saving must leave RESULT_OK, a "scheme" extra with the app's ACC prefix, and a finishing
        // activity. This therefore ends a test's edits; only the part UrlUtils.getFragment returns
        // is parsed back.
        shadowOf(activity).clickMenuItem(R.id.save);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String scheme = shadowOf(activity).getResultIntent().getStringExtra("scheme");
        assertTrue(scheme, scheme.startsWith("com.example.quickly.ACC#"));
        assertTrue(activity.isFinishing());
        return AccTask.parse(UrlUtils.getFragment(scheme));
    }

    @Test
    public void buildsItInTheAddSchemeSheetAndItRunsOnTheTarget() {
        // The service is on from the start, so the editor can open the picker when the position
        // step is tapped.
        turnServiceOn();
        SchemeRepository.INSTANCE.deleteObservers();
        // MainActivity is built after the repository observers are dropped; the add-scheme sheet
        // opens from its menu.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Settle.all();
        shadowOf(main).clickMenuItem(R.id.menu_add);
        Settle.all();
        AddSchemeSheet sheet = (AddSchemeSheet) SheetFrameLayout.findSheet(main.rootLayout);
        click(sheet.findViewById(R.id.tv_choose));
        // Item 1 of the sheet's choice dialog asks for the editor for a result. The test then
        // builds AccEditActivity from that intent itself, since Robolectric does not start it.
        chooseItem(1);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        activity = Robolectric.buildActivity(AccEditActivity.class, request.intent).setup().get();
        Settle.all();

        // the target app and its start page
        click(row(0).findViewById(R.id.tv_pkg_name));
        // Item 0 of the package dialog opens a text input, and item 0 of the start-page dialog
        // does the same at 219.
        chooseItem(0);
        type(TARGET);
        click(row(0).findViewById(R.id.tv_start_page));
        chooseItem(0);
        type(START);
        // tap a text, tap a position picked on the target's screen, back; one text left empty
        addStep(2);
        // Row 0 is the header, so the first added step is row 1, and the next one is row 2.
        click(row(1).findViewById(R.id.tv_content));
        type("Me");
        addStep(1);
        click(row(2).findViewById(R.id.tv_content));
        // Tapping a position step launches the start page, as the "scheme" extra shows.
        assertEquals(START, shadowOf(activity).getNextStartedActivity().getStringExtra("scheme"));
        // The service hears the target's page with no node tree yet, which is enough for the
        // picker bar to appear.
        show(".Main", null);
        pickPoint(300, 600);
        // Robolectric does not deliver the picked result back to the editor, so onNewIntent is
        // called by hand.
        activity.onNewIntent(shadowOf(activity).getNextStartedActivity());
        addStep(7);
        // A last text step left empty. It is dropped on save: four steps were added and three run
        // (asserted at 249).
        addStep(2);

        shadowOf(activity).clickMenuItem(R.id.preview);
        String preview = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The picked point is stored as "x,y" content.
        assertTrue(preview, preview.contains("\"actionContent\": \"300,600\""));
        shadowOf(activity).clickMenuItem(R.id.save);
        // The editor's result goes to MainActivity, which writes the scheme into the sheet's
        // action input.
        shadowOf(main).receiveResult(request.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        Settle.all();
        String scheme = sheet.actionInput.getText().toString();
        assertTrue(scheme, scheme.startsWith("com.example.quickly.ACC#{"));

        // run it: the target starts and the service performs the steps on its screens in order
        SchemeItem.launchScheme(main, scheme);
        DoSchemeActivity run = Robolectric.buildActivity(DoSchemeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Settle.all();
        assertEquals(TARGET, shadowOf(run).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(3, service.currentTask.actionQueue.size());
        // The screen is 1080x1920 with one clickable node whose text is "Me", at the top left.
        AccessibilityNodeInfo root = node(null, new Rect(0, 0, 1080, 1920));
        AccessibilityNodeInfo me = node(root, new Rect(0, 100, 300, 200));
        me.setText("Me");
        me.setClickable(true);
        // On .Main, the first step finds the node by its text and clicks it, exactly once.
        show(".Main", root);
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(me).getPerformedActions());
        // The next page event runs the position step as one dispatched gesture. The following
        // event runs the back step as a global action.
        show(".Mine", root);
        assertEquals(1, shadowOf(service).getGesturesDispatched().size());
        show(".Mine", root);
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_BACK),
                shadowOf(service).getGlobalActionsPerformed());
        // After the last step, one more event ends the task, and currentTask is cleared.
        show(".Main", root);
        assertNull(service.currentTask);
    }

    @Test
    public void savesWhatWasEdited() {
        AccTask task = new AccTask();
        task.pkgName = TARGET;
        task.startPage = START;
        task.actionQueue.add(action(2, "Me"));
        open(task);
        assertEquals(TARGET, ((TextView) row(0).findViewById(R.id.tv_pkg_name)).getText().toString());

        // step keeps the row-1 view so that its switch, seek bars and page key can be set directly
        // below.
        View step = row(1);
        click(step.findViewById(R.id.tv_content));
        type("Mine");
        assertEquals("Mine", ((TextView) row(1).findViewById(R.id.tv_content)).getText().toString());
        ((CompoundButton) step.findViewById(R.id.switchWidget)).setChecked(true);
        ((CustomSeekBar) step.findViewById(R.id.csb_delay)).seekBar.setProgress(1500);
        ((CustomSeekBar) step.findViewById(R.id.csb_max_deep)).seekBar.setProgress(9);
        // A typed "org.target/.Home" is saved as ComponentName("org.target", "org.target.Home").
        // The short class name is expanded with the package.
        click(step.findViewById(R.id.tv_page_key));
        type(TARGET + "/.Home");
        assertEquals(TARGET + "/.Home", ((TextView) row(1).findViewById(R.id.tv_page_key)).getText().toString());

        // an extra step on it, a back step after it, and a text step left empty
        addStep(row(1).findViewById(R.id.tv_extra_add_extra_action), 2);
        click(row(2).findViewById(R.id.tv_content));
        type("Skip");
        addStep(7);
        addStep(2);
        // The rows are header, Mine, Skip, back, the empty text step and add, which makes 6.
        assertEquals(6, activity.items.size());

        shadowOf(activity).clickMenuItem(R.id.preview);
        String preview = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(preview, preview.contains("\"actionContent\": \"Mine\""));
        // The count is 2 because the empty text step is left out. Only Mine and back are counted,
        // which matches the 2 saved steps.
        assertTrue(preview, preview.contains("\"totalActionCount\": 2"));

        AccTask back = saved();
        assertEquals(TARGET, back.pkgName);
        assertEquals(START, back.startPage);
        assertEquals(2, back.actionQueue.size());
        AccAction first = back.actionQueue.get(0);
        assertEquals("Mine", first.actionContent);
        // Checking the switch sets isEquals.
        assertTrue(first.isEquals);
        assertEquals(1500, first.delay);
        assertEquals(10, first.maxDeep);
        assertEquals(new ComponentName(TARGET, TARGET + ".Home"), first.pageKey);
        assertEquals("Skip", first.extraActions.get(0).actionContent);
        assertEquals(7, back.actionQueue.get(1).action);
    }

    @Test
    public void headerTakesThePackageAndStartPage() {
        // the target app and another one have a launcher page
        for (String pkg : new String[]{TARGET, "org.other"}) {
            ActivityInfo launcher = new ActivityInfo();
            launcher.packageName = pkg;
            launcher.name = pkg + ".Launch";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(launcher);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addIntentFilterForActivity(new ComponentName(pkg, pkg + ".Launch"), filter);
        }

        open(null);
        assertEquals(2, activity.items.size());
        click(row(0).findViewById(R.id.tv_pkg_name));
        chooseItem(0);
        // Typing the package fills the start page with that package's launcher intent.
        type(TARGET);
        String launch = "#Intent;component=org.target/.Launch;end";
        assertEquals(launch, ((TextView) row(0).findViewById(R.id.tv_start_page)).getText().toString());

        // typing a start page; the label and the task take the package read from it
        click(row(0).findViewById(R.id.tv_start_page));
        // The start-page dialog offers 3 choices. Item 0 is typed text, and item 2 (used at 342)
        // is the home page.
        assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        chooseItem(0);
        type("#Intent;component=org.other/.Page;end");
        // The package label follows the component named in the typed start page.
        assertEquals("org.other", ((TextView) row(0).findViewById(R.id.tv_pkg_name)).getText().toString());
        // back to the home page, of that package
        click(row(0).findViewById(R.id.tv_start_page));
        // The home page is taken for org.other, the package now in the header, so its launcher is
        // saved.
        chooseItem(2);
        addStep(7);

        AccTask back = saved();
        assertEquals("org.other", back.pkgName);
        assertEquals("#Intent;component=org.other/.Launch;end", back.startPage);
        assertEquals(7, back.actionQueue.get(0).action);
    }

    @Test
    public void leavingWithChangesAsksFirst() {
        AccTask task = new AccTask();
        task.startPage = START;
        task.actionQueue.add(action(7, null));
        // The editor was opened with no edits, so back finishes at once, without asking.
        open(task);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        open(task);
        // Adding a step is a change, so back now shows a dialog instead of finishing.
        addStep(7);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button keeps the editor open. The negative one at 369 leaves with
        // RESULT_CANCELED.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Settle.all();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Settle.all();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void deletingRowsKeepsStepsAndExtrasApart() {
        AccTask task = new AccTask();
        task.startPage = START;
        AccAction first = action(2, "A");
        first.extraActions.add(action(2, "x0"));
        first.extraActions.add(action(2, "x1"));
        first.extraActions.add(action(2, "x2"));
        task.actionQueue.add(first);
        AccAction second = action(4, "B");
        second.extraActions.add(action(2, "y0"));
        task.actionQueue.add(second);
        open(task);
        // The rows are header, A, three extras, B, one extra and add: 1+1+3+1+1+1 = 8.
        assertEquals(8, activity.items.size());

        // the first extra goes; the rows after it still edit their own extras
        click(row(2).findViewById(R.id.iv_close));
        assertEquals("x1", ((TextView) row(2).findViewById(R.id.tv_content)).getText().toString());
        click(row(3).findViewById(R.id.tv_content));
        type("x2!");
        // the second step goes with its extra
        click(row(4).findViewById(R.id.iv_close));
        assertEquals(5, activity.items.size());

        AccTask back = saved();
        assertEquals(1, back.actionQueue.size());
        assertEquals("x1", back.actionQueue.get(0).extraActions.get(0).actionContent);
        assertEquals("x2!", back.actionQueue.get(0).extraActions.get(1).actionContent);
    }

    @Test
    public void dragMovesAStepWithItsExtras() {
        AccTask task = new AccTask();
        task.startPage = START;
        AccAction first = action(2, "A");
        first.extraActions.add(action(2, "x0"));
        task.actionQueue.add(first);
        task.actionQueue.add(action(4, "B"));
        open(task);

        // long-press the first step, drag it below the second, let go
        drag(1, 30);
        assertEquals("A", ((TextView) row(2).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("x0", ((TextView) row(3).findViewById(R.id.tv_content)).getText().toString());

        AccTask back = saved();
        assertEquals("B", back.actionQueue.get(0).actionContent);
        assertEquals("A", back.actionQueue.get(1).actionContent);
        assertEquals("x0", back.actionQueue.get(1).extraActions.get(0).actionContent);
    }

    /** Long-presses the row, moves it in 40 steps of dy, the host drawing a frame after each, lets go. */
    void drag(int position, int dy) {
        RecyclerView list = activity.recyclerView;
        View held = row(position);
        // Touches the middle of the held row, in the list's coordinates.
        float x = held.getWidth() / 2f;
        float y = held.getTop() + held.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idles past the long-press timeout, so the long press fires before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // One bitmap the size of the list is reused as the frame for every draw.
        Canvas frame = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
        for (int step = 1; step <= 40; step++) {
            // Move times 1001..1040 follow the down event at 0, and the up event at 2000 comes
            // after them. Step s is s * dy px from the start.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 1000 + step, MotionEvent.ACTION_MOVE, x, y + step * dy, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            list.draw(frame);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, x, y + 40 * dy, 0));
        Settle.all();
    }

    @Test
    public void dragsAndDeletesAreChangesTheEditorKeeps() {
        AccTask task = new AccTask();
        task.startPage = START;
        AccAction first = action(2, "A");
        first.extraActions.add(action(2, "x0"));
        first.extraActions.add(action(2, "x1"));
        task.actionQueue.add(first);
        task.actionQueue.add(action(4, "B"));
        open(task);

        // the second step dragged above the first: back asks first
        drag(4, -30);
        assertEquals("B", ((TextView) row(1).findViewById(R.id.tv_content)).getText().toString());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Positive keeps the editor open, and the drag below is still applied.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Settle.all();
        // an extra dragged below the other one
        drag(3, 30);
        assertEquals("x0", ((TextView) row(4).findViewById(R.id.tv_content)).getText().toString());
        AccTask back = saved();
        assertEquals("B", back.actionQueue.get(0).actionContent);
        assertEquals("x1", back.actionQueue.get(1).extraActions.get(0).actionContent);
        assertEquals("x0", back.actionQueue.get(1).extraActions.get(1).actionContent);

        // a step deleted: back asks first
        SchemeRepository.INSTANCE.accTask = null;
        open(task);
        click(row(4).findViewById(R.id.iv_close));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void previewDropsUnfilledExtrasWithTheirRows() {
        AccTask task = new AccTask();
        task.startPage = START;
        task.actionQueue.add(action(2, "A"));
        open(task);
        // an extra left empty, then one filled in
        addStep(row(1).findViewById(R.id.tv_extra_add_extra_action), 2);
        addStep(row(1).findViewById(R.id.tv_extra_add_extra_action), 2);
        click(row(3).findViewById(R.id.tv_content));
        type("Two");

        shadowOf(activity).clickMenuItem(R.id.preview);
        Settle.all();
        // Preview drops the empty extra together with its row. That leaves header, A, Two, add, so
        // "Two" is now row 2.
        assertEquals(4, activity.items.size());
        click(row(2).findViewById(R.id.tv_content));
        type("Two!");
        AccTask back = saved();
        assertEquals(1, back.actionQueue.get(0).extraActions.size());
        assertEquals("Two!", back.actionQueue.get(0).extraActions.get(0).actionContent);
    }

    @Test
    public void scrolledRowsKeepEachStepsValues() {
        AccTask task = new AccTask();
        task.startPage = START;
        // 14 steps, each with different content, depth, delay and switch; step 13, for example,
        // has maxDeep 14, delay 1300 and isEquals false. There are enough to scroll, so row views
        // get rebound to other steps.
        for (int i = 0; i < 14; i++) {
            AccAction step = action(2, "t" + i);
            step.maxDeep = i + 1;
            step.delay = i * 100;
            step.isEquals = i % 2 == 0;
            task.actionQueue.add(step);
        }
        open(task);
        // Scrolls far past both ends, so every row is bound at least once away from its first
        // view.
        activity.recyclerView.scrollBy(0, 100000);
        Settle.all();
        activity.recyclerView.scrollBy(0, -100000);
        Settle.all();

        AccTask back = saved();
        for (int i = 0; i < 14; i++) {
            AccAction step = back.actionQueue.get(i);
            assertEquals("t" + i, step.actionContent);
            assertEquals(i + 1, step.maxDeep);
            assertEquals(i * 100, step.delay);
            assertEquals(i % 2 == 0, step.isEquals);
        }
    }

    @Test
    public void picksPositionAndViewIdOnTheTargetScreen() {
        AccTask task = new AccTask();
        task.pkgName = TARGET;
        task.startPage = START;
        task.actionQueue.add(action(1, null));
        task.actionQueue.add(action(8, null));
        open(task);

        // without the service the user is asked to turn it on
        click(row(1).findViewById(R.id.tv_content));
        assertEquals(activity.getString(R.string.please_grant_acc_permission),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        Settle.all();
        // Dismissing that dialog also shows a toast with the same text.
        assertEquals(activity.getString(R.string.please_grant_acc_permission), ShadowToast.getTextOfLatestToast());

        turnServiceOn();
        AccessibilityNodeInfo root = node(null, new Rect(0, 0, 1080, 1920));
        // The clickable "go" node spans 100..300 x 400..500. Both points picked below (120,480 and
        // 150,450) fall inside it.
        AccessibilityNodeInfo go = node(root, new Rect(100, 400, 300, 500));
        go.setViewIdResourceName(TARGET + ":id/go");
        go.setClickable(true);
        // a position: the target starts, the user goes to its page and picks a point there
        click(row(1).findViewById(R.id.tv_content));
        // The picker starts the task's start page first.
        assertEquals(START, shadowOf(activity).getNextStartedActivity().getStringExtra("scheme"));
        show(".Home", root);
        pickPoint(120, 480);
        Intent picked = shadowOf(activity).getNextStartedActivity();
        assertEquals("select_position", picked.getAction());
        activity.onNewIntent(picked);
        Settle.all();
        assertEquals("120,480", ((TextView) row(1).findViewById(R.id.tv_content)).getText().toString());
        // The page key comes from the page the service heard last, here .Home.
        assertEquals(new ComponentName(TARGET, TARGET + ".Home"), activity.items.get(1).action.pageKey);

        // a view id: the point picked, the service finds the view under it on the next event
        click(row(2).findViewById(R.id.tv_content));
        // The started activity is read and discarded, so the next read at 567 returns the id
        // result.
        shadowOf(activity).getNextStartedActivity();
        show(".Home", root);
        pickPoint(150, 450);
        // The id is resolved on the event after the pick, which is why show runs a second time.
        show(".Home", root);
        picked = shadowOf(activity).getNextStartedActivity();
        assertEquals("select_id", picked.getAction());
        activity.onNewIntent(picked);
        Settle.all();

        // a pick left open goes away with its row
        click(row(1).findViewById(R.id.tv_content));
        View bar = FloatWindowManager.getInstance().barView;
        assertTrue(windows().getViews().contains(bar));
        // Deleting the row also removes the open picker bar from the window manager.
        click(row(1).findViewById(R.id.iv_close));
        assertFalse(windows().getViews().contains(bar));

        AccTask back = saved();
        // Only the view-id step remains. It keeps the id under the picked point and its page key.
        assertEquals(1, back.actionQueue.size());
        assertEquals(TARGET + ":id/go", back.actionQueue.get(0).actionContent);
        assertEquals(new ComponentName(TARGET, TARGET + ".Home"), back.actionQueue.get(0).pageKey);
    }

    ShadowWindowManagerImpl windows() {
        // Overlays are added through the service's window manager, so this needs turnServiceOn.
        return (ShadowWindowManagerImpl) shadowOf((WindowManager) service.getSystemService(Context.WINDOW_SERVICE));
    }

    /** On the picker's bar: pick, then a touch on the layer over the screen. */
    void pickPoint(int x, int y) {
        FloatWindowManager picker = FloatWindowManager.getInstance();
        View bar = picker.barView;
        // The bar is only present after show has reported a target page while a pick was pending.
        assertTrue(windows().getViews().contains(bar));
        click(bar.findViewById(R.id.btn_pick));
        View layer = picker.layerView;
        assertTrue(windows().getViews().contains(layer));
        // A down and an up at the same point pick (x, y). Afterwards both the bar and the layer
        // must be gone.
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        Settle.all();
        assertFalse(windows().getViews().contains(bar));
        assertFalse(windows().getViews().contains(layer));
    }
}

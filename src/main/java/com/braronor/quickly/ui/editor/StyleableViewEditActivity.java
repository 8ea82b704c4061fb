/*
 * Runs the editor for one styleable item. It sizes a preview strip to a fraction of the screen
 * height and tints the toolbar and the root view's status-bar band with the same translucent
 * primary color. It then reads the integer "extra_type" from the intent and registers three edit
 * tabs. Type 0 builds a WidgetItemModel from the intent and calls initViews at once. Types 1 and 2
 * may show a one-time notice and queue an EditorInitRunnable on the database thread. initViews
 * needs styleViewFactory set; it adds and binds the preview and fills the tab pager. Back and the
 * home arrow both lead to a leave-confirmation dialog.
 */
package com.braronor.quickly.ui.editor;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.ActivityRootView;

import app.ui2.BaseActivity;
import app.ui2.ContentFragment;
import app.ui.editor.CancelDialogListener;
import app.ui.editor.EditorInitRunnable;
import app.ui.editor.SaveClickListener;
import app.ui.editor.SaveDialogListener;
import notification.style.StyleView;
import notification.style.StyleViewFactory;
import app.notification.style.WidgetItemModel;
import app.widget.edit.BgEditFragment;
import app.widget.edit.IconEditFragment;
import app.widget.edit.OtherEditFragment;
import app.widget.edit.StyleEditFragment;
import app.ui3.AppUtils;
import app.ui3.DbWorker;
import app.ui3.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import app.util.ActivityUtils;

public class StyleableViewEditActivity extends BaseActivity {
    /**
     * The editType value for which a WidgetItemModel is built from the intent; types 1 and 2 take
     * the notice-and-background-init path instead.
     */
    public static final int DEFAULT_TYPE = 0;
    /**
     * Supplies both the preview view and the item bound to it; initViews dereferences it, so it
     * must be assigned first (done inline for type 0).
     */
    public StyleViewFactory styleViewFactory;
    public StyleView styleView;
    /**
     * Parallel to tabFragments: the title at index i labels the fragment class at index i, and the
     * pager adapter reads both lists by the same position, so they must stay the same length.
     */
    public List<String> tabTitles = new ArrayList<>();
    public List<Class<? extends ContentFragment>> tabFragments = new ArrayList<>();
    /**
     * Holds the raw intent value, -1 when the extra is absent; it also decides whether the info
     * menu item appears and how tall the preview view is.
     */
    public int editType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColor(this, Color.TRANSPARENT);
        setContentView(R.layout.activity_widget_edit);

        // The preview area gets a quarter of the screen height in landscape and a third in
        // portrait; for example, a height of 1920 px gives 480 or 640 px.
        int screenHeight = AppUtils.getScreenSize().y;
        View previewSheet = findViewById(R.id.preview_scroll_area);
        ViewGroup.LayoutParams lp = previewSheet.getLayoutParams();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.height = screenHeight / 4;
        } else {
            lp.height = screenHeight / 3;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Alpha 89 on the 0–255 scale makes the primary color mostly transparent; the same value
        // goes to the root view so its status-bar band matches the toolbar.
        @ColorInt int toolbarColor = ColorUtils.setAlphaComponent(
                ActivityUtils.getThemeColor(this, R.attr.colorPrimary), 89);
        toolbar.setBackgroundColor(toolbarColor);
        ((ActivityRootView) findViewById(R.id.container)).setStatusBarColor(toolbarColor);
        getDelegate().setSupportActionBar(toolbar);

        setupActionBar();

        // -1 is the fallback for a missing extra, and the activity finishes before any tab or
        // preview is built; any value other than -1, 0, 1 or 2 registers the tabs but neither
        // calls initViews nor queues the runnable.
        int inputType = getIntent().getIntExtra("extra_type", -1);
        editType = inputType;
        if (inputType == -1) {
            finish();
            return;
        }

        tabTitles.clear();
        tabFragments.clear();

        // The order of these three pairs fixes the tab order: background, icon, others.
        tabTitles.add(getString(R.string.background));
        tabFragments.add(BgEditFragment.class);

        tabTitles.add(getString(R.string.icon));
        tabFragments.add(IconEditFragment.class);

        tabTitles.add(getString(R.string.others));
        tabFragments.add(OtherEditFragment.class);

        switch (inputType) {
            case DEFAULT_TYPE:
                styleViewFactory = new WidgetItemModel(getIntent());
                initViews();
                break;
            case 1:
            case 2:
                // The flag defaults to true and is written false right after the notice is shown,
                // so the notice appears automatically only once; the info menu item can reopen it
                // any time.
                if (PrefsHelper.instance.prefs.getBoolean("can_show_notification_style_notice", true)) {
                    showNotificationStyleNotice();
                    PrefsHelper.instance.prefs.edit().putBoolean("can_show_notification_style_notice", false).apply();
                }
                // Initialization for these types is handed to the database thread rather than done
                // here, so the preview and tabs appear only when that work completes.
                DbWorker.runOnDbThread(new EditorInitRunnable(this));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showLeaveConfirmDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The info action exists only for types 1 and 2; its item id 1 is what
        // onOptionsItemSelected matches to reopen the notice.
        if (editType == 1 || editType == 2) {
            MenuItem item = menu.add(Menu.NONE, 1, 1, "\u63d0\u793a");
            item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_info_outline);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back, asking before leaving instead of finishing directly.
        if (item.getItemId() == android.R.id.home) {
            showLeaveConfirmDialog();
            return true;
        } else if (item.getItemId() == 1) {
            showNotificationStyleNotice();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * styleViewFactory must be set before this runs. The progress bar is hidden only after the
     * preview and tabs exist.
     */
    public final void initViews() {
        // Order matters: the view is created, placed in the preview area, then bound with the
        // factory's item.
        styleView = styleViewFactory.createView(this);
        FrameLayout widgetPreviewArea = findViewById(R.id.widget_preview_area);
        View previewView = styleView.getView();
        // Widget previews fill the whole preview area; other types keep their natural height,
        // centered.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                editType == DEFAULT_TYPE ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        previewView.setLayoutParams(lp);
        widgetPreviewArea.addView(previewView);

        styleView.bind(styleViewFactory.getItem());

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab's fragment reaches the
        // resumed state; the others stay started.
        viewPager.setAdapter(new FragmentPagerAdapter(this.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return tabFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }

            @Override
            public Fragment getItem(int position) {
                try {
                    // Each registered class is created through its public no-argument constructor;
                    // reflection failures become an unchecked RuntimeException.
                    return tabFragments.get(position).newInstance();
                } catch (IllegalAccessException | InstantiationException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                Object o = super.instantiateItem(container, position);
                if (o instanceof StyleEditFragment) {
                    StyleEditFragment fragment = (StyleEditFragment) o;
                    if (fragment.isReady()) {
                        fragment.onViewReady();
                    }
                }
                return o;
            }
        });
        tabLayout.setupWithViewPager(viewPager);

        findViewById(R.id.btn_confirm).setOnClickListener(new SaveClickListener(this));

        // Hiding the progress bar is the last step, so it stays visible until the preview, tabs
        // and save button are all in place.
        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    /**
     * Writing mCancelable as false means back presses and outside taps cannot dismiss this dialog;
     * the neutral "continue editing" button has no listener, so it only closes the dialog and the
     * user stays in the editor.
     */
    public final void showLeaveConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notice);
        builder.setMessage(R.string.leave_edit_widget_confirm_msg);
        builder.P.mCancelable = false;
        builder.setPositiveButton(R.string.save, new SaveDialogListener(this));
        builder.setNegativeButton(R.string.leave, new CancelDialogListener(this));
        builder.P.mNeutralButtonText = builder.P.mContext.getText(R.string.continue_editing);
        builder.P.mNeutralButtonListener = null;
        builder.show();
    }

    /**
     * Outside taps are blocked after show(), so the notice closes through its button or back.
     */
    public final void showNotificationStyleNotice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notice);
        builder.setMessage(R.string.notification_custom_style_notice);
        builder.setPositiveButton(R.string.got_it, null);
        builder.show().setCanceledOnTouchOutside(false);
    }
}

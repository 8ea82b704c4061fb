package com.braronor.quickly;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.braronor.quickly.ui.view.BottomMenuContainer;
import com.braronor.quickly.ui.view.TopToolbar;

import app.sheet.task.SheetFrameLayout;
import app.tabs.CloudMenuFragment;
import app.tabs.NotificationGroupFragment;
import app.tabs.TileTabFragment;
import app.tabs.WidgetTabFragment;
import app.scheme.task.SchemeListFragment;
import app.tile.TileManager;
import app.ui.ActivityHolder;
import app.ui.MiPermissionRunnable;
import app.ui.UpdateWidgetsRunnable;
import app.ui.ShowNotificationsRunnable;
import app.ui.SetupDrawerRunnable;
import app.ui.WindowInsetsPaddingListener;
import app.ui.sheet.NavigationController;
import app.ui2.BaseActivity;
import app.ui2.ContentFragment;
import app.ui3.AppUtils;
import app.ui3.ThreadUtils;
import app.ui3.prefs.PrefsHelper;
import app.ui3.pager.PageChangeAdapter;
import cloud.welbedor.listeners.SchemeRepository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;
import app.util.ActivityUtils;

public class MainActivity extends BaseActivity {

    public static final int DEFAULT_PAGE = 0;

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public DrawerLayout drawerLayout;
    public ViewGroup drawerContainer;
    public FrameLayout rootLayout;
    public Toolbar toolbar;
    public TopToolbar topToolbar;
    public BottomMenuContainer bottomMenu;

    public int currentPage = DEFAULT_PAGE;
    public NavigationController navigationController;
    public CloudMenuFragment currentFragment;

    public final List<Class<? extends ContentFragment>> fragmentClasses = new ArrayList<>();
    public final List<String> fragmentTitles = new ArrayList<>();

    public final Set<PageChangeListener> listeners = new HashSet<>();

    @Override
    public void onBackPressed() {
        // Sheet, drawer and page reset are checked in that order. Each one consumes the press, so
        // only one thing closes per press.
        SheetFrameLayout sheet = SheetFrameLayout.findSheet(rootLayout);
        // sheet
        if (sheet != null) {
            sheet.hide(true);
            return;
        }
        // drawer
        if (drawerLayout.isDrawerOpen(drawerContainer)) {
            drawerLayout.closeDrawer(drawerContainer, true);
            return;
        }
        // 从其他页面返回到第一页
        if (currentPage != DEFAULT_PAGE) {
            setPage(DEFAULT_PAGE);
            return;
        }
        // default back handling
        mOnBackPressedDispatcher.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
		// The controller was built with the drawer views, so the width is reapplied after every
		// configuration change.
		navigationController.applyWidth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColor(this, Color.TRANSPARENT);
        // Prepare async tasks
        // A rejected task is dropped silently and startup continues without it.
        try {
            ThreadUtils.threadPool.execute(ShowNotificationsRunnable.INSTANCE);
        } catch (RejectedExecutionException ignored) {
        }
        try {
            ThreadUtils.threadPool.execute(UpdateWidgetsRunnable.INSTANCE);
        } catch (RejectedExecutionException ignored) {
        }

        setContentView(R.layout.activity_main);

        // Added as a second content view that fills the window. onBackPressed searches it for a
        // sheet.
        rootLayout = new FrameLayout(this);
        addContentView(rootLayout, new ViewGroup
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // bind the views,
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerContainer = findViewById(R.id.drawer_container);
        toolbar = findViewById(R.id.toolbar);
	    topToolbar = findViewById(R.id.top_toolbar);
	    bottomMenu = findViewById(R.id.bottom_menu_container);

        // created and set the navigation controller(drawer),
        navigationController = new NavigationController(this, drawerLayout, drawerContainer);
        // setup the navigation drawer,
        drawerLayout.post(new SetupDrawerRunnable(this));

        // setup the toolbar,
        setSupportActionBar(toolbar);

        // setup drawer toggle
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.open_drawer, R.string.close_drawer);
        // The drawer's listener list stays null until the first listener, so it is created here
        // before the toggle is added.
        if (drawerLayout.mListeners == null) {
            drawerLayout.mListeners = new ArrayList<>();
        }
        drawerLayout.mListeners.add(toggle);
        // sync the toggle with the state of the start drawer
        View startDrawer = toggle.mDrawerLayout.findDrawerWithGravity(Gravity.START);
        toggle.setPosition(startDrawer != null && toggle.mDrawerLayout.isDrawerOpen(startDrawer) ? 1.0F : 0.0F);
        DrawerArrowDrawable arrow = toggle.mSlider;
        View drawerView = toggle.mDrawerLayout.findDrawerWithGravity(Gravity.START);
        int descriptionRes = drawerView != null && toggle.mDrawerLayout.isDrawerOpen(drawerView) ? toggle.mCloseDrawerContentDescRes : toggle.mOpenDrawerContentDescRes;
        // The warning is logged at most once per toggle, because f is set right after.
        if (!toggle.mWarnedForDisplayHomeAsUp && !toggle.mActivityImpl.isNavigationVisible()) {
            Log.w("ActionBarDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            toggle.mWarnedForDisplayHomeAsUp = true;
        }
        toggle.mActivityImpl.setActionBarUpIndicator(arrow, descriptionRes);

        rootView.setOnApplyWindowInsetsListener(new WindowInsetsPaddingListener(this));
        // Classes and titles are paired by index, so they must be added in the same order.
        fragmentClasses.clear();
        fragmentTitles.clear();
        fragmentClasses.add(SchemeListFragment.class);
        fragmentTitles.add(getString(R.string.scheme_action));
        fragmentClasses.add(NotificationGroupFragment.class);
        fragmentTitles.add(getString(R.string.notification));
        TileManager tileManager = TileManager.INSTANCE;
        // The tile tab exists only on API 24 and later. The widget tab is therefore page 3 there
        // and page 2 below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fragmentClasses.add(TileTabFragment.class);
            fragmentTitles.add(getString(R.string.tile));
        }
        fragmentClasses.add(WidgetTabFragment.class);
        fragmentTitles.add(getString(R.string.widget));
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragmentClasses.size();
            }
            @Override
            public Fragment getItem(int i) {
                try {
                    // Each page class needs a public no-argument constructor. A failure is
                    // rethrown unchecked and crashes page creation.
                    return fragmentClasses.get(i).newInstance();
                } catch (IllegalAccessException | InstantiationException e) {
                    throw new RuntimeException(e);
                }
            }
            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
	            // currentFragment keeps its last value when the page object is not a
	            // CloudMenuFragment.
	            if (object instanceof CloudMenuFragment) {
                    CloudMenuFragment f = (CloudMenuFragment) object;
                    if (f != currentFragment) {
                        currentFragment = f;
                    }
                }
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return fragmentTitles.get(position);
            }
        });

        PageChangeAdapter pageChangeListener = new PageChangeAdapter() {
            @Override
        	public void onPageScrollStateChanged(int position) {
				// The position is ignored. Every call resets to page 0 and clears the bottom menu.
				setPage(DEFAULT_PAGE);
				bottomMenu.setVisibility(View.GONE);
	            bottomMenu.menuLayout.removeAllViews();
            }
        };
        // The pager's listener list is created lazily, the same way as the drawer's.
        if (viewPager.mOnPageChangeListeners == null) {
            viewPager.mOnPageChangeListeners = new ArrayList<>();
        }
        viewPager.mOnPageChangeListeners.add(pageChangeListener);
        tabLayout.setupWithViewPager(viewPager);
        // setOffscreenPageLimit() 设置预加载页面数量
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount());

        // check for new schemes
        PrefsHelper preferences = PrefsHelper.instance;
        if (preferences.getBoolean(QuicklyApp.instance.getString(R.string.pref_check_scheme_update), true)) {
            SchemeRepository repository = SchemeRepository.instance;
            ActivityHolder holder = new ActivityHolder(this);
            Integer newSchemeCount = repository.newSchemeCount;
            // refresh the menu now if ready, otherwise leave the holder as listener
            if (newSchemeCount != null && newSchemeCount >= 1) {
                holder.activity.invalidateOptionsMenu();
            } else {
                repository.host = holder;
            }
        }

        // 小米权限提示
        if (ActivityUtils.isMiui() && !PrefsHelper.instance.prefs.getBoolean("mi_permission_notice", false)) {
            // Posted so the notice runs later on the main thread, after onCreate returns.
            viewPager.post(new MiPermissionRunnable(this));
        }
    }

   public interface PageChangeListener {
        void onPageChanged(int newPage);
    }

	/**
	 * 设置顶部栏
	 * 重置底部菜单栏
	 * 顶部栏锁定抽屉手势
	 * @param pageNumber {@link #currentPage}
	 */
    public void setPage(int pageNumber) {
        // Selecting the same page returns early, so listeners hear each change once. currentPage
        // starts at 0, so a first setPage(0) does nothing.
        if (currentPage == pageNumber) {
            return;
        }
        currentPage = pageNumber;
        // Page 0 clears both menus and unlocks the drawer (mode 0). Other pages show the top bar
        // and lock the drawer closed.
        if (currentPage == DEFAULT_PAGE) {
            bottomMenu.setVisibility(View.GONE);
	        bottomMenu.menuLayout.removeAllViews();
            topToolbar.menuContainer.removeAllViews();
            topToolbar.setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            topToolbar.setVisibility(View.VISIBLE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        
       // A HashSet gives no notification order and ignores a listener added twice.
       for (PageChangeListener listener : listeners) {
            listener.onPageChanged(pageNumber);
        }
    }
}

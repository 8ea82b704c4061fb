/*
 * Shows a two-tab browser of cloud schemes: a category tab that drills down through nested
 * category pages, and an "all schemes" tab. A search panel and a sheet container are stacked as
 * extra full-screen content views over the layout, and detail and upload sheets are added to the
 * container. The path indicator mirrors the category drill-down and stops pager swiping while a
 * sub-category is open. Back presses unwind these layers in order: sheet, then search panel, then
 * path, then the default behaviour.
 */
package com.braronor.quickly.scheme.cloud;

import android.animation.Animator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.braronor.quickly.R;
import com.braronor.quickly.welbedor.cloud.ui.view.CustomPathIndicator;
import com.braronor.quickly.ui.view.CustomViewPager;
import com.braronor.quickly.ui.view.floatsheet.CloudSchemeAddSheet;
import com.braronor.quickly.ui.view.floatsheet.CloudSchemeDetailSheet;

import app.ui2.BaseActivity;
import app.ui2.ContentFragment;
import cloud.welbedor.listeners.CloudInsetsListener;
import cloud.welbedor.listeners.CloudSchemeAddSheetCallback;
import cloud.welbedor.listeners.ContentDescriptionLongClickListener;
import cloud.welbedor.listeners.PathIndicatorCallback;
import cloud.welbedor.listeners.SchemePagerAdapter;
import cloud.welbedor.listeners.SchemeRepository;
import scheme.model.Category;
import scheme.model.Scheme;
import app.category.fragment.CloudAllFragment;
import app.category.fragment.CloudCategoryContainerFragment;
import app.category.fragment.SecondCategoryFragment;
import app.cloud.search.SearchPanel;
import app.cloud.search.ShowAnimatorListener;
import app.ui3.AppUtils;
import app.sheet.task.SheetFrameLayout;

import java.util.ArrayList;
import java.util.List;
import app.util.ActivityUtils;

/**
 * 分类列表界面
 */

public class CloudSchemeActivity extends BaseActivity implements View.OnClickListener {
    public CustomViewPager viewPager;
    public CustomPathIndicator pathIndicator;
    public FrameLayout sheetContainer;
    public SearchPanel searchView;
    public View bottomBar;

    /**
     * Set from the "from_new" extra. When true, the pager opens on tab index 1, the "all schemes"
     * tab, instead of categories.
     */
    public boolean fromNewScheme = false;

    /**
     * Kept parallel with fragmentTitles: index 0 is the category container and index 1 is the
     * all-schemes list, filled in that order in onCreate.
     */
    public List<Class<? extends ContentFragment>> fragmentClasses = new ArrayList<>();
    public List<String> fragmentTitles = new ArrayList<>();

    /**
     * When set, it must be a CloudCategoryContainerFragment, because openCategory casts it to that
     * type to run its transaction.
     */
    public PageHost pageHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColor(this, Color.TRANSPARENT);

        setContentView(R.layout.activity_cloud_welbedor);

        // The search panel is added before the sheet container, so sheets draw above search. Both
        // sit over the main layout at full size.
        searchView = new SearchPanel(this);
        addContentView(searchView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        sheetContainer = new FrameLayout(this);
        addContentView(sheetContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        bottomBar = findViewById(R.id.bottom_bar);
        rootView.setOnApplyWindowInsetsListener(new CloudInsetsListener(this));
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        View upload = findViewById(R.id.btn_upload_scheme);
        upload.setOnClickListener(this);
        upload.setOnLongClickListener(new ContentDescriptionLongClickListener(this));

        // The lists are cleared before filling so each holds exactly the two tabs, keeping titles
        // and classes aligned by index.
        fragmentClasses.clear();
        fragmentTitles.clear();

        fragmentClasses.add(CloudCategoryContainerFragment.class);
        fragmentTitles.add(getString(R.string.category));

        fragmentClasses.add(CloudAllFragment.class);
        fragmentTitles.add(getString(R.string.all_scheme));

        viewPager = findViewById(R.id.view_pager);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        pathIndicator = findViewById(R.id.path_indicator);
        pathIndicator.setIndicatorListener(new PathIndicatorCallback(this));

        viewPager.setAdapter(new SchemePagerAdapter(this, getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        tabLayout.setupWithViewPager(viewPager);
        ActivityUtils.logEvent("cs_page_show");
        SchemeRepository.instance.checkUpdateEnabled = false;

        fromNewScheme = getIntent().getBooleanExtra("from_new", false);
        if (fromNewScheme) {
            viewPager.setCurrentItem(1);
        }
    }

    public void showSchemeDetails(Scheme scheme) {
        AppUtils.hideKeyboard(rootView);

        // Each call inflates a new detail sheet and adds it on top of the container. The keyboard
        // is hidden first so it does not cover the sheet.
        CloudSchemeDetailSheet sheet = (CloudSchemeDetailSheet) LayoutInflater.from(sheetContainer.getContext()).inflate(R.layout.sheet_cloud_welbedor_details, sheetContainer, false);
        sheetContainer.addView(sheet);
        sheet.setData(scheme);
        sheet.show(true);
        ActivityUtils.logEvent("cs_detail_show");
    }

    @Override
    public void onBackPressed() {
        // Only the topmost layer is closed per press. For example, with a sheet open over a
        // drilled-in category, the first press hides the sheet and the second pops the path.
        SheetFrameLayout sheet = SheetFrameLayout.findSheet(sheetContainer);
        if (sheet != null) {
            sheet.hide(true);
        } else if (searchView.shown) {
            AppUtils.hideKeyboard(searchView.inputField);
            searchView.hide();
        } else if (pathIndicator.getStackCount() > 1) {
            pathIndicator.removeLastItem();
        } else {
            mOnBackPressedDispatcher.onBackPressed();
        }
    }

    public void openCategory(Category category) {
        if (pageHost != null) {
            CloudCategoryContainerFragment containerFragment = (CloudCategoryContainerFragment) pageHost;
            if (category != null) {
                Fragment fragment;
                // A category with a non-negative upLevelCategory opens a scheme list
                // (CloudAllFragment); otherwise a SecondCategoryFragment is opened for its
                // sub-categories. Both receive the title and id as arguments.
                if (category.upLevelCategory >= 0) {
                    fragment = new CloudAllFragment();
                } else {
                    fragment = new SecondCategoryFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putString("title", category.name);
                bundle.putLong("id", category.id);
                fragment.setArguments(bundle);
                // Committing after the state is saved would throw IllegalStateException, so the
                // navigation is skipped then, or while the container is being removed.
                if (!containerFragment.isStateSaved() && !containerFragment.mRemoving) {
                    // replace the page in the container with a sliding transition and keep it on the back stack
                    FragmentManager fragmentManager = containerFragment.mActivity.getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.mEnterAnim = R.anim.slide_right_in;
                    transaction.mExitAnim = R.anim.slide_left_out;
                    transaction.mPopEnterAnim = R.anim.slide_left_in;
                    transaction.mPopExitAnim = R.anim.slide_right_out;
                    transaction.replace(R.id.fragment_container, fragment);
                    // Adding the transaction to the back stack, keyed by the fragment's class
                    // name, lets a pop reverse the slide with the pop animations.
                    transaction.addToBackStack(fragment.getClass().getSimpleName());
                    transaction.commit();
                }
            }
        }
        // Nothing was opened for a null category, so the path stays as it is.
        if (category == null) {
            return;
        }
        // The root "category" label is pushed only once. Opening "Tools" from the top leaves two
        // items, so the next back press sees a count above 1 and pops one path item instead of
        // leaving.
        if (pathIndicator.getStackCount() == 0) {
            pathIndicator.addPathItem(getString(R.string.category));
        }
        if (pathIndicator.getVisibility() != View.VISIBLE) {
            pathIndicator.setVisibility(View.VISIBLE);
        }
        pathIndicator.addPathItem(category.name);
        // Swiping between tabs is turned off while inside a category, so the drill-down cannot be
        // left sideways.
        viewPager.setScrollEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_search:
                if (!searchView.shown) {
                    // shown is set before the animation starts, so repeated taps during the reveal
                    // do not restart it.
                    searchView.shown = true;
                    searchView.setVisibility(View.VISIBLE);
                    searchView.setAlpha(0.0f);
                    // The reveal grows from the middle of the search bar. A 1080-wide content view
                    // with a 120-high container gives centre (540, 60) and radius hypot(540, 60) ≈
                    // 543.3, enough to reach the bar's corners.
                    int centerX = searchView.content.getWidth() / 2;
                    int centerY = searchView.searchContainer.getHeight() / 2;
                    float radius = (float) Math.hypot(centerX, centerY);
                    Animator animator = ViewAnimationUtils.createCircularReveal(searchView.content, centerX, centerY, 0.0f, radius);
                    animator.setDuration(300L);
                    animator.addListener(new ShowAnimatorListener(searchView, animator));
                    animator.start();
                    ActivityUtils.logEvent("cs_search_show");
                }
                break;
            case R.id.btn_upload_scheme:
                AppUtils.hideKeyboard(rootView);

                // Each tap adds a new upload sheet on top of any already in the container. Its
                // callback is given both the activity and the sheet.
                CloudSchemeAddSheet sheet = (CloudSchemeAddSheet) LayoutInflater.from(sheetContainer.getContext()).inflate(R.layout.sheet_cloud_welbedor_upload, sheetContainer, false);
                sheetContainer.addView(sheet);
                sheet.setShowExistSchemeCallback(new CloudSchemeAddSheetCallback(this, sheet));
                sheet.show(true);
                break;
        }
    }

    /**
     * Has no members, so any type can implement it; openCategory still requires the container
     * fragment type.
     */
    public interface PageHost {
    }
}

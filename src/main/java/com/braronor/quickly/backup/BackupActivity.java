/*
 * Builds a two-tab backup screen with Import first and Export second, where a tab layout drives a
 * view pager whose adapter is given this activity and the support fragment manager.
 */
package com.braronor.quickly.backup;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.braronor.quickly.R;

import app.backup.BackupPagerAdapter;
import app.backup.ExportFragment;
import app.backup.ImportFragment;
import app.ui2.BaseActivity;
import app.ui2.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import app.util.ActivityUtils;

public class BackupActivity extends BaseActivity {
    public ViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * Kept in step with tabTitles by index: entry i in each list describes the same tab, so both
     * must always grow together.
     */
    public List<Class<? extends BaseFragment>> fragmentClasses = new ArrayList<>();
    public List<String> tabTitles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar colour comes from colorPrimary as resolved from this activity's theme at
        // runtime.
        getWindow().setStatusBarColor(ActivityUtils.getThemeColor(this, android.R.attr.colorPrimary));

        setContentView(R.layout.activity_backup);
        setupActionBar();

        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);

        // Both tabs are registered before setAdapter, and the order of these adds sets the order
        // of the tabs.
        fragmentClasses.add(ImportFragment.class);
        tabTitles.add(getString(R.string.backup_import));
        fragmentClasses.add(ExportFragment.class);
        tabTitles.add(getString(R.string.backup_export));
        // Only the visible page's fragment is moved to resumed; the other page stays merely
        // started.
        viewPager.setAdapter(new BackupPagerAdapter(this, getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        // Runs after setAdapter so the tabs are built from the adapter's pages and titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();

        // Remove the action bar shadow so it blends with the tab layout
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0.0F);
        }
    }
}

/*
 * Hosts AppListFragment in this activity's fragment container and passes it the launch mode taken
 * from the intent; the fragment then does the listing and returns the result.
 */
package com.braronor.quickly.apps;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.braronor.quickly.R;

import app.activities.AppListFragment;
import app.ui2.ToolbarActivity;

/**
 * Lists the installed apps. With extra "chooseType" 1 a tap returns the app's "pkgName"; with 0
 * it opens the app's activities, and a tap there returns "scheme" and "pkgName".
 */
public class ChooseFromAppActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        AppListFragment fragment = new AppListFragment();
        // A missing extra gives 0, so by default a tap opens the app's activities rather than
        // returning the package name.
        fragment.launchMode = getIntent().getIntExtra("chooseType", 0);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }
}

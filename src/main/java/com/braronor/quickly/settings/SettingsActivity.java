/*
 * Chooses the fragment from the intent, falling back to MainPrefFragment, and commits it into the
 * container below the toolbar. The container gets a PaddingInsetsListener for window insets before
 * any fragment is added.
 */
package com.braronor.quickly.settings;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.settings.insets.PaddingInsetsListener;
import app.ui2.ToolbarActivity;

import com.braronor.quickly.R;
import com.braronor.quickly.settings.fragment.MainPrefFragment;

/**
 * Shows MainPrefFragment, or the fragment whose class name the intent carries in "extra_fragment",
 * in the fragment container below the toolbar.
 */
public class SettingsActivity extends ToolbarActivity {
    public View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        contentView = findViewById(R.id.fragment_container);
        contentView.setOnApplyWindowInsetsListener(new PaddingInsetsListener(this));

        String name = getIntent().getStringExtra("extra_fragment");
        Fragment fragment;
        try {
            // Any other fragment is built by reflection from its class name, so it needs a public
            // no-argument constructor. A missing class or an unusable constructor becomes a
            // RuntimeException, and a class that is not a Fragment fails the cast.
            fragment = name == null ? new MainPrefFragment() : (Fragment) Class.forName(name).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }
}

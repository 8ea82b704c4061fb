/*
 * Inflates the settings layout and wires only the shortcut row, since the other rows handle their
 * own values. A tap on that row swaps ShortcutManagePrefFragment into the activity's container and
 * records the swap on the back stack. Back then returns to this page, and onResume sets the
 * settings title again.
 */
package com.braronor.quickly.settings.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import app.ui2.BaseFragment;

import com.braronor.quickly.R;

/**
 * The settings page: one SettingsItemView row for each preference the app reads (each row saves its
 * own value), and a row that opens the launcher-shortcut manager.
 */
public class MainPrefFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_pref, container, false);
        View shortcutRow = view.findViewById(R.id.siv_shortcut_manage);
        // Launcher shortcuts exist from API 25 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // This fragment listens to this one row only, so onClick does not need to check which
            // view was pressed.
            shortcutRow.setOnClickListener(this);
        } else {
            shortcutRow.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        requireActivity().setTitle(R.string.settings);
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, new ShortcutManagePrefFragment());
        // Without this back-stack entry, pressing back would leave the activity instead of coming
        // back to this page.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}

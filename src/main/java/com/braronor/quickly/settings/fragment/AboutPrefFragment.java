/*
 * Inflates the About layout and fills the version line from the package manager's record of this
 * app. The title is set in onResume, so it is set again each time this page comes back to the
 * front.
 */
package com.braronor.quickly.settings.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui2.BaseFragment;

import com.braronor.quickly.R;

/**
 * The About page: the app's icon, name and version.
 */
public class AboutPrefFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        String versionName;
        try {
            versionName = requireContext().getPackageManager()
                    .getPackageInfo(requireContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // This app's own package is installed while its code runs, so a failed lookup is
            // treated as an impossible state and not shown as an empty version.
            throw new IllegalStateException(e);
        }
        TextView versionView = view.findViewById(R.id.version);
        // The label comes from resources and the version name from the package info, joined by one
        // space.
        versionView.setText(getResources().getString(R.string.version) + " " + versionName);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        requireActivity().setTitle(R.string.about);
    }
}

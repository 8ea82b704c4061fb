/*
 * Posted to the main thread when the package lookup for AppActivitiesFragment fails. It hides the
 * fragment's progress view and shows a short failure toast, reading the fragment's rootView and
 * context at run time.
 */
package app.activities;

import android.view.View;
import android.widget.Toast;

import com.braronor.quickly.R;

public final class ActivitiesFailedNotifier implements Runnable {

    public final AppActivitiesFragment fragment;

    public ActivitiesFailedNotifier(AppActivitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // When isActivityDead() is true, neither the view nor the toast is touched.
        if (fragment.isActivityDead()) {
            return;
        }
        View view = fragment.rootView;
        view.findViewById(R.id.progress).setVisibility(View.GONE);
        Toast.makeText(fragment.requireContext(), R.string.get_activities_failed, Toast.LENGTH_SHORT).show();
    }
}

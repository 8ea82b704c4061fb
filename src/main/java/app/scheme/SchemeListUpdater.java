/*
 * Runs on the main thread once schemes are loaded. If the choose activity is still alive, it
 * replaces the activity's list with the loaded one, hides the progress bar, refreshes the adapter,
 * and enables the confirm button with a SchemeConfirmListener.
 */
package app.scheme;

import android.view.View;

import com.braronor.quickly.R;
import com.braronor.quickly.scheme.ChooseSchemeActivity;

import app.ui3.AppUtils;

import java.util.List;
import java.util.Objects;

public final class SchemeListUpdater implements Runnable {
    public final ChooseSchemeActivity activity;
    public final List schemes;

    public SchemeListUpdater(final ChooseSchemeActivity activity, final List schemes) {
        this.activity = activity;
        this.schemes = schemes;
    }

    @Override
    public final void run() {
        final ChooseSchemeActivity activity = this.activity;
        final List schemes = this.schemes;
        Objects.requireNonNull(activity);
        // When AppUtils reports the activity dead, nothing is touched and the loaded list is
        // dropped.
        if (!AppUtils.isActivityDead(activity)) {
            activity.schemes.clear();
            activity.schemes.addAll(schemes);
            activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
            activity.adapter.notifyDataSetChanged();
            // The confirm listener is attached only after the list has been filled.
            activity.confirmButton.setEnabled(true);
            activity.confirmButton.setOnClickListener(new SchemeConfirmListener(activity));
        }
    }
}

/*
 * Posted to the main thread when listing installed packages fails. It shows a short toast using
 * the fragment's context field.
 */
package app.activities;

import android.widget.Toast;

import com.braronor.quickly.R;

public final class LoadFailedNotifier implements Runnable {

    public final AppListFragment fragment;

    public LoadFailedNotifier(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Toast.makeText(fragment.context, R.string.load_failed, Toast.LENGTH_SHORT).show();
    }

}

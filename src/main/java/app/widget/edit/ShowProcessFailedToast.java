/*
 * Main-thread step posted by LoadBgImageTask when reading or decoding the picked image throws an
 * exception; it shows a short failure toast.
 */
package app.widget.edit;

import android.widget.Toast;

import com.braronor.quickly.R;

public final class ShowProcessFailedToast implements Runnable {
    public final BgEditFragment fragment;

    public ShowProcessFailedToast(BgEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Toast.makeText(fragment.getContext(), R.string.processing_pictures_failed, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Runnable that shows a short toast with the picture processing failure message, reading the
 * fragment's context at the moment it runs.
 */
package app.widget.edit;

import android.content.Context;
import android.widget.Toast;

import com.braronor.quickly.R;

public final class PicturesFailedToast implements Runnable {

    public final BgEditFragment fragment;

    public PicturesFailedToast(BgEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BgEditFragment target = this.fragment;
        Context context = target.getContext();

        // Duration 0 is Toast.LENGTH_SHORT.
        Toast toast = Toast
                .makeText(context, R.string.processing_pictures_failed, 0);
        toast.show();
    }
}

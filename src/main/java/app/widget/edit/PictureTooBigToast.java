/*
 * Runnable that shows a short toast saying the chosen picture is too big, taking the fragment's
 * context only when it runs.
 */
package app.widget.edit;

import android.content.Context;
import android.widget.Toast;

import com.braronor.quickly.R;

public final class PictureTooBigToast implements Runnable {
    public final BgEditFragment fragment;

    public PictureTooBigToast(BgEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BgEditFragment target = this.fragment;
        Context context = target.getContext();

        // Duration 0 is Toast.LENGTH_SHORT.
        Toast toast = Toast
                .makeText(context, R.string.picture_is_too_big, 0);
        toast.show();
    }
}

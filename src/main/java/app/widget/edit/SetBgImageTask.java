/*
 * Main-thread step posted by LoadBgImageTask that hands the decoded bitmap to the style view for
 * display.
 */
package app.widget.edit;

import android.graphics.Bitmap;

public final class SetBgImageTask implements Runnable {
    public final BgEditFragment fragment;
    public final Bitmap bitmap;

    public SetBgImageTask(BgEditFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        fragment.getStyleView().setBgImage(bitmap);
    }
}

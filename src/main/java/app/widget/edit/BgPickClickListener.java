/*
 * Starts an image picker from the background page's select-image row. The result goes to
 * PickedImageCallback, which loads the chosen image.
 */
package app.widget.edit;

import android.view.View;
import app.util.ActivityUtils;


public final class BgPickClickListener implements View.OnClickListener {
    public final BgEditFragment fragment;

    public BgPickClickListener(BgEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BgEditFragment fragment = this.fragment;
        ActivityUtils.pickImage(fragment.getActivity(), new PickedImageCallback(fragment), 0);
    }
}

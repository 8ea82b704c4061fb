/*
 * Lets a tap anywhere on the image-background row flip the fragment's image switch, which then
 * fires that switch's checked-change listener.
 */
package app.widget.edit;

import android.view.View;

public final class ImageBgContainerClickListener implements View.OnClickListener {
    public final BgEditFragment fragment;

    public ImageBgContainerClickListener(BgEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.imageBgSwitch.toggle();
    }
}

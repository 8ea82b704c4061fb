/*
 * Shows a view's content description as a short toast when the view is long-pressed.
 */
package cloud.welbedor.listeners;

import android.view.View;
import android.widget.Toast;

import com.braronor.quickly.scheme.cloud.CloudSchemeActivity;

public final class ContentDescriptionLongClickListener implements View.OnLongClickListener {

    public final CloudSchemeActivity activity;

    public ContentDescriptionLongClickListener(CloudSchemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        Toast.makeText(activity, v.getContentDescription(), Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no other long-click handling runs for the
        // view.
        return true;
    }
}

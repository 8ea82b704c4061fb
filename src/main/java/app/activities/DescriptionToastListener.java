/*
 * Long-click handler for a row's action button that toasts the button's content description.
 * Returning true consumes the long press, so no click follows.
 */
package app.activities;

import android.view.View;
import android.widget.Toast;

public final class DescriptionToastListener implements View.OnLongClickListener {
    public final AppActivitiesFragment.ActivityViewHolder holder;
    public DescriptionToastListener(AppActivitiesFragment.ActivityViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        Toast.makeText(v.getContext(), holder.actionButton.getContentDescription(), Toast.LENGTH_SHORT).show();
        return true;
    }
}

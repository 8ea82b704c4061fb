/*
 * Shared long-click listener that shows an image view's content description as a short toast and
 * consumes the press. For any other view it returns false, so normal long-click handling
 * continues.
 */
package app.ui3;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public final class LongClickToast implements View.OnLongClickListener {

    public static final LongClickToast INSTANCE = new LongClickToast();

    @Override
    public final boolean onLongClick(View v) {
        boolean consume = false;
        if (v instanceof ImageView) {
            Toast.makeText(v.getContext(), v.getContentDescription(), Toast.LENGTH_SHORT).show();
            consume = true;
        }
        return consume;
    }
}

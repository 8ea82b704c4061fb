package app.pelvatro.holder;

import android.view.View;

import app.accedit.AccItem;
import app.accedit.CallbackHolder;

/**
 * A row holder that shows nothing from its item; bind leaves the inflated view as it is.
 */
public final class EmptyActionViewHolder extends BaseActionViewHolder {
    public EmptyActionViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(AccItem item, CallbackHolder callback) {
        // Empty bind implementation
    }
}

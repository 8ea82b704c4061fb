package app.pelvatro.holder;

import android.view.View;

/**
 * The compact row: isCompact returns true, so the constructor hides the switch, the depth bar and
 * the extra divider.
 */
public final class CompactActionViewHolder extends ActionViewHolder {
    public CompactActionViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public boolean isCompact() {
        return true;
    }
}

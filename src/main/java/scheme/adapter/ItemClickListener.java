/*
 * Opens a scheme's details when its row is tapped, pairing one adapter with one holder so that a
 * click resolves the holder's current position rather than the position it had at bind time.
 */
package scheme.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemClickListener implements View.OnClickListener {
    public final SchemeAdapter adapter;
    public final SchemeViewHolder holder;

    @Override
    public final void onClick(View view) {
        SchemeAdapter schemeAdapter = adapter;
        RecyclerView.ViewHolder viewHolder = holder;
        // A row being removed or laid out again has no position.
        if (viewHolder.getAdapterPosition() < 0) return;
        // The position is read again at click time, so rows shifted by inserts or removals still
        // map to the right entry in the adapter's list.
        schemeAdapter.activity.showSchemeDetails(schemeAdapter.schemes.get(viewHolder.getAdapterPosition()));
    }

    public ItemClickListener(SchemeAdapter adapter, SchemeViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}

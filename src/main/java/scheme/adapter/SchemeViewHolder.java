/*
 * Caches the name, description and icon views of one scheme row so SchemeAdapter can bind them
 * without lookups. The adapter also attaches the row click listener to its itemView.
 */
package scheme.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.R;

public class SchemeViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView contentView;
    public ImageView iconView;

    /**
     * Built from item_cloud_welbedor. findViewById yields null for any id missing from the layout.
     */
    public SchemeViewHolder(@NonNull View itemView) {
        super(itemView);
        this.nameView = itemView.findViewById(R.id.name);
        this.contentView = itemView.findViewById(R.id.content);
        // iconView is also the Glide target that SchemeAdapter.onViewRecycled clears.
        this.iconView = itemView.findViewById(R.id.image);
    }
}

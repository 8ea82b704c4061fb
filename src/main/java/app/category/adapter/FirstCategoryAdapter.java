/*
 * Shows top-level categories as rows with a Glide-loaded icon and a name, for a
 * CloudCategoryFragment, and opens the tapped category through the fragment's activity. The
 * adapter keeps the list it was given by reference. CloudCategoryFragment later clears and refills
 * that same list and then notifies the adapter.
 */
package app.category.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import scheme.model.Category;
import app.category.fragment.CloudCategoryFragment;
import app.ui3.AppUtils;

import com.bumptech.glide.Glide;
import com.braronor.quickly.R;

import java.util.List;

public class FirstCategoryAdapter extends RecyclerView.Adapter {

    public final List<Category> categories;
    public LayoutInflater inflater;
    public CloudCategoryFragment fragment;

    public FirstCategoryAdapter(CloudCategoryFragment fragment, List<Category> categories) {
        super();
        this.categories = categories;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the first parent's context and is reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return new FirstCategoryHolder(inflater.inflate(R.layout.item_cs_first_category, parent, false));
    }

    // Clears the icon request of the holder
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        FirstCategoryHolder firstCategoryHolder = (FirstCategoryHolder) holder;
        // Clearing is skipped while AppUtils.isActivityDead reports the fragment's activity dead.
        // Otherwise any pending or shown icon load is cancelled, so it cannot land in the reused
        // view.
        if (!AppUtils.isActivityDead(fragment.getActivity())) {
            Glide.with(firstCategoryHolder.itemView).clear(firstCategoryHolder.icon);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FirstCategoryHolder h = (FirstCategoryHolder) holder;
        Category category = categories.get(position);
        // Glide ties the load to the row's ImageView, so a later load into the same view replaces
        // the one from the row's previous position.
        Glide.with(h.itemView)
                .load(category.icon)
                .into(h.icon);
        h.title.setText(category.name);
    }

    public class FirstCategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView icon;
        public TextView title;

        public FirstCategoryHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.content);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is negative (NO_POSITION) while the row is being removed or has
            // changes not yet laid out. Such taps, and positions past the end of the list, are
            // ignored.
            int pos = getAdapterPosition();
            if (pos < 0 || pos >= categories.size()) {
                return;
            }
            Category category = categories.get(pos);
            // Opening goes through fragment.activity, which is set in onAttach, and happens only
            // while the fragment reports its activity alive.
            if (!fragment.isActivityDead()) {
                fragment.activity.openCategory(category);
            }
        }
    }
}

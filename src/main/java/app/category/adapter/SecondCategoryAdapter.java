/*
 * Shows second-level categories as vertical rows, each with its name and a horizontal strip of
 * that category's schemes. Every row holder owns a nested SubCategoryAdapter, and each bind swaps
 * that adapter's list to the bound category's schemes. Tapping a row's header layout opens the
 * category through the fragment's activity, and tapping a scheme in the strip shows that scheme's
 * details. Both click paths read the position at tap time and return early when the activity is
 * dead or the position is out of range.
 */
package app.category.adapter;

import android.content.res.Configuration;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import scheme.model.Category;
import scheme.model.Scheme;
import app.category.fragment.SecondCategoryFragment;
import app.ui3.AppUtils;

import com.bumptech.glide.Glide;
import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;

import java.util.ArrayList;
import java.util.List;

public class SecondCategoryAdapter extends RecyclerView.Adapter {

    public SecondCategoryFragment fragment;
    public List<Category> categories;
    public LayoutInflater inflater;

    public SecondCategoryAdapter(SecondCategoryFragment fragment, List<Category> categories) {
        super();
        this.fragment = fragment;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return new SecondCategoryHolder(inflater.inflate(R.layout.item_cs_second_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SecondCategoryHolder h = (SecondCategoryHolder) holder;
        Category category = categories.get(position);
        h.name.setText(category.name);
        // The inner adapter now shares the category's own scheme list, not a copy. It is fully
        // refreshed because the recycled strip may have shown another category.
        h.adapter.items = category.schemes;
        h.adapter.notifyDataSetChanged();
    }

    public class SecondCategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RecyclerView recycler;
        public TextView name;
        public LinearLayout layout;
        public SubCategoryAdapter adapter;

        public SecondCategoryHolder(View itemView) {
            super(itemView);
            recycler = itemView.findViewById(R.id.recycler_view);
            name = itemView.findViewById(R.id.name);
            layout = itemView.findViewById(R.id.ll_category);

            // Each holder builds its layout manager and inner adapter once. Binding later only
            // swaps the data, so strips are not rebuilt when rows are recycled.
            recycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            adapter = new SubCategoryAdapter(new ArrayList<Scheme>());
            recycler.setAdapter(adapter);
            // Only the ll_category layout gets this holder as its click listener; the whole
            // itemView does not.
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The dead-activity check runs first, then the range check, then a second check
            // through the fragment's own isActivityDead before opening.
            if (AppUtils.isActivityDead(fragment.getActivity())) {
                return;
            }
            int pos = getAdapterPosition();
            if (pos < 0 || pos >= categories.size()) {
                return;
            }
            Category category = categories.get(pos);
            // A null entry in categories is skipped rather than passed to openCategory.
            if (!fragment.isActivityDead() && category != null) {
                fragment.activity.openCategory(category);
            }
        }
    }

    /**
     * Inner, non-static class, so it can read fragment from the enclosing adapter.
     */
    public class SubCategoryAdapter extends RecyclerView.Adapter {
        public LayoutInflater inflater;
        public List<Scheme> items;
        /**
         * Pixel width applied to every strip item. It is computed once per SubCategoryAdapter, so
         * once per row holder, and a holder keeps the orientation seen when it was created.
         */
        public int itemWidth;

        public SubCategoryAdapter(List<Scheme> items) {
            super();
            this.items = items;

            // Item width shows 3.5 items in portrait and 5.5 items in landscape
            int orientation = QuicklyApp.instance.getResources().getConfiguration().orientation;
            // Only point.x, the screen width in pixels, is used below.
            Point point = AppUtils.getScreenSize();
            float itemCount;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                itemCount = 3.5f;
            } else {
                itemCount = 5.5f;
            }
            int paddingPx = AppUtils.dpToPx(16, QuicklyApp.instance.getResources().getDisplayMetrics());
            // Width is the screen width minus 16 dp, divided by the item count, which leaves half
            // an item showing at the edge. Example: a 1080 px screen with 16 dp at 48 px gives
            // (1080 - 48) / 3.5 = 294.86, truncated to 294 px. In landscape at 1920 px it gives
            // (1920 - 48) / 5.5 = 340.36, so 340 px.
            itemWidth = (int) ((point.x - paddingPx) / itemCount);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            View v = inflater.inflate(R.layout.item_cs_second_category_inner_item, parent, false);
            SubCategoryHolder holder = new SubCategoryHolder(v);
            // The fixed width replaces whatever width the inflated layout declared, and the height
            // wraps the content.
            v.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SubCategoryHolder h = (SubCategoryHolder) holder;
            Scheme scheme = items.get(position);
            h.name.setText(scheme.name);
            Glide.with(h.itemView)
                    .load(scheme.icon)
                    .into(h.icon);
        }

        // Clears the icon request of the holder
        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            SubCategoryHolder subCategoryHolder = (SubCategoryHolder) holder;
            // Skipped while the fragment's activity is reported dead; otherwise the strip icon's
            // Glide request is cancelled before the view is reused.
            if (!AppUtils.isActivityDead(fragment.getActivity())) {
                Glide.with(subCategoryHolder.itemView).clear(subCategoryHolder.icon);
            }
        }

        public class SubCategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView name;
            public ImageView icon;

            public SubCategoryHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                icon = itemView.findViewById(R.id.icon);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (AppUtils.isActivityDead(fragment.getActivity())) {
                    return;
                }
                int pos = getAdapterPosition();
                // items is read at tap time, so after a rebind to another category the tap
                // resolves against the new scheme list.
                if (pos < 0 || pos >= items.size()) {
                    return;
                }
                Scheme scheme = items.get(pos);
                // Null schemes are ignored; any other scheme is handed to the activity's
                // showSchemeDetails.
                if (!fragment.isActivityDead() && scheme != null) {
                    fragment.activity.showSchemeDetails(scheme);
                }
            }
        }
    }
}

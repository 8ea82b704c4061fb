/*
 * Shows a list of schemes in a RecyclerView, followed by one footer row whose text and spinner
 * reflect a state code read from a LoadStateProvider at bind time. The row type is chosen by
 * position: the index equal to the list size is the footer, and every smaller index is a scheme.
 * Scheme rows get an ItemClickListener when created, bind name, description and a Glide-loaded
 * icon, and have that load cleared when recycled. The list is stored by reference, so whoever
 * changes it must notify the adapter.
 */
package scheme.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.R;
import com.braronor.quickly.scheme.cloud.CloudSchemeActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.ui3.AppUtils;
import app.util.text.StringUtils;
import scheme.model.Scheme;

import java.util.List;

public class SchemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    static final int TYPE_SCHEME = 0;
    static final int TYPE_FOOTER = 1;
    public final LoadStateProvider stateProvider;
    public final CloudSchemeActivity activity;
    public final List<Scheme> schemes;
    public final LayoutInflater inflater;

    public SchemeAdapter(CloudSchemeActivity activity, List<Scheme> schemes, LoadStateProvider stateProvider) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.schemes = schemes;
        this.stateProvider = stateProvider;
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows at all, not even the footer.
        if (this.schemes.size() == 0) {
            return 0;
        }
        // one extra row for the loading footer
        return this.schemes.size() + 1;
    }

    @Override
    public int getItemViewType(int i) {
        // Example: with 3 schemes, positions 0 to 2 are scheme rows and position 3 is the footer.
        if (i == this.schemes.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_SCHEME;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == TYPE_FOOTER) {
            return new FooterViewHolder(this.inflater.inflate(R.layout.footer_loading, viewGroup, false));
        }
        // The click listener is attached once per holder, not on every bind, and works out the
        // position only when tapped.
        SchemeViewHolder holder = new SchemeViewHolder(this.inflater.inflate(R.layout.item_cloud_welbedor, viewGroup, false));
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            // State codes: 0 shows no-more-data, 1 and 3 show the spinner with loading text, 2
            // shows load failed, and any other value hides the spinner and clears the text. A new
            // state appears only when the footer is bound again.
            int state = this.stateProvider.getState();
            if (state == 0) {
                holder.progressBar.setVisibility(View.GONE);
                holder.stateView.setText(R.string.no_more_data);
            } else if (state == 1) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.stateView.setText(R.string.loading);
            } else if (state == 2) {
                holder.progressBar.setVisibility(View.GONE);
                holder.stateView.setText(R.string.load_failed);
            } else if (state != 3) {
                holder.progressBar.setVisibility(View.GONE);
                holder.stateView.setText("");
            } else {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.stateView.setText(R.string.loading);
            }
        } else if (viewHolder instanceof SchemeViewHolder) {
            SchemeViewHolder schemeViewHolder = (SchemeViewHolder) viewHolder;
            // Here i is always below schemes.size(), because the footer alone sits at that index.
            Scheme scheme = this.schemes.get(i);
            if (scheme.checked) {
                schemeViewHolder.nameView.setText(scheme.name);
            } else {
                TextView textView = schemeViewHolder.nameView;
                textView.setText(StringUtils.appendTwo(new StringBuilder(), scheme.name, " * 待处理"));
            }
            ((RequestBuilder) Glide.with(schemeViewHolder.itemView)
                    .load(scheme.icon)
                    .placeholder(android.R.drawable.sym_def_app_icon))
                    .into(schemeViewHolder.iconView);
            schemeViewHolder.contentView.setText(scheme.description);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        // Clearing cancels any pending icon load so a reused holder doesn't show the previous
        // icon. It is skipped when AppUtils reports the activity dead.
        if ((viewHolder instanceof SchemeViewHolder) && !AppUtils.isActivityDead(this.activity)) {
            SchemeViewHolder schemeViewHolder = (SchemeViewHolder) viewHolder;
            Glide.with(schemeViewHolder.itemView).clear(schemeViewHolder.iconView);
        }
    }

    /**
     * Supplies the footer's state code; it is read on each footer bind.
     */
    public interface LoadStateProvider {
        int getState();
    }
}

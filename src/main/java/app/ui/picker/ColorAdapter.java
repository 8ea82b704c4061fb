/*
 * Feeds a RecyclerView in a color picker dialog from ColorSelection.colors, drawing each entry as
 * a circular swatch. Every row view gets a ColorClickListener that reports the chosen color and
 * dismisses the dialog passed in here.
 */
package app.ui.picker;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import com.braronor.quickly.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.util.text.StringUtils;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter {
    public final ColorSelection model;
    public final AlertDialog dialog;

    public ColorAdapter(ColorSelection model, AlertDialog dialog) {
        this.model = model;
        this.dialog = dialog;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = StringUtils.inflateView(parent, R.layout.color_select_item, parent, false);
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. The holder
        // goes to the listener so the position is read at click time rather than fixed when the
        // row is created.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(v) {
        };
        v.setOnClickListener(new ColorClickListener(this, holder, this.dialog));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CircleImageView) holder.itemView.findViewById(R.id.color)).setImageDrawable(new ColorDrawable(this.model.colors.get(position).intValue()));
    }

    @Override
    public int getItemCount() {
        List<Integer> colors = this.model.colors;
        // A null list counts as empty, so the adapter shows no rows instead of failing before
        // colors are set.
        if (colors == null) {
            return 0;
        }
        return colors.size();
    }
}

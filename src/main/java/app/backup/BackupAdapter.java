/*
 * Shows one checkable card per backup group, titled by the group's type and summarised by either
 * its entry count or a finished label. Checking a card, by tapping the row or the box, writes
 * ImportGroup.checked and then tells the listener whether any group is still checked, so the host
 * can enable its confirm button. The adapter shares its items list with the host fragment, which
 * reads and writes the same checked and imported flags.
 */
package app.backup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;

import java.util.List;

public class BackupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * List owned by the host fragment; each row reflects its group's checked, imported, type and
     * count fields at bind time.
     */
    public final List<ImportGroup> items;

    /**
     * Created lazily from the first parent's context and reused for every later row.
     */
    public LayoutInflater inflater;

    public OnSelectionChangedListener listener;

    // Default summary colour, captured from the first bound row
    public Integer textColor;

    public BackupAdapter(List<ImportGroup> items) {
        this.items = items;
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
        return new ViewHolder(inflater.inflate(R.layout.item_backup_card, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        // Type picks the title: 0 scheme action, 1 notification, 2 tile, 3 widget; any other type
        // leaves titleResId at -1 and shows an empty title.
        ImportGroup item = items.get(position);
        int titleResId = -1;
        switch (item.type) {
            case 0:
                titleResId = R.string.scheme_action;
                break;
            case 2:
                titleResId = R.string.tile;
                break;
            case 3:
                titleResId = R.string.widget;
                break;
            case 1:
                titleResId = R.string.notification;
                break;
        }
        h.titleView.setText(titleResId == -1? "" : QuicklyApp.instance.getString(titleResId));
        h.checkBox.setChecked(item.checked);
        // Read before the finished colour is applied in this bind, so the first capture is the
        // summary colour the row was bound with.
        if (textColor == null) {
            textColor = h.summaryView.getCurrentTextColor();
        }
        // imported marks a group whose import has finished, set by ImportFragment.markImported.
        if (item.imported) {
            h.summaryView.setText(R.string.backup_import_finish);
            h.summaryView.setTextColor(0xFF49BB72);
        } else {
            // A recycled holder may still carry the finished colour from an imported group, so the
            // captured colour is put back before the count is shown.
            if (h.summaryView.getCurrentTextColor() != textColor) {
                h.summaryView.setTextColor(textColor);
            }
            h.summaryView.setText(String.format(QuicklyApp.instance.getString(R.string.backup_count_template), item.count));
        }
    }

    /**
     * Reports true as soon as one group is checked, and false for an empty list or none checked;
     * does nothing while no listener is set.
     */
    public final void updateConfirmState() {
        if (listener != null) {
            boolean enabled = false;
            for (ImportGroup item : items) {
                if (item.checked) {
                    enabled = true;
                    break;
                }
            }
            listener.onSelectionChanged(enabled);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

        public CheckBox checkBox;
        public TextView titleView;
        public TextView summaryView;

        public ViewHolder(View itemView) {
            super(itemView);
            // With no items, the holder gets no click or check listeners and its view fields stay
            // null.
            if (items.isEmpty()) {
                return;
            }
            itemView.setOnClickListener(this);
            checkBox = itemView.findViewById(R.id.checkbox);
            titleView = itemView.findViewById(R.id.title);
            summaryView = itemView.findViewById(R.id.summary);
            checkBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Position can be -1 or out of range while the adapter is changing, so such callbacks
            // are ignored instead of writing to the wrong group.
            int pos = getAdapterPosition();
            if (pos >= 0 && pos < items.size()) {
                items.get(pos).checked = isChecked;
                updateConfirmState();
            }
        }

        @Override
        public void onClick(View v) {
            // Toggles the model first. setChecked then fires onCheckedChanged, which refreshes the
            // confirm state. A tap while the holder has no settled position (-1) is dropped.
            int pos = getAdapterPosition();
            if (pos < 0) {
                return;
            }
            ImportGroup group = items.get(pos);
            group.checked = !group.checked;
            checkBox.setChecked(group.checked);
        }
    }

    /**
     * Receives true when at least one group is checked.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(boolean enabled);
    }
}

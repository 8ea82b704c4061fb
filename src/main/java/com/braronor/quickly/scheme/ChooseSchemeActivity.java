/*
 * Builds the picker screen, then hands the activity to LoadSchemesTask on the DB thread, which can
 * reach the shared schemes list and the views through its public fields. The adapter and holders
 * read schemes and selectedScheme directly. Selection is a single object reference: a tap stores
 * the item, and every row is then redrawn so only that row's radio is checked. Cancel simply
 * finishes the activity with no result set here.
 */
package com.braronor.quickly.scheme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.R;

import app.scheme.LoadSchemesTask;
import app.scheme.SchemeItem;
import app.ui.decoration.DividerDecoration;
import app.ui2.BaseActivity;
import app.ui3.DbWorker;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored schemes for picking one. Confirm returns it as "scheme" (a SchemeItem) with
 * "auto_fill": whether the caller may take its name and icon too, a choice offered only when the
 * caller asked for it with the extra "auto_fill".
 */
public class ChooseSchemeActivity extends BaseActivity {
    /**
     * The adapter reads this list by position, so its size must match what the RecyclerView was
     * last told through a notify call.
     */
    public final List<SchemeItem> schemes = new ArrayList<>();
    public SchemeListAdapter adapter;
    public ProgressBar progressBar;
    public Button confirmButton;
    /**
     * The object the user last tapped, compared by reference when rows are bound; it is null until
     * the first tap, so no radio starts out checked.
     */
    public SchemeItem selectedScheme;
    /**
     * Read once from the intent in onCreate; when false, the auto-fill check box is hidden and
     * takes no space.
     */
    public boolean autoFillAvailable;
    public CheckBox autoFillCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_scheme);
        setupActionBar();
        setTitle(R.string.title_choose_scheme);

        autoFillAvailable = getIntent().getBooleanExtra("auto_fill", false);
        autoFillCheckBox = findViewById(R.id.cb_auto_fill);
        autoFillCheckBox.setVisibility(autoFillAvailable ? View.VISIBLE : View.GONE);
        progressBar = findViewById(R.id.progressBar);
        confirmButton = findViewById(R.id.btn_confirm);
        // enabled by SchemeListUpdater once the list is loaded
        confirmButton.setEnabled(false);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter = new SchemeListAdapter());
        recyclerView.addItemDecoration(new DividerDecoration());

        // Loading starts last, after the adapter is attached and the views are found, so whatever
        // fills schemes finds them all in place.
        DbWorker.runOnDbThread(new LoadSchemesTask(this));
    }

    public class SchemeListAdapter extends RecyclerView.Adapter<SchemeHolder> {
        @Override
        public int getItemCount() {
            return schemes.size();
        }

        @Override
        public SchemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SchemeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_scheme, parent, false));
        }

        @Override
        public void onBindViewHolder(SchemeHolder holder, int position) {
            SchemeItem item = schemes.get(position);
            // A scheme without a bitmap shows the placeholder instead. Setting the image in both
            // branches also replaces the image a recycled holder still showed.
            if (item.icon != null) {
                holder.iconView.setImageBitmap(item.icon);
            } else {
                holder.iconView.setImageResource(R.drawable.ic_image_placeholder);
            }
            holder.nameView.setText(item.label);
            holder.schemeView.setText(item.scheme);
            // Compared by reference, so only the very object held in selectedScheme is checked.
            // Every bind recomputes this, which is why a tap redraws all rows.
            holder.radioButton.setChecked(item == selectedScheme);
        }
    }

    public class SchemeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView iconView;
        public final TextView nameView;
        public final TextView schemeView;
        public final RadioButton radioButton;

        public SchemeHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            schemeView = itemView.findViewById(R.id.tv_scheme);
            radioButton = itemView.findViewById(R.id.radio);
            // Both the row and its radio button take the tap, so pressing the radio itself selects
            // the row the same way.
            itemView.setOnClickListener(this);
            radioButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition gives a negative value while the holder has no valid position,
            // for example during a removal or a pending layout. Such a tap is dropped instead of
            // indexing schemes with -1.
            if (position < 0) {
                return;
            }
            selectedScheme = schemes.get(position);
            // All rows are rebound so that the previously checked radio is cleared; notifying only
            // the tapped row would leave the old row checked.
            adapter.notifyDataSetChanged();
        }
    }
}

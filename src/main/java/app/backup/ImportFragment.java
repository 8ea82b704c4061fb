/*
 * Imports chosen groups from a backup file. The file picker result goes to ImportIntentListener;
 * confirm collects the checked groups, sets this fragment as the BackupManager's listener and runs
 * ImportItemsRunnable on the thread pool. Result tasks then call markImported per group type,
 * which flags the matching row so the adapter shows it as finished. The importing flag keeps
 * selection changes from re-enabling confirm while an import runs.
 */
package app.backup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import app.ui2.ContentFragment;
import app.ui3.ThreadUtils;
import app.util.ActivityUtils;

public class ImportFragment extends ContentFragment implements View.OnClickListener, BackupAdapter.OnSelectionChangedListener, BackupManager.ImportFileHandler, BackupManager.ImportResultListener {

    public View rootView;
    public List<ImportGroup> items = new ArrayList<>();
    public BackupAdapter adapter;
    public BackupManager backupManager = new BackupManager();
    public TextView filePathView;
    public Button confirmButton;
    public ProgressBar progressBar;
    public ProgressBar recyclerProgressBar;
    public boolean importing = false;
    public RecyclerView recyclerView;

    public ImportFragment() {
    }

    /**
     * Returns early when the activity is gone or the view was never built. Only the first group
     * whose type matches is marked and redrawn, and a type with no group changes nothing; with
     * groups of types 0 and 2, markImported(2) marks the second.
     */
    public final void markImported(int type) {
        if (isActivityDead() || adapter == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            ImportGroup item = items.get(i);
            if (item.type == type) {
                item.imported = true;
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once and reused on later view creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tab_import, container, false);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            filePathView = rootView.findViewById(R.id.tv_file_path);
            confirmButton = rootView.findViewById(R.id.btn_confirm);
            progressBar = rootView.findViewById(R.id.progressBar);
            recyclerProgressBar = rootView.findViewById(R.id.recycler_view_progress);
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
            adapter = new BackupAdapter(items);
            adapter.listener = this;
            // No groups are listed yet, so confirm starts disabled.
            adapter.updateConfirmState();
            recyclerView.setAdapter(adapter);
            confirmButton.setOnClickListener(this);
            rootView.findViewById(R.id.btn_choose_file).setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_choose_file) {
            if (isActivityDead()) {
                return;
            }
            // The picker result is delivered through ImportIntentListener.
            ActivityUtils.startFilePicker(requireActivity(), new ImportIntentListener(this), Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else if (id == R.id.btn_confirm) {
            // Clearing imported on every group and then redrawing all rows removes finished labels
            // left by an earlier import.
            ArrayList<ImportGroup> list = new ArrayList<>();
            for (ImportGroup group : items) {
                group.imported = false;
                if (group.checked) list.add(group);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            importing = true;
            confirmButton.setEnabled(false);
            // Text is cleared while the progress bar shows in place of it.
            confirmButton.setText("");
            progressBar.setVisibility(View.VISIBLE);
            // Set before the task starts because the result tasks read this listener and cast it
            // to ImportFragment.
            backupManager.importListener = this;
            ImportItemsRunnable task = new ImportItemsRunnable(backupManager, list);
            Handler mainHandler = ThreadUtils.mainHandler;
            try {
                ThreadUtils.threadPool.execute(task);
            } catch (RejectedExecutionException e) {
                // executor no longer accepts work; the import is dropped
            }
        }
    }

    @Override
    public void onSelectionChanged(boolean hasSelection) {
        Button btn = rootView.findViewById(R.id.btn_confirm);
        // While importing, checking boxes no longer toggles confirm.
        if (btn != null && !importing) {
            btn.setEnabled(hasSelection);
        }
    }
}
